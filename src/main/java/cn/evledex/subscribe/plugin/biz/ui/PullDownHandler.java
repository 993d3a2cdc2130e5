/*
 * Handles each posted message by reading the pull-down view's overState, not the message contents.
 * It notifies the top or bottom listener, then scrolls the view to the stored offset for that
 * header or footer if it is visible, and finally calls onOverHandled on the view.
 */
package cn.evledex.subscribe.plugin.biz.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * 自定义pulldownview的内部Handler类，用于操作视图和数据变化
 */
class PullDownHandler extends Handler {
    // 内部类对外部类的引用
    final MMPullDownView pullDownView;

    PullDownHandler(MMPullDownView pullDownview) {
        pullDownView = pullDownview;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 0：顶部，1：底部
        switch (pullDownView.overState) {
        case MMPullDownView.OVER_TOP:
            if (pullDownView.topListener != null) {
                pullDownView.topListener.onOver();
            }
            // An invisible header is only logged, so the view stays where it is, but the listener
            // has already been told.
            if (pullDownView.topView.getVisibility() != View.VISIBLE) {
                Log.e("PullDown", "topView.getVisibility() != View.VISIBLE");
            } else {
                pullDownView.scrollTo(0, pullDownView.topScrollY);
            }
            break;
        case MMPullDownView.OVER_BOTTOM:
            if (pullDownView.bottomListener != null) {
                pullDownView.bottomListener.onOver();
            }

            if (pullDownView.bottomView.getVisibility() != View.VISIBLE) {
                Log.e("PullDown", "bottomView.getVisibility() != View.VISIBLE");
            } else {
                pullDownView.scrollTo(0, pullDownView.bottomScrollY);
            }
            break;
        }

        // This runs for every message, including an overState that matches neither case, so the
        // view is told the event is finished even when nothing scrolled.
        pullDownView
                .onOverHandled();
    }
}
