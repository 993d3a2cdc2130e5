/*
 * Keeps recipient Annotation spans from outliving edits and records the separator the user types.
 * beforeTextChanged captures the annotations overlapping the range about to be replaced, and
 * afterTextChanged removes them from the edited text and clears the field. onTextChanged notes a
 * typed comma or semicolon on the PhoneContactsEditor. The platform calls these three in that
 * order for each change.
 */
package cn.evledex.subscribe.utils;

import android.text.Annotation;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;

class RecipientsTextWatcher implements TextWatcher {
	final PhoneContactsEditor editor;
    
    RecipientsTextWatcher(PhoneContactsEditor editor) {
    	this.editor = editor;
    }

    private Annotation[] spans;

    public void afterTextChanged(Editable s) {
		Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher()               afterTextChanged  === " + s);
		Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher()               afterTextChanged  === " + spans.length);
        if (spans != null) {
            for (Annotation annotation : spans) {
            	Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher() afterTextChanged  === " 
            	+ annotation.getValue());
                s.removeSpan(annotation);
            }
        }
        spans = null;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The text must be Spanned for this cast; only spans touching start to start + count are
        // captured.
        spans = ((Spanned) s).getSpans(start, start + count, Annotation.class);
		Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher()               beforeTextChanged   ===" + s);
		Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher()    beforeTextChanged   ===" + spans.length);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher()               onTextChanged  === " + s);
        // Only a single inserted character counts: typing ";" sets the separator, while pasting
        // ";x" (count 2) does not.
        if (before == 0 && count == 1) {
        	char c = s.charAt(start);
        	if (c == ',' || c == ';') {
        		editor.separator = c;
        	}
        }
    }
}
