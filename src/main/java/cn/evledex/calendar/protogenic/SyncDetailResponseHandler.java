/*
 * Routes the reply to a batch schedule detail fetch to SyncDetailListener. A transport success
 * with a parsed body whose code equals "S_OK" hands the whole VEventDetailReponse to onSuccess; a
 * non-OK code forwards the server's code and summary; an unparsed body becomes "FS_UNKNOWN"; a
 * transport failure becomes "ERROR" with the entity's message. Each error also carries sentStatus.
 */
package cn.evledex.calendar.protogenic;

import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.SyncScheduleDetailFetchBatchEntity;
import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse;
import cn.evledex.calendar.util.protogenic.listener.SyncDetailListener;
import cn.evledex.library.util.LogUtil;

class SyncDetailResponseHandler implements EntityListener {
    final ProtogenicCalendarSync manager;
    final SyncDetailListener listener;

    SyncDetailResponseHandler(ProtogenicCalendarSync manager, SyncDetailListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onReceive(RequestEntity data) {
        SyncScheduleDetailFetchBatchEntity receiveEntity = (SyncScheduleDetailFetchBatchEntity) data;
        VEventDetailReponse response = (VEventDetailReponse) receiveEntity.mType;
        if (receiveEntity.success) {
            if (receiveEntity.mType != null) {
                // A body whose code is null fails this check and takes the onError path, passing
                // that null code on.
                if (ProtogenicCalendarSync.isSuccessCode(response.code)) {
                    listener.onSuccess(response);
                } else {
                    listener.onError(response.code, response.summary, receiveEntity.sentStatus);
                }
            } else {
                LogUtil.debug("ProtogenicCalendarSyncUtils", "receiver data is:" + receiveEntity.receiveData);
                listener.onError("FS_UNKNOWN", "未知错误", receiveEntity.sentStatus);
            }
        } else {
            listener.onError("ERROR", receiveEntity.errorMsg, receiveEntity.sentStatus);
        }
    }
}
