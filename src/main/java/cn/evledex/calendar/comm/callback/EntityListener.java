package cn.evledex.calendar.comm.callback;

/**
 * 请求完成回调
 */
public interface EntityListener {

    void onReceive(RequestEntity entity);
}
