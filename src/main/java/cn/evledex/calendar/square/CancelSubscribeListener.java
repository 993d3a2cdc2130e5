/*
 * Receives the outcome of cancelling a label subscription, keyed by label id.
 */
package cn.evledex.calendar.square;

public interface CancelSubscribeListener {
    void onSuccess(String labelId);

    void onFail(String labelId, String code, String errorMsg);
}
