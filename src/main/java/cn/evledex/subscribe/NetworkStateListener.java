package cn.evledex.subscribe;

import cn.evledex.framework.netState.NetStateListener;
import cn.evledex.subscribe.utils.ActionLogRecorder;

class NetworkStateListener implements NetStateListener {
    final ReadmaApplication application;

    NetworkStateListener(ReadmaApplication appRef) {
        this.application = appRef;
    }

    @Override
    public void onStateChanged(int current, int previous) {
        if (1 == current) {
            ActionLogRecorder.getInstance(this.application).uploadPending();
        }
    }
}
