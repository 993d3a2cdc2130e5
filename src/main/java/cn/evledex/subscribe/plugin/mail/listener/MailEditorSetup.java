/*
 * Keeps a static compose-screen context. From showCcBccIfEmpty, it hides the cc and bcc rows when
 * neither cc nor bcc editor has focus and both hold no items, making one view visible and hiding
 * two others, with different fields for each screen type. setContext must run first; with a null
 * context or any other type, nothing happens.
 */
package cn.evledex.subscribe.plugin.mail.listener;

import android.content.Context;
import android.view.View;

import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import cn.evledex.subscribe.plugin.mail.activity.TKComposeActivity;

public class MailEditorSetup {
	/**
	 * Static and shared with EditorFocusListener, which calls showCcBccIfEmpty without passing its
	 * own context.
	 */
	public static Context context;

	public static void setContext(Context context) {
		MailEditorSetup.context = context;
	}

	// 当抄送、密送的文本框都没有焦点且都没有条目的时候，设置抄送密送行消失
	public static void showCcBccIfEmpty() {
		if (context instanceof TKComposeActivity) {

			// All four conditions must hold; a focused editor or any existing item leaves the rows
			// as they are.
			boolean ccFoucs = ((TKComposeActivity) context).ccEditor
					.isFocused();
			boolean bccFoucs = ((TKComposeActivity) context).bccEditor
					.isFocused();
			boolean ccEmpty = ((TKComposeActivity) context).ccLayout.getItems()
					.size() == 0;
			boolean bccEmpty = ((TKComposeActivity) context).bccLayout.getItems()
					.size() == 0;
			// 这里有内存泄露问题，应该想想办法
			if (!ccFoucs && !bccFoucs && ccEmpty && bccEmpty) {

				// 抄送密送为空的时候
				((TKComposeActivity) context).showCcBccButton
						.setVisibility(View.VISIBLE);
				((TKComposeActivity) context).ccRow.setVisibility(View.GONE);
				((TKComposeActivity) context).bccRow.setVisibility(View.GONE);
			}
		} else if (context instanceof ComposeActivity) {
			boolean ccFoucs = ((ComposeActivity) context).ccEditor.isFocused();
			boolean bccFoucs = ((ComposeActivity) context).bccEditor.isFocused();
			boolean ccEmpty = ((ComposeActivity) context).ccLayout.getItems()
					.size() == 0;
			boolean bccEmpty = ((ComposeActivity) context).bccLayout.getItems()
					.size() == 0;
			// 这里有内存泄露问题，应该想想办法
			if (!ccFoucs && !bccFoucs && ccEmpty && bccEmpty) {

				// 抄送密送为空的时候
				((ComposeActivity) context).ccContainer
						.setVisibility(View.VISIBLE);
				((ComposeActivity) context).ccBccContainer
						.setVisibility(View.GONE);
				((ComposeActivity) context).bccContainer
						.setVisibility(View.GONE);
			}
		}

	}
}
