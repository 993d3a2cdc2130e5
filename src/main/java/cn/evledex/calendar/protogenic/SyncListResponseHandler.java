/*
 * Routes the reply to an incremental, token-based schedule list request to SyncListListener, with
 * the same branches as the detail handler. Only a transport success with a parsed
 * SyncVEventListReponse whose code is "S_OK" reaches onSuccess, which receives the full response;
 * every other case calls onError once, with the server code and summary, "FS_UNKNOWN" for an
 * unparsed body, or "ERROR" plus the entity's message.
 */
package cn.evledex.calendar.protogenic;

import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.SyncScheduleListIncremByTokenEntity;
import cn.evledex.calendar.net.model.response.defaultCalendar.SyncVEventListReponse;
import cn.evledex.calendar.util.protogenic.listener.SyncListListener;
import cn.evledex.library.util.LogUtil;

class SyncListResponseHandler implements EntityListener {
    final
    ProtogenicCalendarSync manager;
    final SyncListListener listener;

    SyncListResponseHandler(ProtogenicCalendarSync manager, SyncListListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onReceive(RequestEntity data) {
        SyncScheduleListIncremByTokenEntity receiveEntity = (SyncScheduleListIncremByTokenEntity) data;
        SyncVEventListReponse response = (SyncVEventListReponse) receiveEntity.mType;
        // Every onError call below also passes the entity's sentStatus alongside the code and
        // message.
        if (receiveEntity.success) {
            if (receiveEntity.mType != null) {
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
