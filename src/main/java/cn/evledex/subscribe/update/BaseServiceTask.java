/*
 * Base for request tasks that hold a context, a request id and a cache flag. Subclass callbacks
 * write httpStatus and responseText here, and run() simply delegates to the inherited execute().
 */
package cn.evledex.subscribe.update;

import android.content.Context;

import cn.evledex.subscribe.global.BaseTask;

public abstract class BaseServiceTask extends BaseTask {

    protected Context context;

    protected String responseText;

    protected int httpStatus;

    protected boolean useCache;

    protected int requestId;


    public BaseServiceTask(Context context, int requestId, boolean useCache) {
        this.context = context;
        this.requestId = requestId;
        this.useCache = useCache;
    }

    @Override
    public void run() {
        execute();
    }
}
