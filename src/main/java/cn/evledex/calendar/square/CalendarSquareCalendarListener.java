package cn.evledex.calendar.square;

import cn.evledex.calendar.net.model.response.CalendarSquareCalendarResponse;

/**
 * Receives the result of fetchCalendars. On success, labelSquares and categorySeqNo are already
 * filled in.
 */
public interface CalendarSquareCalendarListener {
    /**
     * 获取日历成功
     *
     * @param response 服务器返回数据
     */
    void onFetchSuccess(CalendarSquareCalendarResponse response);

    /**
     * 获取日历失败
     *
     * @param errorCode
     * @param errorMsg
     */
    void onFetchError(String errorCode, String errorMsg);
}
