package cn.evledex.subscribe.activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

class ContentServiceSwipeBackListener implements SwipeBackLayout.SwipeListener {

    final ContentServiceDetailActivity activity;

    ContentServiceSwipeBackListener(ContentServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollOverThreshold() {
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {

    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {
        // Fling is disabled only in state 1. States 0 and 2 re-enable it, and other states leave
        // it unchanged.
        switch (state) {
            case 0:
                activity.flingDisabled = false;
                break;
            case 1:
                activity.flingDisabled = true;
                break;
            case 2:
                activity.flingDisabled = false;
                break;
            default:
                break;
        }
    }
}
