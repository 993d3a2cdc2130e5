package cn.evledex.calendar.ui.entity;

import android.graphics.drawable.Drawable;

/**
 * 可用于分享的应用
 */
public class ShareAppInfo {
	private String appName;
	private String pkgName;
	private String appLauncherClassName;
	private Drawable appIcon;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getAppLauncherClassName() {
		return appLauncherClassName;
	}

	public void setAppLauncherClassName(String appLauncherClassName) {
		this.appLauncherClassName = appLauncherClassName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
}
