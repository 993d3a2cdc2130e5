/*
 * Listens for network state changes and asks the ActionLogRecorder for this application to upload
 * pending records whenever the new state equals NetworkState.CONNECTING; the previous state is
 * ignored.
 */
package cn.evledex.subscribe;

import cn.evledex.framework.netState.NetStateListener;
import cn.evledex.framework.netState.NetworkState;
import cn.evledex.subscribe.utils.ActionLogRecorder;

class NetworkStateListener implements NetStateListener {
    final ReadmaApplication application;

    NetworkStateListener(ReadmaApplication appRef) {
        this.application = appRef;
    }

    @Override
    public void onStateChanged(int current, int previous) {
        if (NetworkState.CONNECTING == current) {
            ActionLogRecorder.getInstance(this.application).uploadPending();
        }
    }
}
