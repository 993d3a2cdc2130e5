package cn.evledex.subscribe.global;

import cn.evledex.framework.e.UploadEntity;
import cn.evledex.framework.e.a.RequestTask;

/**
 * execute runs onBackground on the calling thread, then starts a RequestTask with callback.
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
            task.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
