package cn.evledex.subscribe.plugin.mail.bubbleview.list;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one folder row, kept as the row's tag.
 */
class FolderViewHolder {
    TextView titleView;
    CheckBox checkBox;
}
