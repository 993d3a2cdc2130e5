/*
 * TextView whose isFocused always returns false, so every caller of isFocused sees false even
 * while the view holds input focus.
 */
package cn.evledex.subscribe.plugin.mail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FadeTextView extends TextView {

    public FadeTextView(Context context) {
        super(context);
    }

    public FadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return false;
    }

}
