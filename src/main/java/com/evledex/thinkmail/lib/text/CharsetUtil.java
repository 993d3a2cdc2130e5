/*
 * Re-reads a string's characters as ISO-8859-1 bytes and decodes those bytes again as GBK, GB2312
 * or UTF-8. fixCharset leaves alone text that a charset detector reports as ASCII, and otherwise
 * calls convertCharset with UTF-8 as the hint. convertCharset only works on strings whose
 * characters are all at or below U+00FF. It keeps a re-decoded result only if TextUtil's checks
 * accept it, then tries a fallback charset, and otherwise returns the input. stripReplacementChars
 * passes text to CharsetConverter only when two replacement characters appear in a row.
 */
package com.evledex.thinkmail.lib.text;

import android.text.TextUtils;

import com.evledex.thinkmail.lib.mail.body.CharsetConverter;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class CharsetUtil {

	public static String fixCharset(String in) {
		if (TextUtils.isEmpty(in))
			return in;
		String outstr = null;
		try {
			String body = in;
			byte[] bodybytes = null;
			String isodetectedcharset = null;
			// Detection runs only when the default charset is not ISO-8859-1; an unknown detected
			// name makes Charset.forName throw, which is caught and falls through to the UTF-8
			// conversion.
			if (Charset.forName("ISO-8859-1") != Charset.defaultCharset()) {
				isodetectedcharset = Charset.forName("ISO-8859-1").displayName();
			}
			if (null != isodetectedcharset) {
				bodybytes = body.getBytes(isodetectedcharset);
				String ishardcodecharset = null;
				ishardcodecharset = CharsetDetector.detectCharset(bodybytes);
				if (null != ishardcodecharset) {
					if (Charset.forName("ASCII") == Charset.forName(ishardcodecharset)) {
						outstr = body;
						return outstr;
					}
				}
			}
		} catch (Exception e) {
			// 检测失败时仍按utf-8转换
		}
		// Fix charset
		outstr = convertCharset(in, "utf-8");
		return outstr;
	}

	public static String convertCharset(String strIn, String strCode) {
		String strOut = "";
		try {
			String DEFAULT_ANSI_CHARSET = "gbk";
			String DEFAULT_UTF8_CHARSET = "utf-8";
			String detectedCode = DEFAULT_ANSI_CHARSET;
			String defaultCharset = DEFAULT_UTF8_CHARSET;
			// An empty or null input yields an empty string, not null.
			if (!TextUtils.isEmpty(strIn)) {

				if (!TextUtils.isEmpty(strCode)) {
					detectedCode = strCode;
					if ("x-gbk".equalsIgnoreCase(strCode)) {
						detectedCode = "gbk";
					} else if ("x-utf-8".equalsIgnoreCase(strCode)) {
						detectedCode = "utf-8";
					}

					// The fallback is GBK for any hint other than gbk, and UTF-8 when the hint is
					// gbk or absent.
					if (!detectedCode.equalsIgnoreCase(DEFAULT_ANSI_CHARSET)) {
						defaultCharset = DEFAULT_ANSI_CHARSET;
					}

					if (detectedCode.equalsIgnoreCase(DEFAULT_ANSI_CHARSET)
							|| detectedCode.equalsIgnoreCase("gb2312")
							|| detectedCode.equalsIgnoreCase(DEFAULT_UTF8_CHARSET)) {
					} else {
						// Hints other than gbk, gb2312 and utf-8 leave the text untouched.
						return strIn;
					}
				}

				// A character above U+00FF means the text is not raw bytes, so it is returned as
				// is.
				if (!TextUtil.containsWideChar(strIn)) {
					strOut = new String(strIn.getBytes("ISO8859_1"), detectedCode);
					// A UTF-8 result is kept only if isPlainText accepts it, and a GBK or GB2312
					// result only if it has a character above U+00FF. For example, with hint utf-8
					// the bytes E4 B8 AD decode to a CJK ideograph and are kept; a rejected result
					// is retried in the fallback charset.
					if ((detectedCode.equalsIgnoreCase("utf-8")
							|| detectedCode.equalsIgnoreCase("utf8") || TextUtil.containsWideChar(strOut))
							&& (!(detectedCode.equalsIgnoreCase("utf-8") || detectedCode.equalsIgnoreCase("utf8"))
									|| TextUtil.isPlainText(strOut))) {
					} else {

						String newOut = new String(strIn.getBytes("ISO8859_1"), defaultCharset);
						// The fallback result is used only if it contains a wide character;
						// otherwise the original string is returned.
						if (TextUtil.containsWideChar(newOut)) {
							strOut = newOut;
						} else {
							strOut = strIn;
						}
					}
				} else {
					strOut = strIn;
				}
			}
		} catch (Exception e) {
			strOut = strIn;
		}
		return strOut;
	}

	public static String stripReplacementChars(String text, String charset) throws UnsupportedEncodingException {
		byte[] encoded = text.getBytes("utf-8");
		boolean tofix = false;
		// 查找连续两个替换字符 U+FFFD 的utf-8编码
		for (int i = 0; i < (encoded.length - 5); i++) {
			if ((ByteUtil.toUnsigned(encoded[i]) == 239) &&
					(ByteUtil.toUnsigned(encoded[i + 1]) == 191) &&
					(ByteUtil.toUnsigned(encoded[i + 2]) == 189) &&
					(ByteUtil.toUnsigned(encoded[i + 3]) == 239) &&
					(ByteUtil.toUnsigned(encoded[i + 4]) == 191) &&
					(ByteUtil.toUnsigned(encoded[i + 5]) == 189)) {
				tofix = true;
			}
		}
		// Text without such a pair is returned as the same string.
		return tofix ? CharsetConverter.convert(text, "iso-8859-1") : text;
	}
}
