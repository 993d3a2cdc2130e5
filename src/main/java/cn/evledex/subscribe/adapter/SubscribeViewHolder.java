/*
 * Caches a row's views for recycling. Icon, title and badge are set for every holder row, while
 * coverView is set only for type 3 and avatarView only for the other types.
 */
package cn.evledex.subscribe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.evledex.subscribe.view.RoundedImageView;

class SubscribeViewHolder {
    ImageView iconView;
    TextView titleView;
    RoundedImageView avatarView;
    TextView badgeView;
    RoundedImageView coverView;
    final SubscribeListAdapter adapter;

    SubscribeViewHolder(SubscribeListAdapter a) {
        this.adapter = a;
    }
}
