package cn.evledex.calendar.widget;

/**
 * 参与人中有手机号时提示短信资费
 */
public interface SmsChargeListener {

	void showSmsChargeTip(boolean show);
}
