package cn.evledex.subscribe.ui.pageindicator;

import android.support.v4.view.cc;

/**
 * Declares no members of its own; everything comes from cc.
 */
public interface PageIndicator
        extends cc
{
}
