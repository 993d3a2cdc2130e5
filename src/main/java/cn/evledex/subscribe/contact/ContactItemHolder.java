/*
 * Caches one contact row's letter, name and avatar views, so a recycled row skips the findViewById
 * lookups.
 */
package cn.evledex.subscribe.contact;

import android.widget.ImageView;
import android.widget.TextView;

class ContactItemHolder {
    final ContactAdapter adapter;

    ContactItemHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    TextView letterView;
    TextView nameView;
    ImageView avatarView;
}
