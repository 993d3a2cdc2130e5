/*
 * Caches the child views of one message row so getView can rebind recycled rows without repeated
 * lookups, with every view field filled by the adapter. boundPosition starts at -1, the value
 * onCheckedChanged tests against, and the holder keeps a reference to its adapter.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.list;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MessageViewHolder implements CompoundButton.OnCheckedChangeListener {
    public int boundPosition;
    public View rootView;
    public ImageView avatarIcon;
    public ImageView unreadIcon;
    public ImageView attachmentIcon;

    public TextView dateView;
    public TextView previewView;
    public TextView senderView;
    public TextView subjectView;
    public TextView threadCountView;
    public LinearLayout checkContainer;
    public ImageView checkIcon;
    final MessageListAdapter adapter;

    MessageViewHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
        this.boundPosition = -1;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.boundPosition != -1) {
        }
    }
}
