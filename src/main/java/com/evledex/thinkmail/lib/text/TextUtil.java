/*
 * Character checks and an escape decoder used by the charset repair code. isPlainText and
 * containsWideChar classify a string by its character ranges. decodeUnicodeEscapes turns %uXXXX
 * sequences into the characters they encode and copies the other text unchanged.
 */
package com.evledex.thinkmail.lib.text;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
	
	/**
	 * Matches one character outside printable ASCII (space to tilde) and the listed CJK ideograph,
	 * kana, Hangul and fullwidth blocks; tab, newline, Latin-1 letters and U+FFFD all match.
	 */
	public static final Pattern NON_TEXT_PATTERN = Pattern.compile("[^ -~\u3400-\u4db5\u4e00-\u9fa5\u9fa6-\u9fbb\uf900-\ufa2d\ufa30-\ufa6a\ufa70-\ufad9\\x{20000}-\\x{2a6d6}\\x{2f800}-\\x{2fa1d}\uff00-\uffef\u2e80-\u2eff\u3000-\u303f\u31c0-\u31ef\u3040-\u309f\u30a0-\u30ff\u31f0-\u31ff\uac00-\ud7af\u1100-\u11ff\u3130-\u318f]");
	
	/**
	 * True when no character matches the pattern, so an empty string counts as plain.
	 */
	public static boolean isPlainText(String src) {

        if (NON_TEXT_PATTERN.matcher(src).find()) {
            return false;
        }
        return true;
    }
	
	/**
	 * 判断字符串中是否含有双宽字符
	 */
	public static boolean containsWideChar(String content) {
		boolean isContains = false;
		char[] aContent = content.toCharArray();
		for (int i = 0; i < aContent.length; i++) {
			// 255 is the top of the ISO-8859-1 range; an empty string yields false.
			if (aContent[i] > 255) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}

	/**
	 * Same as decodeUnicodeEscapes.
	 */
	public static String unescape(String body) {
		return decodeUnicodeEscapes(body);
	}

	/**
	 * 解码unicode文本,格式: %u2345%u4F60%u1234abcd%u3456 因为是4个字节一组,所以可能存在乱码的情况
	 */
	public static String decodeUnicodeEscapes(String body) {
		Charset fromCharset = Charset.forName("UTF-16");
		Pattern pattern = Pattern.compile("%u([0-9a-fA-F]{4})");
		// Find all occurences of "%uXXXX", where X represents any hex character.
		Matcher matcher = pattern.matcher(body);
		int currentIndex = 0;
		int previousIndex = 0;
		StringBuffer result = new StringBuffer();
		// find(previousIndex) resets the matcher and resumes the search right after the previous
		// match.
		while (matcher.find(previousIndex)) {
			// 先找到要解码的字符的开始位置
			currentIndex = matcher.start();

			// 判断前一个"%uXXXX"和当前的"%uXXXX"之间是否有单纯的其它字符,有的话先途中保存
			if (currentIndex > previousIndex) {
				// substring是从开始到结束但不包含结束位置的
				result.append(body.substring(previousIndex, currentIndex));
			}
			// 找到"%uXXXX"中的XXXX部分,以作为要解码的unicode字符编码
			String hexString = matcher.group(1);
			int unicode = Integer.valueOf(hexString, 16);
			// 换成byte 数组
			byte[] bytes = new byte[4];
			// The code unit goes big-endian into the first two bytes, and the two zero bytes after
			// it decode to U+0000. For x%u0041y, the bytes 00 41 00 00 give A plus U+0000, trim
			// removes the latter, and the result is xAy.
			bytes[0] = (byte) ((unicode >> 8) & 0xFF);
			bytes[1] = (byte) (unicode & 0xFF);
			// 使用ByteBuffer装载,按utf-16解码
			result.append(String.valueOf(fromCharset.decode(ByteBuffer.wrap(bytes))).trim());
			// 下次find的位置从当前的"%uXXXX"的后面算起.
			previousIndex = matcher.end();
		}
		// 把剩余的字符添加到最后
        int nextIndex = body.length();
		if (nextIndex > previousIndex) {
			result.append(body.substring(previousIndex, nextIndex));
		}
		return result.toString();
	}
}
