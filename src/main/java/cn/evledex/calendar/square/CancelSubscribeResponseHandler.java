/*
 * Handles the server reply to cancelling the subscription for one label. On a parsed reply it sets
 * the label square's subscribe status to 0, reports onSuccess, then deletes the local label record
 * and every event whose labelId matches. Failures before onSuccess become onFail; once onSuccess
 * has run, later exceptions are only logged.
 */
package cn.evledex.calendar.square;

import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.dao.LabelSquareDao;
import cn.evledex.calendar.database.dao.VEventDao;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.calendar.database.model.VEvent;
import cn.evledex.calendar.net.entity.CancelSubscribeLabelEntity;
import cn.evledex.calendar.net.model.response.OperateCalendarResponse;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;

final class CancelSubscribeResponseHandler implements EntityListener {
    final CancelSubscribeListener listener;
    final String labelId;

    CancelSubscribeResponseHandler(String labelId, CancelSubscribeListener listener) {
        this.labelId = labelId;
        this.listener = listener;
    }

    @Override
    public void onReceive(RequestEntity data) {
        CancelSubscribeLabelEntity receiveEntity = (CancelSubscribeLabelEntity) data;
        OperateCalendarResponse adapterObj = (OperateCalendarResponse) receiveEntity.mType;
        if (receiveEntity.success) {
            if ((receiveEntity.mType != null)) {
                LogUtil.log("CalendarSquareUtils", "request events end.");
                // Records whether onSuccess already ran, so an exception from the listener or from
                // the later deletes does not also produce onFail; each reply yields at most one
                // listener outcome.
                boolean notified = false;
                try {
                    LabelSquareDao labels = DaoManagerFactory.getDaoManager().getDataHelper(LabelSquareDao.class, LabelSquare.class);
                    labels.updateSubscribeStatus(labelId, 0);
                    notified = true;
                    // onSuccess runs before the local deletes, so the label record and its events
                    // are still stored when the listener is called.
                    listener.onSuccess(labelId);
                    DaoManagerFactory.getDaoManager().getDataHelper(LabelDao.class, Label.class).deleteLabelRecordById(labelId);//删除本地记录
                    DaoManagerFactory.getDaoManager().getDataHelper(VEventDao.class, VEvent.class).delete("labelId=?", new String[]{labelId});//删除其下的全部日程
                } catch (Exception e) {
                    LogUtil.log("CalendarSquareUtils", e);
                    // For example, if updateSubscribeStatus throws, notified is still false and
                    // onFail receives the entity code and error message.
                    if (!notified) {
                        listener.onFail(labelId, receiveEntity.code, receiveEntity.errorMsg);
                    }
                }
            } else {
                listener.onFail(labelId, receiveEntity.code, receiveEntity.errorMsg);
            }
        } else {
            // A parsed body on transport failure supplies the server's code and summary; otherwise
            // the entity's own code and message are used.
            if (adapterObj != null) {
                listener.onFail(labelId, adapterObj.code, adapterObj.summary);
            } else
            {
                listener.onFail(labelId, receiveEntity.code, receiveEntity.errorMsg);
            }
        }
    }
}
