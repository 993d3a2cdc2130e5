/*
 * Reruns RecommendActivity.setupAdapter on whatever thread executes this runnable.
 */
package cn.evledex.subscribe.activity;

// 推荐页刷新任务，重新配置适配器
class RecommendRefreshRunnable implements Runnable {

    final RecommendActivity owner;

    RecommendRefreshRunnable(RecommendActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setupAdapter();
    }
}
