package cn.evledex.calendar.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.library.util.LogUtil;

/**
 * 绑定同步服务; 连接后通过回调交出ServiceRequest
 */
public class ServiceManager {
	private static final String TAG = "ServiceManager";

	private final Context mContext;
	private final ServiceManagerCallBack mCallBack;
	private boolean mBound;

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.debug(TAG, "sync service connected.");
			// a host that runs no service for the binding hands no binder: nothing to hand out then
			if (mCallBack != null && service instanceof SyncService.SyncBinder) {
				mCallBack.serviceConnected(((SyncService.SyncBinder) service).getServiceRequest());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogUtil.debug(TAG, "sync service disconnected.");
		}
	};

	public ServiceManager(Context context, ServiceManagerCallBack callBack) {
		mContext = context;
		mCallBack = callBack;
		Intent intent = new Intent(CalendarConstants.syncServiceAction);
		intent.setClass(context, SyncService.class);
		mBound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 断开连接
	 */
	public void close() {
		if (mBound) {
			mBound = false;
			mContext.unbindService(mConnection);
		}
	}
}
