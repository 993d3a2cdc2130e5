/*
 * Autocomplete address field whose IME action is Next; a picked suggestion becomes an entry
 * through ContactItemClickListener. setLayout must be called before a pick, because the listener
 * adds entries to layout.
 */
package cn.evledex.subscribe.plugin.mail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import cn.evledex.subscribe.plugin.mail.bubbleview.framelayout.ComposeRelativeLayout;

public class MailEditor extends AutoCompleteTextView {

    public ComposeRelativeLayout layout;

    public MailEditor(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
        setOnItemClickListener(new ContactItemClickListener(this));
    }

    public void setLayout(ComposeRelativeLayout layout) {
        this.layout = layout;
    }

}
