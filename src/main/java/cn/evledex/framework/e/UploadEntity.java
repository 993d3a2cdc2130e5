/*
 * Holds one upload's request data and its response results, with a status string that starts as
 * WAIT. Subclasses supply the body and the prepare, init and onResponse hooks. A task calls
 * prepare, sends getBody, fills the response fields, calls onResponse and finally notifyListener.
 */
package cn.evledex.framework.e;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UploadEntity {

    /**
     * file name
     */
    public String fileName;

    /**
     * url
     */
    public String url;

    /**
     * request headers
     */
    public Map<String, String> headers;

    /**
     * task response code
     */
    public int responseCode;

    /**
     * task response body
     */
    public String responseBody;

    /**
     * task response header
     */
    public Map<String, List<String>> responseHeaders;

    /**
     * task execute status
     */
    public String status = "WAIT";

    public UploadEntity(UploadCallback listener) {
        this.listener = listener;
        System.out.println("sam startUPload File Aentity construtor");
        // init runs before both header maps are created, so it must not use headers or
        // responseHeaders, and the next two lines replace anything it stores there.
        init();
        headers = new HashMap<String, String>();
        responseHeaders = new HashMap<String, List<String>>();
    }

    private UploadCallback listener;

    /**
     * 执行任务前，做的工作可以放在这里。比如request一个token
     */
    protected abstract void prepare();

    /**
     * 构造时调用，可做补充初始化项工作
     */
    protected abstract void init();

    /**
     * 响应上来之后，对body做进一步分析
     */
    public abstract void onResponse();

    /**
     * 获取body
     *
     * @return the body
     */
    public abstract String getBody();

    public final void notifyListener() {
        // A null listener makes notification a no-op.
        if (listener != null) {
            listener.onFinish(this);
        }
    }
}
