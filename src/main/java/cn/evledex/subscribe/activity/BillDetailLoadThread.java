/*
 * Runs ContentFileUtils.downloadContent for the activity's billMid on a worker thread, with the
 * activity itself passed as the context.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.utils.ContentFileUtils;

class BillDetailLoadThread extends Thread {
	
	final BillDetailActivity billActivity;
	
	BillDetailLoadThread(BillDetailActivity activity){
		billActivity = activity;
	}
	
	@Override
	public void run() {
		ContentFileUtils.downloadContent(billActivity, billActivity.billMid);
	}
}
