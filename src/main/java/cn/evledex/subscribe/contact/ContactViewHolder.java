/*
 * Caches the child views of a selectable contact row, including its checkbox, so
 * GroupedContactAdapter's recycled rows skip repeated view lookups.
 */
package cn.evledex.subscribe.contact;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
    final GroupedContactAdapter adapter;

    ContactViewHolder(GroupedContactAdapter adapter) {
        this.adapter = adapter;
    }

    TextView letterView;
    TextView nameView;
    TextView detailView;
    ImageView avatarView;
    CheckBox checkBox;
    
}
