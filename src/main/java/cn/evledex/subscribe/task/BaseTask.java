/*
 * Defines a Runnable lifecycle in which run calls onPrepare and then onExecute. The other hooks
 * are empty, for subclasses to call and override, and share the UploadEntity held in listener.
 */
package cn.evledex.subscribe.task;

import cn.evledex.framework.e.UploadEntity;

/**
 * Base task: prepares, then executes.
 */
public class BaseTask implements Runnable {

    protected UploadEntity listener;

    public BaseTask() {
        listener = null;
    }

    public void onExecute() {
    }

    public void setListener(UploadEntity uploadEntity) {
        listener = uploadEntity;
    }

    public void onSuccess() {
    }

    public void onError() {
    }

    public void onComplete() {
    }

    public void onPrepare() {
    }

    @Override
    public void run() {
        onPrepare();
        onExecute();
    }
}
