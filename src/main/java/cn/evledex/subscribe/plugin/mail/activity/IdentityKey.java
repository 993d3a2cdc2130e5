package cn.evledex.subscribe.plugin.mail.activity;

/**
 * Fields of the identity header a draft carries: where the body, footer and quoted text sit in
 * the saved text, which identity wrote it, and how the editor stood. Each field is one query
 * parameter, named by getKey().
 */
public enum IdentityKey {
	LENGTH("length"),
	OFFSET("offset"),
	FOOTER_OFFSET("footerOffset"),
	PLAIN_LENGTH("plainLength"),
	PLAIN_OFFSET("plainOffset"),
	QUOTE_STYLE("quoteStyle"),
	MESSAGE_FORMAT("messageFormat"),
	SIGNATURE("signature"),
	NAME("name"),
	EMAIL("email"),
	ORIGINAL_MESSAGE("originalMessage"),
	CURSOR_POSITION("cursorPosition"),
	QUOTED_TEXT_MODE("quotedTextMode");

	private static final IdentityKey[] INTEGER_FIELDS = { LENGTH, OFFSET, FOOTER_OFFSET,
			PLAIN_LENGTH, PLAIN_OFFSET, CURSOR_POSITION };

	private final String key;

	IdentityKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * The fields whose values must parse as integers.
	 */
	public static IdentityKey[] getIntegerFields() {
		return INTEGER_FIELDS;
	}
}
