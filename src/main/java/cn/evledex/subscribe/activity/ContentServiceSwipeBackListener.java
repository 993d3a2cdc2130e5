package cn.evledex.subscribe.activity;

import me.imid.swipebacklayout.lib.b_2;

class ContentServiceSwipeBackListener implements b_2 {

    final ContentServiceDetailActivity activity;

    ContentServiceSwipeBackListener(ContentServiceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int edgeFlag) {

    }

    @Override
    public void a(int state, float scrollPercent) {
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
