/*
 * Maps a font-size choice to a stored level on the detail activity.
 */
package cn.evledex.subscribe.activity;

import cn.evledex.subscribe.view.FontSizeListener;

    class FontSizeSelectListener2 implements FontSizeListener
    {
        final MagazineContentDetailActivity activity;

        FontSizeSelectListener2(MagazineContentDetailActivity magazinecontentdetailactivity)
        {
            activity = magazinecontentdetailactivity;
        }

        @Override
        public void onFontSizeSelected(int i)
        {
            // The four listed ids map, in order, to levels 3, 2, 1 and 0; for example 2131231145
            // saves 1. Any other id saves nothing.
            switch (i)
            {
                case 2131231143:
                    activity.saveFontSize(3);
                    break;
                case 2131231144:
                    activity.saveFontSize(2);
                    break;
                case 2131231145:
                    activity.saveFontSize(1);
                    break;
                case 2131231146:
                    activity.saveFontSize(0);
                    break;
                default:
                    break;
            }
        }
    }
