/*
 * Caches a row's name TextView for SimpleStringAdapter, together with a reference back to the
 * adapter.
 */
package cn.evledex.subscribe.plugin.mail.fragment;

import android.widget.TextView;

class ViewHolder {

    final SimpleStringAdapter adapter;
    TextView nameView;

    ViewHolder(SimpleStringAdapter adapter) {
        this.adapter = adapter;
    }

}
