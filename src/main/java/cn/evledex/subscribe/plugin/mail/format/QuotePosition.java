/*
 * Selects which QuoteBuffer cursor receives the quote block when the text is built.
 */
package cn.evledex.subscribe.plugin.mail.format;

public enum QuotePosition {
	BEFORE_QUOTE,

	AFTER_QUOTE
}
