package cn.evledex.automail.request.callback;

public interface ConfigCallback {
	void onConfig(boolean success, String errorCode, String desc, boolean isCloseBootConfig,
			boolean isSwitchGuideActivity, boolean isSwitchPopupWindow, boolean isSwitchNoticeBar,
			boolean isSwitchAutoConfig, String reserve1, String reserve2, String reserve3, String reserve4,
			String reserve5, String reserve6);
}
