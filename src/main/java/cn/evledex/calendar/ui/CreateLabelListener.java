/*
 * Handles the server reply to a create-label request from LabelCreateActivity. On the UI thread it
 * dismisses the progress dialog, then either shows a success toast and finishes with RESULT_OK or
 * shows a failure toast and leaves the form open.
 */
package cn.evledex.calendar.ui;

import android.app.Activity;

import cn.evledex.calendar.R;
import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.net.entity.AddLabelEntity;
import cn.evledex.calendar.util.UiHelper;

/**
 * <p>
 * 描述：创建日历类型取得EntityListener接口实现
 * </p>
 */
class CreateLabelListener implements EntityListener
{
	final LabelCreateActivity activity;

	CreateLabelListener(LabelCreateActivity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * 创建日历类型请求返回
	 * 
	 * @param entity
	 *            日历实体
	 */
	@Override
	public void onReceive(RequestEntity entity)
	{
		final boolean success = ((AddLabelEntity) entity).success;
		// The dialog, toast and finish calls are posted with runOnUiThread, so they run on the UI
		// thread whatever thread delivers the reply.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// submit makes the dialog cancelable, so it may already be gone when the reply
				// arrives.
				if (activity.mProgressDialog.isShowing())
				{
					activity.mProgressDialog.dismiss();
				}
				if(success){
					UiHelper.showToastSafe(activity, R.string.create_label_sucess);
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}else{
					UiHelper.showToastSafe(activity, R.string.create_label_failed);
				}	
			}
		});
	}
}
