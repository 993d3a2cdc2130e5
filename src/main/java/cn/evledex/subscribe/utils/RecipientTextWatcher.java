/*
 * Tracks recipient edits for an EmailContactsEditor. For each change the framework calls
 * beforeTextChanged, then onTextChanged, then afterTextChanged. The spans field carries the
 * Annotation spans inside the replaced range from the first call to the last, where exactly those
 * spans are removed from the Editable and the field is cleared.
 */
package cn.evledex.subscribe.utils;

import android.text.Annotation;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Removes the annotation spans of edited text and remembers the
 * separator character typed into the editor.
 */
class RecipientTextWatcher implements TextWatcher {
    final EmailContactsEditor editor;
    private Annotation[] spans;

    RecipientTextWatcher(EmailContactsEditor editor) {
        this.editor = editor;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher()               afterTextChanged  === " + s);
        Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher()               afterTextChanged  === " +
                spans.length);

        if (spans != null) {
            for (Annotation span : spans) {
                Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher() afterTextChanged  === " + span
                        .getValue());
                s.removeSpan(span);
            }
        }
        spans = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        spans = ((Spanned) s).getSpans(start, start + count, Annotation.class);
        Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher()               beforeTextChanged   ===" + s);
        Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher()    beforeTextChanged   ===" + spans.length);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("RecipientsEditor", " addTextChangedListener(new TextWatcher()               onTextChanged  === " + s);
        // Only a single inserted character counts. Pasting a comma together with other text, or
        // replacing a character, leaves separator unchanged, while typing ';' alone sets it to
        // ';'.
        if (before == 0 && count == 1) {

            // A single character has been typed.
            char entry = s.charAt(start);
            if (entry == ',' || entry == ';') {
                editor.separator = entry;
            }
        }
    }

}
