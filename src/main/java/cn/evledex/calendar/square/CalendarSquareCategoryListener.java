package cn.evledex.calendar.square;

import cn.evledex.calendar.net.model.response.CalendarSquareCategoryResponse;

/**
 * Receives the result of fetchCategories. On success, the local category table has already been
 * rewritten.
 */
public interface CalendarSquareCategoryListener {
    /**
     * 获取分类成功
     *
     * @param response 服务器返回数据
     */
    void onFetchSuccess(CalendarSquareCategoryResponse response);

    /**
     * 获取分类失败
     *
     * @param errorCode
     * @param errorMsg
     */
    void onFetchError(String errorCode, String errorMsg);
}
