/*
 * Receives the result of CalendarSDK.queryMessageCount: a count on success, or onFail.
 */
package cn.evledex.calendar.app;

public interface MessageCountCallback {
	void onSuccess(int count);
	void onFail();
}
