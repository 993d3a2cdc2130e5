/*
 * Key handler for a recipient editor inside a ComposeRelativeLayout. Delete on an empty editor
 * removes every selected address bubble; when none is selected, the first press selects the last
 * bubble and the second press removes it. Enter turns valid typed text into a bubble and clears
 * the editor, or shows a format error. It always returns false, so the editor still handles the
 * key itself.
 */
package cn.evledex.subscribe.plugin.mail.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;

import cn.evledex.subscribe.plugin.mail.activity.MailAddressEntry;
import cn.evledex.subscribe.plugin.mail.bubbleview.framelayout.ComposeRelativeLayout;
import cn.evledex.subscribe.plugin.mail.format.AddressParser;

import java.util.ArrayList;

//关于退格键和回车键的事件处理
public class EditorKeyListener implements OnKeyListener {
	public ComposeRelativeLayout layout;
	public Context context;

	public EditorKeyListener(ComposeRelativeLayout layout, Context context) {
		this.layout = layout;
		this.context = context;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		String finalstr = layout.editText.getEditableText().toString();
		//“退格”删除键的事件处理
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (finalstr == null || finalstr.length() <= 0) {

				// The loop below treats layout children 1 to n as the bubbles, so child i matches
				// item i-1 of getItems(), and selection is read from each bubble's first child
				// view.
				int n = layout.getItems().size();

				if (n != 0) {
					ArrayList<Integer> deleteIndex = new ArrayList<Integer>();
					boolean isRemove = false;
					for (int i = 1; i <= n; i++) {
						ViewGroup eachChild = ((ViewGroup) layout.getChildAt(i));
						View del = eachChild.getChildAt(0);
						if (del.isSelected()) {
							isRemove = true;
							deleteIndex.add(i);
						}
					}
					if (isRemove) {
						// 每删除一个，后面条目的下标前移一位
						for (int j = 0; j < deleteIndex.size(); j++) {
							if (j == 0) {
								layout.removeViewAt(deleteIndex.get(j));
								layout.getItems().remove(
										deleteIndex.get(j) - 1);
							} else {
								layout.removeViewAt(deleteIndex.get(j)
										- j);
								layout.getItems().remove(
										deleteIndex.get(j) - j - 1);
							}

						}
						layout.layoutChildren();
					} else {
						ViewGroup lastChild = (ViewGroup) layout.getChildAt(n);
						View item = lastChild.getChildAt(0);
						// Two presses of delete are needed: the first selects the last bubble, the
						// second removes it.
						if (item.isSelected()) {
							layout.removeViewAt(n);
							layout.getItems().remove(n - 1);
							layout.layoutChildren();
						} else {
							item.setSelected(true);
						}
					}
				}

			}
		}
		// 当收件人地址框键入回车键时
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			String recipient = finalstr;
			// Only the validity test and the name use trimmed text, so surrounding whitespace
			// stays in the stored address.
			if (recipient != null && !"".equals(recipient)) {
				//判断当键入到收件人地址框的内容是地址格式是合法
				boolean isFormatRight = AddressParser.isValidAddress(recipient.trim());
				//否，就弹出错误地址格式提示框
				if (!isFormatRight) {
					AddressParser.showFormatError(context);
					// 是，就变换成条目添加到收件人条目列表中
				} else {
					MailAddressEntry entry = new MailAddressEntry();
					int pos = recipient.indexOf("<");
					if (pos != -1) {
						String nick = AddressParser.getNickName(recipient);
						entry.name = nick;
						entry.address = recipient;
					} else {
						pos = recipient.indexOf("@");
						if (pos != -1) {
							String name = recipient.substring(0, pos).trim();
							entry.name = name;
							entry.address = name + "<" + recipient + ">";
						} else {
							entry.name = recipient;
							entry.address = recipient;
						}
					}
					layout.editText.setText("");
					layout.addItem(entry, false);
				}
			}
		}
		
		return false;
	}
}
