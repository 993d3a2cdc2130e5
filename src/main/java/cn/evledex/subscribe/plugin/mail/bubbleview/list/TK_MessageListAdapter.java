package cn.evledex.subscribe.plugin.mail.bubbleview.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.mail.format.DateFormatter;

import java.util.List;

/**
 * Pushed mail records, oldest first, one bubble per record: sender, subject (the text of a welcome
 * record, type 1) and the record's time. The list is the caller's and is changed through getDataList().
 */
public class TK_MessageListAdapter extends BaseAdapter {
    /**
     * True while a row's long-press menu is showing; the list's touch listener then swallows the
     * touch that closes it.
     */
    public static boolean longtouchMenuShowing = false;

    private final Context context;
    private final List<MailInfo> dataList;

    public TK_MessageListAdapter(Context context, List<MailInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public List<MailInfo> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            TextView senderView = new TextView(context);
            senderView.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(senderView);
            TextView subjectView = new TextView(context);
            // The list's click listener opens only rows that hold this id.
            subjectView.setId(R.id.message_subject);
            row.addView(subjectView);
            row.addView(new TextView(context));
        }
        MailInfo mail = dataList.get(position);
        ((TextView) row.getChildAt(0)).setText(mail.sender);
        ((TextView) row.getChildAt(1)).setText(mail.messageType == 1 ? mail.summary : mail.subject);
        ((TextView) row.getChildAt(2)).setText(DateFormatter.formatFullDate(mail.messageTime));
        return row;
    }
}
