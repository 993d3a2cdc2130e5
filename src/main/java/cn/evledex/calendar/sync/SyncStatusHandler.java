/*
 * An abstract Handler that turns the sync messages posted by SyncJob into callbacks on the thread
 * that owns the handler. Subclasses implement onSyncFailure and onSyncComplete. The message
 * payloads are Object arrays whose element types are fixed by SyncJob.
 */
package cn.evledex.calendar.sync;

import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class SyncStatusHandler extends Handler implements Parcelable {
	static final String TAG = "SyncStatusHandler";

	public static final int MSG_SYNC_FAILURE = 1;
	public static final int MSG_SYNC_COMPLETE = 2;
	
	public static final Creator<SyncStatusHandler> CREATOR = new Creator<SyncStatusHandler>() {
		public SyncStatusHandler createFromParcel(Parcel parcel) {
			return null;
		}

		public SyncStatusHandler[] newArray(int size) {
			return new SyncStatusHandler[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public abstract void onSyncComplete(boolean complete);

	public abstract void onSyncFailure(int code, String message);

	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		// Any other what value is ignored.
		default:
			break;
		// Expects an Object[] of {Integer, String}. Any other layout throws a ClassCastException
		// here.
		case MSG_SYNC_FAILURE:Object[] objects = (Object[]) msg.obj;
			onSyncFailure(((Integer) objects[0]).intValue(), (String) objects[1]);
			break;
		case MSG_SYNC_COMPLETE:onSyncComplete(((Boolean) ((Object[]) msg.obj)[0]).booleanValue());
			break;
		}
	}

	public void writeToParcel(Parcel parcel, int flags) {
		
	}
}
