package cn.evledex.subscribe.activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

class ContentServiceMediaSwipeBackListener implements SwipeBackLayout.SwipeListener {

    final ContentServiceMediaActivity activity;

    ContentServiceMediaSwipeBackListener(ContentServiceMediaActivity activity) {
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
        // scrolling is true only in state 1. States 0 and 2 clear it, and other states leave it
        // unchanged.
        switch (state) {
            case 0:
                activity.scrolling = false;
                break;
            case 1:
                activity.scrolling = true;
                break;
            case 2:
                activity.scrolling = false;
                break;
            default:
                break;
        }
    }
}
