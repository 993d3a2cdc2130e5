/*
 * Turns the reply to a batch schedule delete into one ScheduleDeleteListener call: onSuccess only
 * when transport succeeded, a body was parsed and its code is "S_OK"; otherwise onError with the
 * server code and summary, "FS_UNKNOWN" when no body was parsed, or "ERROR" with the entity
 * message on transport failure.
 */
package cn.evledex.calendar.protogenic;

import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.net.entity.defaultCalendar.ScheduleDeleteEntity;
import cn.evledex.calendar.net.model.response.defaultCalendar.CalendarOrScheduleDeleteResponse;
import cn.evledex.calendar.util.protogenic.listener.ScheduleDeleteListener;
import cn.evledex.library.util.LogUtil;

class ScheduleDeleteResponseHandler implements EntityListener {
    final
    ProtogenicCalendarSync manager;
    final ScheduleDeleteListener listener;

    ScheduleDeleteResponseHandler(ProtogenicCalendarSync manager, ScheduleDeleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onReceive(RequestEntity data) {
        ScheduleDeleteEntity receiveEntity = (ScheduleDeleteEntity) data;
        // Casting a null mType is allowed, so this line does not fail on an empty body; response
        // is dereferenced only after the null check below.
        CalendarOrScheduleDeleteResponse response = (CalendarOrScheduleDeleteResponse) receiveEntity.mType;
        if (receiveEntity.success) {
            if (receiveEntity.mType != null) {
                if (ProtogenicCalendarSync.isSuccessCode(response.code)) {
                    listener.onSuccess();
                } else {
                    listener.onError(response.code, response.summary, receiveEntity.sentStatus);
                }
            } else {
                // The raw reply is logged only in this branch, where transport succeeded but
                // parsing produced nothing.
                LogUtil.debug("ProtogenicCalendarSyncUtils", "receiver data is:" + receiveEntity.receiveData);
                listener.onError("FS_UNKNOWN", "未知错误", receiveEntity.sentStatus);
            }
        } else {
            listener.onError("ERROR", receiveEntity.errorMsg, receiveEntity.sentStatus);
        }
    }
}
