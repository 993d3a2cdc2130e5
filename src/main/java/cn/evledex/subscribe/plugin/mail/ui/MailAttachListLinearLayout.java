/*
 * LinearLayout that shows one inflated row per attachment, with an icon, a name and a formatted
 * size. Each row carries its SubscribeMail as tag, plus an AttachmentClickListener that reads that
 * tag and this layout's context when clicked.
 */
package cn.evledex.subscribe.plugin.mail.ui;

import android.content.Context;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.db.entity.SubscribeMail;
import cn.evledex.subscribe.plugin.mail.format.AttachIconUtils;

public class MailAttachListLinearLayout extends LinearLayout {
    public Context context;
    public String uid;
    public List<SubscribeMail> attachments;
    public Handler handler;

    /**
     * AttachmentClickListener reads the public context field for its network check and sync record
     * lookup, so both constructors set it.
     */
    public MailAttachListLinearLayout(Context context) {
        super(context, null);
        this.context = context;
    }

    public MailAttachListLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 将附件信息显示为行布局，每行显示一个附件。
     *
     * @param aList  附件信息列表
     * @param uid    邮件uid
     * @param handler 消息处理器
     */
    public void setAttachments(List<SubscribeMail> aList, String uid, Handler handler) {
        this.attachments = aList;
        this.uid = uid;
        this.handler = handler;
        for (int i = 0; i < aList.size(); i++) {
            // Rows are added after any existing children, one per list entry and in list order; an
            // empty list adds none.
            View row = View.inflate(context, R.layout.tkmail_mail_attach_listitem, null);
            SubscribeMail agOb = aList.get(i);
            ImageView ricnImageView = (ImageView) row.findViewById(R.id.tkmail_icon);
            // ccAddress supplies both the icon choice and the shown name, and startTime is
            // formatted as a short file size.
            ricnImageView.setImageResource(AttachIconUtils.getIconResource(agOb.ccAddress));
            TextView nameView = (TextView) row.findViewById(R.id.tkmail_attname);
            nameView.setText(agOb.ccAddress);
            TextView sizeView = (TextView) row.findViewById(R.id.tkmail_attsize);
            sizeView.setText(Formatter.formatShortFileSize(context, agOb.startTime));
            row.setTag(agOb);
            row.setOnClickListener(new AttachmentClickListener(this, row));

            addView(row);
        }
    }
}
