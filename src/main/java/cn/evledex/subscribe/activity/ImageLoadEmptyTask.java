/*
 * Runnable with an empty body, posted to the UI thread by ImageLoadThread2 when no account exists.
 */
package cn.evledex.subscribe.activity;

class ImageLoadEmptyTask implements Runnable {
    final ImageLoadThread2 thread;

    ImageLoadEmptyTask(ImageLoadThread2 thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
    }
}
