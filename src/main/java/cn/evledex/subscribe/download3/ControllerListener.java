/*
 * Adapts the downloader's StatusListener events onto a DownloadController: refresh goes to the
 * controller's RefreshListener when one is set, while pause, resume and cancel events each call
 * one of the controller's methods that ends by moving to the next item.
 */
package cn.evledex.subscribe.download3;

import cn.evledex.subscribe.download.callback.StatusListener;

/**
 * Callback listener used by the downloader; forwards events to the controller.
 */
class ControllerListener implements StatusListener {

    final DownloadController controller;

    ControllerListener(DownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void refresh() {
        // The controller's listener is optional, so refresh events are dropped until setListener
        // has been called.
        if (this.controller.listener != null) {
            this.controller.listener.refresh();
        }
    }

    @Override
    public void onPaused() {
        this.controller.removeCurrent();
    }

    @Override
    public void onResumed() {
        this.controller.handleItemError();
    }

    @Override
    public void onCancelled() {
        this.controller.failCurrent();
    }
}
