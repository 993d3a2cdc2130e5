package cn.evledex.calendar.comm.callback;

import java.io.IOException;

/**
 * 发送一个请求实体: send出错时由catchException记录状态, 结束后总是通知实体
 */
public abstract class ContactIndexListener {

    protected final RequestEntity entity;

    public ContactIndexListener(RequestEntity entity) {
        this.entity = entity;
    }

    protected abstract void send() throws IOException;

    protected abstract void catchException(IOException e);

    protected void sendEntity() {
        try {
            send();
        } catch (IOException e) {
            catchException(e);
        } finally {
            if (entity != null) {
                entity.onReceive();
            }
        }
    }
}
