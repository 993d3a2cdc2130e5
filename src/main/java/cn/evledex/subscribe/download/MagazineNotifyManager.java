/*
 * Singleton observer of MessageDispatcher that keeps MagazineDownloadList in step with download
 * messages. Building the instance subscribes it to five message ids, and update then dispatches on
 * msg.what. Most paths end in notifyDownloadStatus, which resets the list's running state once the
 * list is idle. The error path also marks the item's state and persists the list.
 */
package cn.evledex.subscribe.download;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.download.magazine.MagazineDownloadList;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MagazineNotifyManager implements Observer {
	
	private Context context = null;
	private static MagazineNotifyManager instance;
	
	protected MagazineNotifyManager(Context context) {
		this.context = context;
		registerObservers();
	}

	public static MagazineNotifyManager getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, so the long-lived instance holds no
			// shorter-lived context.
			context = context.getApplicationContext();
			instance = new MagazineNotifyManager(context);			
		}
		return instance;
	}

	/**
	 * An idle list has its running state cleared; otherwise nothing changes here.
	 */
	private void notifyDownloadStatus() {
		if (MagazineDownloadList.isIdle()) {
			MagazineDownloadList.resetRunning();
		}else if(MagazineDownloadList.getActiveItemId()!=0){
		}
	}

	/**
	 * Same idle reset, but a busy list logs the next item id instead.
	 */
	private void logDownloadTest() {
		if (MagazineDownloadList.isIdle()) {
			MagazineDownloadList.resetRunning();
		}else{
			Log.i("MagazineNotifyManager", "magazineDownloadStartTest magazineItemId="+MagazineDownloadList.getNextItemId());			
		}
	}
	
	private void handleCancelOperation() {
		notifyDownloadStatus();
	}
	
	private void handleResumeOperation() {
		notifyDownloadStatus();
	}
	
	private void handleRetryOperation() {
		notifyDownloadStatus();
	}
	
	public void registerObservers() {
		MessageDispatcher.getInstance().register(65588, this);
		MessageDispatcher.getInstance().register(65573, this);
		MessageDispatcher.getInstance().register(65558, this);
		MessageDispatcher.getInstance().register(65574, this);
		MessageDispatcher.getInstance().register(65559, this);
	}
	
	// 发送刷新消息并保存下载列表
	public void resetDownloadState() {
		Message m = Message.obtain();
		m.what = 65572;
		MessageDispatcher.getInstance().send(m);
		MagazineDownloadList.save(context);
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Every sender on these ids must pass a Message as data, since it is cast without a check.
		Message msg = (Message) data;
		switch (msg.what) {
		case 65573:{
			notifyDownloadStatus();
			break;
		}
		case 65559:{
			Log.i("MagazineNotifyManager", "MagazineNotifyManager MSG_MAGAZINE_DOWNLOAD_ERROR");
			Map<String,Integer> map = new HashMap<>();
			// The item is keyed by arg2 and given state -1, then the list is saved and re-checked.
			map.put("magazineItemId", msg.arg2);
			map.put("magazineDownloadState", -1);
			MagazineDownloadList.updateItem(map);
			resetDownloadState();
			notifyDownloadStatus();
			break;
		}
		case 65574:{
			Log.i("MagazineNotifyManager", "MagazineNotifyManager MSG_MAGAZINE_DOWNLOAD_OPERATION");
			// An arg2 of -3, -4 or -6 picks retry, resume or cancel; any other value does nothing.
			if(msg.arg2 == -3){
				handleRetryOperation();
			}else if(msg.arg2 == -4){
				handleResumeOperation();
			}else if (msg.arg2 == -6) {
				handleCancelOperation();
			}
			break;
		}
		case 65588:{
			Log.i("MagazineNotifyManager", "MagazineNotifyManager MSG_MAGAZINE_DOWNLOAD_TEST_MSG");
			logDownloadTest();
			break;
		}
		case 65558:
			notifyDownloadStatus();
			break;
		default:
			break;
		}
	}
}
