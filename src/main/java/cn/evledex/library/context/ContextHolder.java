/*
 * Public static slot for a Context; null until assigned.
 */
package cn.evledex.library.context;

import android.content.Context;

public class ContextHolder {

	public static Context context;

}
