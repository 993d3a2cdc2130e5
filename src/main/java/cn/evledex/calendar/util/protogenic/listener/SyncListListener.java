package cn.evledex.calendar.util.protogenic.listener;

import cn.evledex.calendar.net.model.response.defaultCalendar.SyncVEventListReponse;

/**
 * 日程列表同步监听器
 */
public interface SyncListListener {

    void onSuccess(SyncVEventListReponse response);

    void onError(String code, String summary, String sentStatus);
}
