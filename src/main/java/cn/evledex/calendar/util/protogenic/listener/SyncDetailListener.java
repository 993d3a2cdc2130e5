package cn.evledex.calendar.util.protogenic.listener;

import cn.evledex.calendar.net.model.response.defaultCalendar.VEventDetailReponse;

/**
 * 日程详情同步监听器
 */
public interface SyncDetailListener {

    void onSuccess(VEventDetailReponse response);

    void onError(String code, String summary, String sentStatus);
}
