/*
 * Moves the activity's list toward its end by selecting the position equal to its item count.
 */
package cn.evledex.subscribe.plugin.biz.activity;

class ScrollToBottomTask implements Runnable{
	final BizListActivity activity;
	
	ScrollToBottomTask(BizListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.listView.setSelection(activity.listView.getCount());
	}

}
