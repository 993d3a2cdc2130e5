package cn.evledex.subscribe.activity;

import me.imid.swipebacklayout.lib.b_2;

class ContentServiceMediaSwipeBackListener implements b_2 {

    final ContentServiceMediaActivity activity;

    ContentServiceMediaSwipeBackListener(ContentServiceMediaActivity activity) {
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
