/*
 * Text helpers for HTML strings. Two methods swap map keys and values in plain text, one direction
 * each. A third scans img tags with regular expressions and collects their src values.
 */
package cn.evledex.subscribe.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

	public static String IMG_TAG_PATTERN = "<\\s*img\\s+([^>]*)\\s*>";

	public static String SRC_PATTERN = "src=[\"|\']*([^\"|^\']+)[\"|\']*";
	public static String PARAGRAPH_PATTERN = "<p>([^<]*)</p>";

	/**
	 * Replaces every occurrence of each key with its value, key by key in the map's iteration
	 * order, so a value that contains another key can be replaced again later.
	 */
	public static String replaceWithMap(String text, Map<String, String> map) {
		Set<String> keys = map.keySet();
		String[] keyArray = keys.toArray(new String[1]);
		for (String key : keys) {
			text = text.replace(key, map.get(key));
		}

		return text;
	}

	/**
	 * Reverse of replaceWithMap: every occurrence of each value is turned back into its key, in
	 * the same key order.
	 */
	public static String restoreWithMap(String text, Map<String, String> map) {
		Set<String> keys = map.keySet();
		String[] keyArray = keys.toArray(new String[1]);
		for (String key : keys) {
			text = text.replace(map.get(key), key);
		}

		return text;
	}

	/**
	 * Returns null for null or empty input; otherwise a list, possibly empty, with the first src
	 * value found inside each img tag, e.g. <img src="a.png"> gives a.png.
	 */
	public static List<String> extractImageSources(String html) {
		if (html == null || "".equals(html))
			return null;

		List<String> list = new ArrayList<String>();

		Pattern imgTagPattern = Pattern.compile(IMG_TAG_PATTERN);
		Pattern srcPattern = Pattern.compile(SRC_PATTERN);

		Matcher imgTagMatcher = imgTagPattern.matcher(html);

		boolean imgTagFound = imgTagMatcher.find();
		while (imgTagFound) {
			Matcher srcMatcher = srcPattern.matcher(imgTagMatcher.group(1));
			if (srcMatcher.find()) {
				list.add(srcMatcher.group(1));
			}
			imgTagFound = imgTagMatcher.find();
		}

		return list;
	}

}
