package cn.evledex.calendar.comm.callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求实体: 地址和请求头在构造时由init/initHttpHeader填写, 发送结果写入sentStatus和receiveData
 */
public abstract class RequestEntity {

    public String url;

    public Map<String, String> httpHeaders = new HashMap<String, String>();

    /**
     * SUCCESS, TIMEOUT, ERROR_NET, ERROR_SERVER, ERROR_AUTHORIZATION
     */
    public String sentStatus;

    public String receiveData;

    private final EntityListener listener;

    public RequestEntity(EntityListener listener) {
        this.listener = listener;
        init();
    }

    /**
     * 设置请求地址
     */
    protected abstract void init();

    protected void initHttpHeader() {
    }

    public abstract String getSendData();

    public abstract void decodeReceiveData();

    public abstract void decodeReceiveData(String content);

    /**
     * 请求结束, 通知回调
     */
    public void onReceive() {
        if (listener != null) {
            listener.onReceive(this);
        }
    }
}
