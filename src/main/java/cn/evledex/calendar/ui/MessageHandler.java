/*
 * Applies the receiver listeners' results to ScheduleShareDetailActivity on the thread that owns
 * the handler. Each message first closes the progress dialog. Its what code then picks the
 * reaction: show the detail, mark the exception button, sync after accepting or whitelisting, show
 * a failure toast, or finish after deletion.
 */
package cn.evledex.calendar.ui;

import android.os.Handler;
import android.os.Message;

import cn.evledex.calendar.R;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.net.model.response.MessageDetailResponse;

class MessageHandler extends Handler {
    final ScheduleShareDetailActivity activity;

    /**
     * With no Looper argument, super() binds to the creating thread's looper; the activity creates
     * this handler in a field initializer, so that is its main thread.
     */
    MessageHandler(ScheduleShareDetailActivity scheduleshareDetailactivity) {
        super();
        activity = scheduleshareDetailactivity;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void handleMessage(Message msg) {
        // Dismissing first ends any wait started by showProgressDialog, whether the reply is a
        // success or a failure.
        if (activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss();
        }
        switch (msg.what) {
            case ScheduleShareDetailActivity.MESSAGE_DETAIL: {
                MessageDetailResponse message = (MessageDetailResponse) msg.obj;
                activity.addDetailLayout(message);
                break;
            }
            case ScheduleShareDetailActivity.BLACK_LIST: {
                activity.setBtnExceptionValue(ScheduleShareDetailActivity.BLACK_LIST);
                break;
            }
            case ScheduleShareDetailActivity.WHITE_LIST: {
                // Being on the white list starts an immediate sync, as accepting does below;
                // syncNow skips this until the sync service has connected.
                activity.syncNow();
                activity. setBtnExceptionValue(ScheduleShareDetailActivity.WHITE_LIST);
                break;
            }
            case ScheduleShareDetailActivity.LOADING_FAILED: {
                UiHelper.showToastSafe(activity, R.string.load_failed);
                break;
            }
            case ScheduleShareDetailActivity.OPERATE_FAILED: {
                UiHelper.showToastSafe(activity, R.string.operate_failed);
                break;
            }
            case ScheduleShareDetailActivity.ACCEPT: {
                activity.syncNow();
                activity.setTipValues(ScheduleShareDetailActivity.ACCEPT);
                break;
            }
            case ScheduleShareDetailActivity.REJECT: {
                activity.setTipValues(ScheduleShareDetailActivity.REJECT);
                break;
            }
            case ScheduleShareDetailActivity.MSG_DETAIL_NOT_EXIST: {
                // Type 2 equals TYPE_LABEL, so a shared label gets the label toast and anything
                // else gets the detail toast; with no mMessageVar, no toast is shown.
                if (null != activity.mMessageVar) {
                    if (activity.mMessageVar.type == 2) {
                        UiHelper.showToastSafe(activity, R.string.msg_label_not_exists);
                    } else {
                        UiHelper.showToastSafe(activity, R.string.msg_detail_not_exists);
                    }
                }
                break;
            }
            case ScheduleShareDetailActivity.MSG_DEL_SUCCESS:// 删除操作请求成功，退出页面
                UiHelper.showToastSafe(activity, R.string.msg_delete_msg_sucess);
                // Returns RESULT_OK with delete_event set to true and finishes the activity.
                activity.deleteMsgSuccess();
                break;
            case ScheduleShareDetailActivity.MSG_DEL_FAILURE:// 删除操作请求失败
                UiHelper.showToastSafe(activity, R.string.msg_delete_msg_failure);
                break;
        }
    }
}
