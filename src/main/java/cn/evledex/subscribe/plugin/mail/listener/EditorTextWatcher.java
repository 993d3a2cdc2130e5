/*
 * Text watcher for a recipient editor. onTextChanged checks whether the text now ends in a newline
 * or space. If so, a valid address becomes a bubble and the editor is cleared, while an invalid
 * one shows an error and flags the newly typed range for deletion. afterTextChanged performs that
 * deletion, since TextWatcher only allows the Editable to be changed there. Otherwise, when the
 * text is blank or a valid address, it makes every edit field of the hosting compose screen
 * focusable in touch mode again, undoing the lock set by EditorFocusListener.
 */
package cn.evledex.subscribe.plugin.mail.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import cn.evledex.subscribe.plugin.mail.activity.MailAddressEntry;
import cn.evledex.subscribe.plugin.mail.activity.TKComposeActivity;
import cn.evledex.subscribe.plugin.mail.bubbleview.framelayout.ComposeRelativeLayout;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;

public class EditorTextWatcher implements TextWatcher {
	/**
	 * Offset where the rejected input began; used only while pendingDelete is true.
	 */
	public int deleteStart;
	/**
	 * Set by onTextChanged and cleared by afterTextChanged after the deletion.
	 */
	public boolean pendingDelete = false;
	public ComposeRelativeLayout layout;
	public Context context;

	public EditorTextWatcher(ComposeRelativeLayout layout, Context context) {
		this.context = context;
		this.layout = layout;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (pendingDelete) {
			// Deletes from the start of the last change to the end of the text. Example: with
			// "abc", typing " " gives start 3, so only the space is removed and "abc" stays.
			s.delete(deleteStart, s.toString().length());
			pendingDelete = false;
		} else {
			String finalstr = s.toString();
			// Blank text takes this branch; non-blank text that is not a valid address leaves
			// focus settings unchanged.
			if ("".equals(finalstr.trim())) {
				// 将所有editText设置为能够获得焦点的状态
				if(context instanceof TKComposeActivity){
					((TKComposeActivity) context).toEditor.setFocusableInTouchMode(true);
					((TKComposeActivity) context).ccEditor
							.setFocusableInTouchMode(true);
					((TKComposeActivity) context).bccEditor
							.setFocusableInTouchMode(true);
					((TKComposeActivity) context).subjectEdit
							.setFocusableInTouchMode(true);
					((TKComposeActivity) context).bodyEdit
							.setFocusableInTouchMode(true);
				}else if(context instanceof ComposeActivity){
					((ComposeActivity) context).toEditor.setFocusableInTouchMode(true);
					((ComposeActivity) context).ccEditor
							.setFocusableInTouchMode((true));
					((ComposeActivity) context).bccEditor
							.setFocusableInTouchMode(true);
					((ComposeActivity) context).subjectEdit
							.setFocusableInTouchMode(true);
					((ComposeActivity) context).contentEdit
							.setFocusableInTouchMode(true);
				}
				
			} else if (AddressParser.isValidAddress(finalstr.trim())) {
				// 地址合法时，同样将所有editText设置为能够获得焦点的状态
				if(context instanceof TKComposeActivity){
					((TKComposeActivity) context).toEditor.setFocusableInTouchMode(true);
					((TKComposeActivity) context).ccEditor
							.setFocusableInTouchMode(true);
					((TKComposeActivity) context).bccEditor
							.setFocusableInTouchMode(true);
					((TKComposeActivity) context).subjectEdit
							.setFocusableInTouchMode(true);
					((TKComposeActivity) context).bodyEdit
							.setFocusableInTouchMode(true);
				}else if(context instanceof ComposeActivity){
					((ComposeActivity) context).toEditor.setFocusableInTouchMode(true);
					((ComposeActivity) context).ccEditor
							.setFocusableInTouchMode((true));
					((ComposeActivity) context).bccEditor
							.setFocusableInTouchMode(true);
					((ComposeActivity) context).subjectEdit
							.setFocusableInTouchMode(true);
					((ComposeActivity) context).contentEdit
							.setFocusableInTouchMode(true);
				}
				
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//收件入地址条目输入时使用！！！
		String finalstr = s.toString();
		// Only a trailing newline or space completes an address, and the text is trimmed before
		// the check.
		if (finalstr.endsWith("\n") || finalstr.endsWith(" ")) {

			boolean isemail = AddressParser.isValidAddress(finalstr.trim());
			if (!isemail) {
				deleteStart = start;
				pendingDelete = true;
				AddressParser.showFormatError(layout.getContext());
			} else {
				MailAddressEntry entry = new MailAddressEntry();
				finalstr = finalstr.trim();
				int index = finalstr.indexOf("<");
				if (index != -1) {
					String nick = AddressParser.getNickName(finalstr);
					entry.name = nick;
					entry.address = finalstr;
				} else {
					index = finalstr.indexOf("@");
					if (index != -1) {
						String name = finalstr.substring(0, index);
						entry.name = name;
						entry.address = name + " <" + finalstr + ">";
					} else {
						entry.name = finalstr;
						entry.address = finalstr;
					}
				}
				// setText("") re-enters this watcher with empty text, which takes the blank branch
				// of afterTextChanged and unlocks the fields.
				layout.addItem(entry, false);
				layout.editText.setText("");
			}
		}
	}
}
