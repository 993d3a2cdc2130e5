/*
 * Lets the user bind or unbind a Sina Weibo account. initView reads the "sinaWeibo" flag from the
 * package-named preferences to choose the button's label and background. The button either clears
 * the stored token or starts authorization, passing a SinaBindHandler built with this activity.
 * The activity registers for one dispatcher message id, whose handler does nothing, and
 * unregisters in onDestroy before the base class is torn down.
 */
package cn.evledex.subscribe.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

public class AccountManagerActivity extends BaseActivity {

	private TopBar topBar;
	Button bindButton;
	private Handler handler = new SinaBindHandler(this);

	/**
	 * The preference file name is the package name plus "_preferences"; for example, a package a.b
	 * gives "a.b_preferences".
	 */
	private SharedPreferences getPreferences() {
		String preferenceDomain = getPackageName() + "_preferences";
		SharedPreferences preferences = SharedPrefsUtil.getPrefs(
				preferenceDomain, Context.MODE_PRIVATE);
		return preferences;
	}

	private void showBindState(Button view) {
		view.setText("绑定");
		view.setBackgroundResource(R.drawable.selector_btn_account_bind_normal);
	}

	/**
	 * Package-visible, unlike showBindState, so other classes in this package can switch the
	 * button to the "解绑" label and background.
	 */
	final void showUnbindState(Button bindButton) {
		bindButton.setText("解绑");
		bindButton
				.setBackgroundResource(R.drawable.selector_btn_account_unbind_normal);
	}

	@Override
	public void initParameter() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.account_manager);
		topBar = (TopBar) findViewById(R.id.account_manager_top_bar);
		topBar.setLeftImgOnClickListener(new AccountManagerCloseListener(this));
		bindButton = (Button) findViewById(R.id.account_bind_btn);
		bindButton.setOnClickListener(this);
		SharedPreferences preferences = getPreferences();
		editor = preferences.edit();
		// A stored 0, or no stored value, means unbound and shows the bind label; any other value
		// shows the unbind label.
		int sina = preferences.getInt("sinaWeibo", 0);
		if (sina == 0) {
			showBindState(bindButton);
		} else {
			showUnbindState(bindButton);
		}
	}

	SharedPreferences.Editor editor;

	@Override
	public void addObserver() {
		MessageDispatcher.getInstance().register(67108868, this);
	}

	@Override
	public void deleteObserver() {
		MessageDispatcher.getInstance().unregister(67108868, this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_bind_btn:
			// When already logged in, the token is cleared and the button switches back to the
			// bind label at once. Otherwise the start of binding is reported to analytics and
			// authorization begins, with no label change made here.
			if (ShareUtils.isSinaLoggedIn(this)) {
				ShareUtils.clearSinaToken(this, getPreferences());
				showBindState(bindButton);
			} else {
				AnalyticsReporter.reportStartBound(this, "socialbind", "sina");
				ShareUtils.authorizeSina(this, null, handler, "socialbind");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		Message message = (Message) data;
		switch (message.what) {
		case 67108868:
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		deleteObserver();
		super.onDestroy();
	}
}
