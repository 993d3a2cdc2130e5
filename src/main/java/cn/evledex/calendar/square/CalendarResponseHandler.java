/*
 * Handles the reply to a calendar-square calendar list request for one category. On a parsed reply
 * it converts the server's calendarSquares into label squares and replaces that category's stored
 * rows with them. It then rewrites the response so it carries the converted list and the category
 * id, and passes it to onFetchSuccess. Any exception in that sequence, including one thrown by the
 * listener, is logged and reported as onFetchError with the entity code, so a listener that throws
 * in onFetchSuccess also receives onFetchError.
 */
package cn.evledex.calendar.square;

import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.database.dao.LabelSquareDao;
import cn.evledex.calendar.database.model.LabelSquare;
import cn.evledex.calendar.net.entity.CalendarSquareCalendarEntity;
import cn.evledex.calendar.net.model.response.CalendarSquareCalendarResponse;
import cn.evledex.calendar.sync.ServiceUtil;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;

import java.util.List;

final class CalendarResponseHandler implements EntityListener {
    final int categoryId;
    final CalendarSquareCalendarListener listener;

    CalendarResponseHandler(int categoryId, CalendarSquareCalendarListener listener) {
        this.categoryId = categoryId;
        this.listener = listener;
    }

    @Override
    public void onReceive(RequestEntity data) {
        CalendarSquareCalendarEntity receiveEntity = (CalendarSquareCalendarEntity) data;
        CalendarSquareCalendarResponse adapterObj = (CalendarSquareCalendarResponse) receiveEntity.mType;
        if (receiveEntity.success) {
            if ((receiveEntity.mType != null)) {
                LogUtil.log("CalendarSquareUtils", "request events end.");
                try {
                    // The converter also receives categoryId; the resulting raw List is both
                    // stored and placed on the response.
                    List calendarCategories = ServiceUtil.convertCalendarSquareToLabelSquare(adapterObj.calendarSquares, categoryId);
                    LogUtil.log("CalendarSquareUtils", "labelSquares::" + calendarCategories.toString());
                    LabelSquareDao labels = DaoManagerFactory.getDaoManager().getDataHelper(LabelSquareDao.class, LabelSquare.class);
                    // Because delete runs before insert, each reply, whatever page it was
                    // requested for, leaves only its own items stored under categoryId.
                    labels.deleteByCID(categoryId);//先删除这个分类下的全部日历
                    labels.batchInsert(calendarCategories);
                    adapterObj.labelSquares = calendarCategories;
                    // calendarSquares is emptied after conversion, so the listener finds the data
                    // only in labelSquares; the null check skips clearing when the server sent no
                    // list.
                    if (adapterObj.calendarSquares != null) {
                        adapterObj.calendarSquares.clear();
                    }
                    // categorySeqNo is set to the requested category id, telling the listener
                    // which category this reply was stored under.
                    adapterObj.categorySeqNo = categoryId;
                    listener.onFetchSuccess(adapterObj);
                } catch (Exception e) {
                    LogUtil.log("CalendarSquareUtils", e);
                    listener.onFetchError(receiveEntity.code, null);
                }
            } else {
                listener.onFetchError(receiveEntity.code, null);
            }
        } else {
            // On transport failure, a parsed body, if there is one, supplies the server code and
            // summary; otherwise only the entity code is passed, with a null message.
            if (adapterObj != null) {
                listener.onFetchError(adapterObj.code, adapterObj.summary);
            } else
            {
                listener.onFetchError(receiveEntity.code, null);
            }
        }
    }
}
