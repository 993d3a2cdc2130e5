/*
 * Turns the outcome of a list load into a message for the list activity's presenter handler. On
 * success it sends what=offset, with arg1 set to the number of loaded items not yet shown. On
 * error it sends what=currentPage, with arg1 set to the total loaded or to -1. arg2 carries the
 * thread's loadMode in both cases.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

import cn.evledex.subscribe.utils.MagazineCallback;

class ListLoadCallback implements MagazineCallback {

	final ListLoadThread loadThread;

	ListLoadCallback(ListLoadThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void onSuccess() {
		Message message = new Message();
		message.what = loadThread.activity.offset;
        // loadCount is static and is computed only while it is 0, as allContent minus
        // pagedContent. For example, 45 loaded and 10 shown gives 35. Later loads reuse that
        // value.
        if(0 == MagazineContentListActivity.loadCount && null != loadThread.activity.allContent
                && null != loadThread.activity.pagedContent){
            MagazineContentListActivity.loadCount
                = loadThread.activity.allContent.size()-loadThread.activity.pagedContent.size();
        }
		message.arg1 = MagazineContentListActivity.loadCount;
		message.arg2 = loadThread.loadMode;
		loadThread.activity.presenter.sendMessage(message);
		
	}

	@Override
	public void onError(String errorMsg) {
		Message message = new Message();
		message.what = loadThread.activity.currentPage;
        // -1 is sent when hasMore is false, so the handler can tell that no more content exists.
        if(loadThread.activity.hasMore){
            message.arg1 = loadThread.activity.allContent.size();
        }else{
            message.arg1 = -1;
        }
        message.arg2 = loadThread.loadMode;
		loadThread.activity.presenter.sendMessage(message);
	}
}
