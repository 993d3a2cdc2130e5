/*
 * Turns text into lowercase toneless pinyin with pinyin4j, either as space-separated syllables or
 * as a run of initials. Both methods walk the string char by char. Chars above 128 are looked up,
 * the first reading of a polyphonic char is used, and chars with no reading are dropped. Other
 * chars are copied as they are.
 */
package cn.evledex.framework.contacts;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

	public static String toPinyinInitials(String str){
		// Null, empty or blank input yields an empty string.
		if (str == null || "".equals(str.trim())) {
			return "";
		}
		
		StringBuffer buffer = new StringBuffer();
		char[] current = str.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < current.length; ++i) {
			if (current[i] > 128) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(current[i], format);
					if (pinyins != null) {
						// Only the first letter of the syllable is kept, so "张三" gives "zs".
						buffer.append(pinyins[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				buffer.append(current[i]);
			}
		}
		
		// \W also removes spaces, so "张三 Bob" becomes "zsBob".
		return buffer.toString().replaceAll("\\W", "").trim();
	}
	
	public static String toPinyin(String str) {
		if (str == null || "".equals(str.trim())) {
			return "";
		}
		
		StringBuffer buffer = new StringBuffer();
		char[] current = str.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < current.length; ++i) {
			if (current[i] > 128) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(current[i], format);
					if (pinyins != null) {
						// A trailing space after each syllable keeps them apart: "张三" builds
						// "zhang san " before the final trim.
						buffer.append(pinyins[0]).append(' ');
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				buffer.append(current[i]);
			}
		}
		
		// Syllables stay apart, as in the address book's served pinyin the search pattern reads.
		return buffer.toString().replaceAll("[^\\w ]", "").trim();
	}
	
}
