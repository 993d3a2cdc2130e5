package cn.evledex.subscribe.ui.pageindicator;

import android.support.v4.view.ViewPager;

/**
 * Declares no members of its own; everything comes from ViewPager.OnPageChangeListener.
 */
public interface PageIndicator
        extends ViewPager.OnPageChangeListener
{
}
