/*
 * Plain holder for the seven views of one list row: text views, images, a price text, a loading
 * bar and a status icon, with no behaviour of its own.
 */
package cn.evledex.subscribe.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

    class ListItemHolder
    {
        public TextView titleView;
        public ImageView iconView;
        public ImageView coverView;
        public TextView subtitleView;
        public TextView priceView;
        public ProgressBar loadingBar;
        public ImageView statusIcon;
    }
