package cn.evledex.subscribe.global;

import cn.evledex.framework.e.UploadEntity;
import cn.evledex.framework.e.a.RequestTask;

/**
 * execute runs onBackground, then a RequestTask with callback, both on the calling thread, so the
 * reply is in when execute returns.
 */
public abstract class BaseTask implements Runnable {

    protected UploadEntity callback;

    public abstract void onPrepare();

    public abstract void onBackground();

    public abstract void onComplete();

    public abstract void onCancel();

    public void execute() {
        try {
            onBackground();
            RequestTask task = new RequestTask(callback);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
