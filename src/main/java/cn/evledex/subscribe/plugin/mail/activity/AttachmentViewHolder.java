/*
 * Caches the label of one attachment list row; TextItemAdapter keeps it as the row view's tag.
 */
package cn.evledex.subscribe.plugin.mail.activity;

import android.widget.TextView;

class AttachmentViewHolder
{
  TextView label;
  final TextItemAdapter adapter;

  AttachmentViewHolder(TextItemAdapter adapter)
  {
    this.adapter = adapter;
  }
}
