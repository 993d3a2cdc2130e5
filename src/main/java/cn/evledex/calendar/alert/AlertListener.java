/*
 * Callback pair for delivering an alert with its notify id, and for cancelling alerts.
 */
package cn.evledex.calendar.alert;

public interface AlertListener
{

	void onAlert(int notifyId, AlertNotificationEntry alertNotificationEntry);

	void onAlertCancel();

}
