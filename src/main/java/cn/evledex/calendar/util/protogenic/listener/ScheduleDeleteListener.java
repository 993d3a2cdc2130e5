package cn.evledex.calendar.util.protogenic.listener;

/**
 * 日程删除监听器
 */
public interface ScheduleDeleteListener {

    void onSuccess();

    void onError(String code, String summary, String sentStatus);
}
