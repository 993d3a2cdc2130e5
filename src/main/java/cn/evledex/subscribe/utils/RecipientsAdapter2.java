/*
 * Cursor adapter for recipient suggestions. Filtering runs runQueryOnBackgroundThread, which asks
 * MailDataManager for a cursor by the typed text and hands it to the activity to manage. bindView
 * shows each row's name and email. convertToString turns a chosen row into "name <email>" text
 * carrying name and number annotations.
 */
package cn.evledex.subscribe.utils;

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
import cn.evledex.subscribe.activity.MailShareActivity;
import cn.evledex.subscribe.database.MailDataManager;

public class RecipientsAdapter2 extends ResourceCursorAdapter {
	private final Context context;
	private MailDataManager dataManager;

	/**
	 * Same output form as LocalContact2.formatRecipient, but number always goes through
	 * PhoneNumberUtils.formatNumber.
	 */
	public static String formatRecipient(String name, String number) {
        String sendAddress = PhoneNumberUtils.formatNumber(number);
        if ((!TextUtils.isEmpty(name)) && !(name.equals(number))) {
            return name + " <" + sendAddress + ">";
        } else {
            return sendAddress;
        }
    }

	public RecipientsAdapter2(Context context, MailDataManager dataManager) {
		// Starts with no cursor and no auto-requery; cursors come from runQueryOnBackgroundThread
		// through the adapter's filter.
		super(context, R.layout.addmember_share_item,
				null, false);
		this.context = context;
		this.dataManager = dataManager;
	}

	/**
	 * context must be a MailShareActivity, else the cast throws; the activity then manages the
	 * cursor within its own lifecycle.
	 */
	public Cursor queryContacts(String constraint) {
		Cursor contactsCursor = dataManager.queryCursorByFolder(constraint);
		((MailShareActivity) context).startManagingCursor(contactsCursor);
		return contactsCursor;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		Log.i("RecipientsAdapter", "bindView=========");
		TextView userName = (TextView) view.findViewById(R.id.bookUserName1);
        userName.setText(cursor.getString(cursor.getColumnIndex("name")));
        TextView content = (TextView) view.findViewById(R.id.tv_addmember_cont_share);
        TextView sign = (TextView) view.findViewById(R.id.tv_addmem_sign_share);
        sign.setText("邮箱");
        content.setText(cursor.getString(cursor.getColumnIndex("email")));
		
	}

	@Override
	public final CharSequence convertToString(Cursor cursor){
		Log.i("RecipientsAdapter", "convertToString");
		String number = cursor.getString(cursor.getColumnIndex("email"));
		Log.i("RecipientsAdapter", "number====" + number);
		if(number == null) {
            return "";
        }
		number = number.trim();
		
		String name = cursor.getString(cursor.getColumnIndex("name"));
		Log.i("RecipientsAdapter", "name====" + name);
		if(name == null){
			name = "";
		}
		// Commas in the name become spaces, e.g. "A, B" gives "A B".
		name = name.replace(", ", " ").replace(",", " ");
		String text = formatRecipient(name, number);
		
		SpannableString recipient = new SpannableString(text);
        int start = 0;
        int end = recipient.length();
        // With no name, the name annotation holds the email, so both annotations always span the
        // whole text.
        if (!TextUtils.isEmpty(name)) {
            recipient.setSpan(new Annotation("name", name), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            recipient.setSpan(new Annotation("name", number), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        recipient.setSpan(new Annotation("number", number), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return recipient;
		
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		
		Log.i("RecipientsAdapter", "runQueryOnBackgroundThread");
		Log.i("RecipientsAdapter", "constraint====" + constraint);
		String pref = null;
		if (constraint != null) {
			pref = constraint.toString();
		}
		if (pref != null) {
			Cursor cursor = null;
			
			// One character is queried only if it is a CJK ideograph in U+4E00–U+9FA5, so "a"
			// gives null while "张" is queried; longer text is always queried, and a null
			// constraint gives null.
			if(pref.length() == 1){
				if(pref.matches("[\\u4E00-\\u9FA5]+")){
					cursor = queryContacts(pref);
				}
			}else{
				cursor = queryContacts(pref);
			}
			return cursor;
		}
		
		return null;
		
	}
}
