/*
 * Handles the server reply to subscribing to one label. On a parsed reply it marks the stored
 * label square as subscribed (status 1), then calls onSuccess and sends a sync broadcast limited
 * to this app's package. A storage error there is only logged and does not stop the success path.
 * A missing parsed body or a transport failure goes to onFail with the best available code and
 * message.
 */
package cn.evledex.calendar.square;

import android.content.Context;
import android.content.Intent;

import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.database.dao.LabelSquareDao;
import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.calendar.net.entity.SubscribeLabelEntity;
import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;

final class SubscribeLabelResponseHandler implements EntityListener {
    final SubscribeLabelListener listener;
    final String labelId;
    final Context context;

    SubscribeLabelResponseHandler(String labelId, SubscribeLabelListener listener, Context context) {
        this.labelId = labelId;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onReceive(RequestEntity data) {
        SubscribeLabelEntity receiveEntity = (SubscribeLabelEntity) data;
        OperateCalendarResponse adapterObj = (OperateCalendarResponse) receiveEntity.mType;
        if (receiveEntity.success) {
            if ((receiveEntity.mType != null)) {
                LogUtil.log("CalendarSquareUtils", "request events end.");
                // The status update has its own try, so a storage exception still lets onSuccess
                // and the broadcast run; the listener is told of success even when the local flag
                // was not written.
                try {
                    LabelSquareDao labels = DaoManagerFactory.getDaoManager().getDataHelper(LabelSquareDao.class, LabelSquare.class);
                    labels.updateSubscribeStatus(labelId, 1);
                } catch (Exception e) {
                    LogUtil.log("CalendarSquareUtils", e);
                }
                // onSuccess comes before the broadcast, so if the listener throws, the broadcast
                // is skipped and the exception is only logged; setPackage limits the broadcast to
                // this app's own package.
                try {
                    listener.onSuccess(labelId);
                    //发送一个关于日历广场日历的同步广播
                    context.sendBroadcast(new Intent(CalendarConstants.syncAlarmAction).setPackage(context.getPackageName()));
                } catch (Exception e) {
                    LogUtil.log("CalendarSquareUtils", e);
                }
            } else {
                listener.onFail(labelId, receiveEntity.code, receiveEntity.errorMsg);
            }
        } else {
            // On transport failure a parsed body supplies the server's code and summary; otherwise
            // the entity's code and error message are used.
            if (adapterObj != null) {
                listener.onFail(labelId, adapterObj.code, adapterObj.summary);
            } else
            {
                listener.onFail(labelId, receiveEntity.code, receiveEntity.errorMsg);
            }
        }
    }
}
