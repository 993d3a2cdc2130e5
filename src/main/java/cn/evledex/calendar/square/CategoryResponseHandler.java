/*
 * Handles the reply to the calendar-square category request. It logs the raw reply, and on a
 * parsed reply converts the categories, replaces every stored category with them and passes the
 * response to onFetchSuccess. Transport failures use the body's code and summary when a body was
 * parsed, otherwise the entity code with a null message.
 */
package cn.evledex.calendar.square;

import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.database.dao.CLabelDao;
import cn.evledex.calendar.database.model.CLabel;
import cn.evledex.calendar.net.entity.CalendarSquareCategoryEntity;
import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse;
import cn.evledex.calendar.sync.ServiceUtil;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;

import java.util.List;

final class CategoryResponseHandler implements EntityListener {
    final CalendarSquareCategoryListener listener;

    CategoryResponseHandler(CalendarSquareCategoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(RequestEntity data) {
        CalendarSquareCategoryEntity receiveEntity = (CalendarSquareCategoryEntity) data;
        CalendarSquareCategoryResponse adapterObj = (CalendarSquareCategoryResponse) receiveEntity.mType;
        // Logged before any check, so the raw reply appears in the log even when the request
        // failed.
        LogUtil.log("CalendarSquareUtils", data.receiveData);
        if (receiveEntity.success) {
            if ((receiveEntity.mType != null)) {
                LogUtil.log("CalendarSquareUtils", "request events end.");
                // Becomes true only after both storage calls return; it stops a listener exception
                // from also being reported through onFetchError.
                boolean stored = false;
                try {
                    List<CLabel> calendarCategories = ServiceUtil.convertToLabelCategory(adapterObj.calendarCategories);
                    CLabelDao categoryDao = DaoManagerFactory.getDaoManager().getDataHelper(CLabelDao.class, CLabel.class);
                    // deleteAll runs before batchInsert, so categories missing from this reply do
                    // not remain in storage.
                    categoryDao.deleteAll();
                    categoryDao.batchInsert(calendarCategories);
                    stored = true;
                    listener.onFetchSuccess(adapterObj);

                } catch (Exception e) {
                    // Exceptions from conversion, storage or the listener itself all end here and
                    // are logged; failures before storing completes are also reported to the listener.
                    LogUtil.log("CalendarSquareUtils", e);
                    if (!stored) {
                        listener.onFetchError(receiveEntity.code, null);
                    }
                }
            } else {
                listener.onFetchError(receiveEntity.code, null);
            }
        } else {
            if (adapterObj != null) {
                listener.onFetchError(adapterObj.code, adapterObj.summary);
            } else
            {
                listener.onFetchError(receiveEntity.code, null);
            }
        }
    }
}
