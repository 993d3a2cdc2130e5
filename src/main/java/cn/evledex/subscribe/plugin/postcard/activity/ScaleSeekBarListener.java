/*
 * Resizes a view in proportion to a seek bar, treating progress as a percentage of the width and
 * height captured at construction. Because that base size never changes, each change sets an
 * absolute size instead of compounding earlier ones.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ProductPostcardActivity activity;
    final View view;
    final int width;
    final int height;

    ScaleSeekBarListener(ProductPostcardActivity activity, View view, int width, int height) {
        this.activity = activity;
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The view must sit in a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Multiplying before dividing keeps integer precision: width 400 at progress 75 gives
        // 400*75/100 = 300, and progress 0 shrinks the view to zero.
        layoutParams.width = width * progress / 100;
        layoutParams.height = height * progress / 100;
        view.setLayoutParams(layoutParams);
        view.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
