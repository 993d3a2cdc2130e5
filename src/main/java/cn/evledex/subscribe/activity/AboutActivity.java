/*
 * Shows the about screen: a label with "V" followed by the app's version name from the package
 * manager, and a top bar whose left image is wired to AboutBackClickListener. The base-class
 * lifecycle and observer hooks are all empty, so this screen registers for no dispatcher messages.
 */
package cn.evledex.subscribe.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

/**
 * 关于页面
 * 
 */
public class AboutActivity extends BaseActivity {
	/**
	 * Looks up this package's own PackageInfo. If the lookup throws NameNotFoundException, the
	 * stack trace is printed and the empty default is returned, so the label reads just "V".
	 */
	private String getVersionName() {
		String versionName = "";
		PackageManager packageManager = this.getPackageManager();

		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

		TextView versionTextView = (TextView) findViewById(R.id.app_version);
		versionTextView.setText("V" + getVersionName());

		TopBar topBar = (TopBar) findViewById(R.id.about_top_bar);
		topBar.setLeftImgOnClickListener(new AboutBackClickListener(this));

	}

	@Override
	public void initParameter() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void addObserver() {

	}

	@Override
	public void deleteObserver() {

	}

	@Override
	public void update(Observable observable, Object data) {

	}

}
