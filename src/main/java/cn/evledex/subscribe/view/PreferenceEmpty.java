/*
 * A Preference that adds nothing to the base class and only provides the constructor used for XML
 * inflation.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public class PreferenceEmpty extends Preference{
	public PreferenceEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
