/*
 * Shows a form with a URL field and two buttons; submit and clear are handled by
 * RssAddressSubmitListener and ClearTextListener, both given this activity. initViews must run
 * after setContentView, because it looks the views up in that layout.
 */
package cn.evledex.subscribe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import cn.evledex.subscribe.R;

/**
 * 添加自定义订阅主界面
 */
public class AddCustomSubscriptionActivity extends Activity {

	EditText urlEditText;
	private Button confirmButton;
	private Button cancelButton;

	private void initViews() {
		urlEditText = (EditText) findViewById(R.id.add_custom_subscript_et);
		confirmButton = (Button) findViewById(R.id.rss_address_submit);
		cancelButton = (Button) findViewById(R.id.clear_text);
		confirmButton.setOnClickListener(new RssAddressSubmitListener(this));
		cancelButton.setOnClickListener(new ClearTextListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_custom_subscription);
		initViews();
	}

}
