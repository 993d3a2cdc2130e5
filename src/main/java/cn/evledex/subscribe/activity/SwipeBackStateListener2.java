package cn.evledex.subscribe.activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

    class SwipeBackStateListener2 implements SwipeBackLayout.SwipeListener
    {
        final MagazineContentDetailActivity activity;

        SwipeBackStateListener2(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        @Override
        public void onScrollOverThreshold()
        {
        }

        @Override
        public void onEdgeTouch(int i)
        {
        }

        @Override
        public void onScrollStateChange(int i, float f1)
        {
            // isLocked is true only while the state is 1. States 0 and 2 clear it, and any other
            // value leaves it as it was.
            switch (i)
            {
                case 0:
                    activity.isLocked = false;
                    break;
                case 1:
                    activity.isLocked = true;
                    break;
                case 2:
                    activity.isLocked = false;
                    break;
                default:
                    break;
            }
        }
    }
