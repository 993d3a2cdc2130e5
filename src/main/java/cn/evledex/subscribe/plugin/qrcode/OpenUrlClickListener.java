/*
 * On click, starts BizWebViewActivity with the activity's field r as the "url" extra and the
 * QR-code title string as "columnName", then finishes the capture activity.
 */
package cn.evledex.subscribe.plugin.qrcode;

import android.content.Intent;
import android.view.View;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.biz.activity.BizWebViewActivity;

class OpenUrlClickListener implements View.OnClickListener 
{
    final CaptureActivity activity;

    OpenUrlClickListener(CaptureActivity activity) 
    {
      this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
    	Intent intent = new Intent(activity, BizWebViewActivity.class);
		intent.putExtra("url", activity.r);
		intent.putExtra("columnName",activity.getString(R.string.qrcode_title));
		activity.startActivity(intent);
		activity.finish();
    }
}
