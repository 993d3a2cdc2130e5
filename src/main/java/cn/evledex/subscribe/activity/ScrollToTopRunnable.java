package cn.evledex.subscribe.activity;

import android.view.View;

// 将 ScrollView 滚动到顶部的任务
class ScrollToTopRunnable implements Runnable {

    final OfflineDownManagerActivity owner;

    ScrollToTopRunnable(OfflineDownManagerActivity owner) {
        this.owner = owner;
    }

    /**
     * ScrollView calls must come from the UI thread, so post this there.
     */
    @Override
    public void run() {
        // 将 ScrollView 滚动到正顶部
        owner.scrollView.fullScroll(View.FOCUS_UP);
    }
}
