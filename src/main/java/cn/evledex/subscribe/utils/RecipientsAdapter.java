/*
 * Supplies contact suggestions to a recipient field in the SMS share screen.
 * runQueryOnBackgroundThread filters the typed text and asks MailDataManager for a cursor, and
 * bindView fills each dropdown row with a name, a formatted number and a fixed label.
 * convertToString turns a chosen row into "name <number>" text carrying name and number Annotation
 * spans, which RecipientsTextWatcher strips again when that text is edited. The context must be a
 * SmsShareActivity, since queryContacts casts it to manage the returned cursor.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneNumberUtils;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.activity.SmsShareActivity;
import cn.evledex.subscribe.database.MailDataManager;

public class RecipientsAdapter extends ResourceCursorAdapter {
	private final Context context;
	private MailDataManager dataSource;

    public RecipientsAdapter(Context context, MailDataManager dataSource) {
        // There is no cursor at first; rows arrive when a filter query runs.
        super(context, R.layout.search_dropdown_item, null, false);
        this.context = context;
        this.dataSource = dataSource;
    }
    
    /**
     * Example: name "Team A" gives "Team A <formatted number>"; an empty name, or one equal to the
     * raw number, gives just the formatted number.
     */
    public static String formatDisplayName(final String name, final String emailAddress) {
    	
    	String tempAddress = PhoneNumberUtils.formatNumber(emailAddress);
    	if (TextUtils.isEmpty(name) || name.equals(emailAddress)) {
    		return tempAddress;
    	}
    	
		return name + " <" + tempAddress + ">";
	}

    /**
     * Query the contacts matching the constraint.
     */
    public Cursor queryContacts(String constraint) {
    	Cursor c = dataSource.queryCursor(constraint);
        ((SmsShareActivity) context).startManagingCursor(c);
        return c;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        Log.i("RecipientsAdapter", "bindView=========");
        // Set name
        TextView t = (TextView) view.findViewById(R.id.name);
        String name = cursor.getString(cursor.getColumnIndex("name"));
        t.setText(name);

        t = (TextView) view.findViewById(R.id.number);
        String number = cursor.getString(cursor.getColumnIndex("number"));
        t.setText(PhoneNumberUtils.formatNumber(number));
        
        t = (TextView) view.findViewById(R.id.label);
        t.setText("号码");
    }

    @Override
    public final CharSequence convertToString(Cursor cursor) {
        Log.i("RecipientsAdapter", "convertToString");
        final String number = cursor.getString(cursor.getColumnIndex("number"));
        Log.i("RecipientsAdapter", "number====" + number);
        if (number == null) {
            return "";
        }
        
        final String trimmed = number.trim();
        // Commas are turned into spaces so the name cannot add a separator: "Smith, J" becomes
        // "Smith J".
        String name = cursor.getString(cursor.getColumnIndex("name"));
        Log.i("RecipientsAdapter", "name====" + name);
        if (name == null) {
        	name = "";
        } else {
            // Remove commas from name
            name = name.replace(", ", " ").replace(",", " ");
        }
        final String text = formatDisplayName(name, trimmed);
        final SpannableString out = new SpannableString(text);
        final int len = out.length();
        
        // With no name, the number doubles as the name annotation, so every result carries both a
        // name span and a number span covering the whole text.
        if (!TextUtils.isEmpty(name)) {
        	out.setSpan(new Annotation("name", name), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
        	out.setSpan(new Annotation("name", trimmed), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        out.setSpan(new Annotation("number", trimmed), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return out;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Log.i("RecipientsAdapter", "runQueryOnBackgroundThread");
        Log.i("RecipientsAdapter", "constraint====" + constraint);
        
        String query = (constraint != null ? constraint.toString() : null);
        // A null constraint yields no cursor.
        if (query == null) {
            return null;
        }
        Cursor cr = null;
        // Example: "a" returns null without querying, while "ab" is always queried.
        if (query.length() == 1) {
        	// a single character is only searched when it is a Chinese character
            if(query.matches("[\\u4E00-\\u9FA5]+")){
            	cr = queryContacts(query);
        	}
        }  else {
        	cr = queryContacts(query);
        }
        
        return cr;
    }
}
