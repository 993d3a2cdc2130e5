/*
 * Drop-down adapter for address autocomplete. Each typed constraint runs as a MailDataManager
 * cursor query, and each row shows the "name" and "email" columns with a fixed mailbox label. A
 * picked row becomes a "name<email>" string carrying name and number annotations. When the context
 * is one of the two compose activities, that activity manages the cursor's lifecycle.
 */
package cn.evledex.subscribe.plugin.mail.ui;

import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import cn.evledex.subscribe.plugin.mail.activity.TKComposeActivity;

/**
 * Description:邮箱地址自动联想adapter 此处用到MailDataManager，主要用来接收查询结果
 *
 */
public class ContactSuggestionAdapter extends ResourceCursorAdapter {
    private MailDataManager contacts;
    private final Context context;

    public ContactSuggestionAdapter(Context context, MailDataManager contacts) {
        super(context, R.layout.tkmail_recipient_dropdown_item, null, false);
        this.context = context;
        this.contacts = contacts;
    }

    /**
     * An empty name, or a name equal to the value, returns just the formatted value. Otherwise the
     * result is the name, "<", PhoneNumberUtils.formatNumber of the value, then ">".
     */
    public static String formatContact(String sName, String sNumber) {
        String formatted = PhoneNumberUtils.formatNumber(sNumber);
        if (TextUtils.isEmpty(sName)) {
            return formatted;
        } else if (sName.equals(sNumber)) {
            return formatted;
        } else {
            return sName + "<" + formatted + ">";
        }
    }

    /**
     * 查询数据库中地址联想相关的数据
     *
     * @param str ：输入框中键入的邮箱地址
     * @return
     */
    public Cursor queryContacts(String str) {
        Log.i("dev_user", "startQuery=============");
        Cursor cursor = contacts.queryCursorByFolder(str);
        // Only TKComposeActivity and ComposeActivity contexts manage the cursor; with any other
        // context the cursor is left unmanaged here.
        if (context instanceof TKComposeActivity) {
            ((TKComposeActivity) context).startManagingCursor(cursor);
        } else if (context instanceof ComposeActivity) {
            ((ComposeActivity) context).startManagingCursor(cursor);
        }
        return cursor;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        TextView from = (TextView) view.findViewById(R.id.name);
        int nameIndex = cursor
                .getColumnIndex("name");
        String name = cursor.getString(nameIndex);
        from.setText(name);
        TextView subject = (TextView) view.findViewById(R.id.email);
        TextView emailTypeTextView = (TextView) view.findViewById(R.id.email_type);
        // The type label is always the same fixed mailbox text, whatever the row holds.
        emailTypeTextView.setText("邮箱");
        int emailIndex = cursor
                .getColumnIndex("email");
        String email = cursor.getString(emailIndex);
        subject.setText(email);
    }

    @Override
    public final CharSequence convertToString(Cursor cursor) {
        final String number = cursor.getString(cursor
                .getColumnIndex("email"));

        // A row with no email converts to an empty string, so picking it puts no text into the
        // field.
        if (number == null) {
            return "";
        }

        String number2 = number.trim();

        String name = cursor
                .getString(cursor
                        .getColumnIndex("name"));
        if (name == null) {
            name = "";
        } else {
            // ", " is replaced before ",", so "A, B" becomes "A B" and "A,B" also becomes "A B".
            name = name.replace(", ", " ");
            name = name.replace(",", " ");
        }

        CharSequence converted = formatContact(name, number2);
        SpannableString out = new SpannableString(converted);
        int length = out.length();

        // The name annotation falls back to the trimmed email when there is no name; both
        // annotations span the full text.
        if (!TextUtils.isEmpty(name)) {
            out.setSpan(new Annotation("name", name), 0, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            out.setSpan(new Annotation("name", number2), 0, length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        out.setSpan(new Annotation("number", number2), 0, length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return out;
    }

    /**
     * 根据输入的邮箱地址查询联想结果
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Called by the adapter's filter on a worker thread. A null constraint returns a null
        // cursor, so no suggestions appear. Non-null text of any length is queried the same way.
        String filter = null;
        if (constraint != null) {
            filter = constraint.toString();
        }
        if (filter != null) {
            int qLength = filter.length();

            if (qLength == 1) {
                return queryContacts(filter);
            } else {
                return queryContacts(filter);
            }
        }
        return null;
    }

}
