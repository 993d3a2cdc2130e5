package cn.evledex.framework.contacts;

import b.a.a.e;

public class PinyinUtils {

	/**
	 * Null or blank input returns "".
	 */
	public static String toPinyinInitials(String str){
		if (str == null || "".equals(str.trim())) {
			return "";
		}
		
		StringBuffer buffer = new StringBuffer();
		char[] current = str.toCharArray();
		b.a.a.a.b_2 format = new b.a.a.a.b_2();
		format.a(b.a.a.a.a_2.b);
		format.a(b.a.a.a.c_2.b);
		for (int i = 0; i < current.length; ++i) {
			// Characters above 128 go through the conversion and are dropped when it returns null
			// or throws; the rest are copied unchanged.
			if (current[i] > 128) {
				try {
					String[] pinyins = e.a(current[i], format);
					if (pinyins != null) {
						// Only the first letter of the first candidate is kept.
						buffer.append(pinyins[0].charAt(0));
					}
				} catch (b.a.a.a.a.a_2 e) {
					e.printStackTrace();
				}
			} else {
				buffer.append(current[i]);
			}
		}
		
		// \W removes everything except ASCII letters, digits and underscore, so spaces,
		// punctuation and unconverted non-ASCII characters disappear.
		return buffer.toString().replaceAll("\\W", "").trim();
	}
	
	public static String toPinyin(String str) {
		if (str == null || "".equals(str.trim())) {
			return "";
		}
		
		StringBuffer buffer = new StringBuffer();
		char[] current = str.toCharArray();
		b.a.a.a.b_2 format = new b.a.a.a.b_2();
		format.a(b.a.a.a.a_2.b);
		format.a(b.a.a.a.c_2.b);
		for (int i = 0; i < current.length; ++i) {
			if (current[i] > 128) {
				try {
					String[] pinyins = e.a(current[i], format);
					if (pinyins != null) {
						buffer.append(pinyins[0]);
					}
				} catch (b.a.a.a.a.a_2 e) {
					e.printStackTrace();
				}
			} else {
				buffer.append(current[i]);
			}
		}
		
		return buffer.toString().replaceAll("\\W", "").trim();
	}
	
}
