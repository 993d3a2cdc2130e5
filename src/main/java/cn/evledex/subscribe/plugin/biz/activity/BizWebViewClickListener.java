/*
 * Click listener that hands every click to the web view activity's navigateBack method.
 */
package cn.evledex.subscribe.plugin.biz.activity;

import android.view.View;

class BizWebViewClickListener implements View.OnClickListener{
	final BizWebViewActivity activity;
	
	BizWebViewClickListener(BizWebViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.navigateBack();
	}

}
