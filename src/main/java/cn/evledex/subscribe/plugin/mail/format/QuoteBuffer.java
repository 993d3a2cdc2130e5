/*
 * Holds a reply body with two insertion points and a separate quote block; toString splices the
 * quote in at the cursor chosen by the position, without keeping it in the body.
 */
package cn.evledex.subscribe.plugin.mail.format;

import java.io.Serializable;

public class QuoteBuffer implements Serializable {
	private int beforeCursor = 0;
	private int afterCursor = 0;
	private StringBuilder text = new StringBuilder();
	private StringBuilder quoteText = new StringBuilder();
	private QuotePosition position = QuotePosition.BEFORE_QUOTE;

	public String getText() {
		return text.toString();
	}

	public void setBeforeCursor(int beforeCursor) {
		// Out-of-range values fall back to the start, so the text must be set before the cursors.
		if (beforeCursor < 0 || beforeCursor > text.length())
			beforeCursor = 0;
		this.beforeCursor = beforeCursor;
	}

	public void setPosition(QuotePosition position) {
		this.position = position;
	}

	public void insertBeforeCursor(String input) {
		text.insert(beforeCursor, input);
		// This keeps the after-cursor on the same character, assuming it is not below the
		// before-cursor: with before 0 and after 10, inserting "Hi" moves after to 12.
		afterCursor += input.length();
	}

	public void setText(StringBuilder text) {
		this.text = text;
	}

	public int getCursor() {
		return position == QuotePosition.BEFORE_QUOTE ? beforeCursor : afterCursor;
	}

	public void setAfterCursor(int afterCursor) {
		int length = text.length();
		// Out-of-range values fall back to the end of the current text.
		if (afterCursor < 0 || afterCursor > length)
			afterCursor = length;
		this.afterCursor = afterCursor;
	}

	public void insertAfterCursor(String input) {
		text.insert(afterCursor, input);
		afterCursor += input.length();
	}

	public int getAfterCursor() {
		return afterCursor;
	}

	public void setQuoteText(String quoteText) {
		this.quoteText = new StringBuilder(quoteText);
	}

	@Override
	public String toString() {
		int position = getCursor();

		// 临时插入引用文本生成结果，再从正文中移除
		String result = text.insert(position, quoteText.toString()).toString();
		// Deleting the same span restores the body, so repeated calls give the same result.
		text.delete(position, position + quoteText.length());

		return result;
	}

}
