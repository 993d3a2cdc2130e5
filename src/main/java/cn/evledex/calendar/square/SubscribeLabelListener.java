/*
 * Receives the outcome of subscribing to a label, keyed by label id.
 */
package cn.evledex.calendar.square;

public interface SubscribeLabelListener {
    void onSuccess(String labelId);

    void onFail(String labelId, String code, String errorMsg);
}
