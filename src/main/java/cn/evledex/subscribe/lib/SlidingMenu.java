/*
 * Stacks a left menu view and a SlidingView holding the main content inside one RelativeLayout,
 * and forwards listener and shadow settings to the SlidingView. setLeftView must come before
 * setCenterView, because setCenterView hands the stored left view to the new SlidingView when it
 * is created. The SlidingView is added after the menu, so it draws on top and hides the menu until
 * it is scrolled. The listener and shadow calls only reach an existing SlidingView, so they belong
 * after setCenterView.
 */
package cn.evledex.subscribe.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

    private View detailView;
    private View leftView;

    private SlidingView slidingView;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call adds a fresh full-size SlidingView and repoints the field at it, so only the
     * newest one gets later listener and shadow settings.
     */
    public void setCenterView(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        slidingView = new SlidingView(getContext());
        addView(slidingView, params);

        slidingView.setView(view);
        slidingView.invalidate();

        slidingView.setMenuView(leftView);
        slidingView.setDetailView(detailView);
    }

    /**
     * WRAP_CONTENT lets the menu's own content decide its width, and SlidingView uses that width
     * as the fully open scroll distance.
     */
    public void setLeftView(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(view, params);
        leftView = view;
    }

    /**
     * A listener set before setCenterView is dropped, because no SlidingView exists yet to hold
     * it.
     */
    public void setOnShowLeftViewListener(OnShowLeftViewListener listener) {
        if (slidingView != null) {
            slidingView.setOnShowLeftViewListener(listener);
        }
    }
    public void setShadowDrawable(int resId) {
    	setShadowDrawable(this.getContext().getResources().getDrawable(resId));
    }
    /**
     * Requires setCenterView first, since the drawable is stored on the SlidingView.
     */
    public void setShadowDrawable(Drawable shadowDrawable) {
    	slidingView.setShadowDrawable(shadowDrawable);
    }
    public void setShadowWidth(int shadowWidth) {
    	slidingView.setShadowWidth(shadowWidth);
    }
    public void setShadowWidthRes(int resId) {
    	setShadowWidth((int)getResources().getDimension(resId));
    }

}
