/*
 * Searches subscription items by a typed pinyin query. The query is uppercased and turned into two
 * patterns: one with % between characters, one that also splits likely syllables with spaces. Both
 * patterns go to SubscribeDbManager, but a lone i, u or v goes to a plain query. The display
 * methods keep items whose name contains the query or whose author words start with its letters.
 * They insert a header row before the first item of positions 0, 1 and 2, tracked by static flags
 * reset per search, and bind the list to a ListView through ColumnSubscribeAdapter.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.evledex.subscribe.activity.ColumnSubscribeAdapter;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.model.ContactComparator;
import cn.evledex.subscribe.model.SubscribeInfo;

/**
 * 拼音搜索工具类
 */
public class PinyinSearchUtils {
	static String[] SPECIAL_SYLLABLES = { "ai", "ao", "bo", "bu", "ci", "en",
			"er", "fu", "lu", "lv", "mu", "nu", "nv", "ou", "po", "pu", "ri",
			"si", "wo", "wu", "ye", "zi" };
	static String[] CONSONANTS = { "b", "c", "d", "f", "j", "k", "l", "m", "p",
			"q", "s", "t", "w", "x", "y", "z" };
	static String[] VOWEL_INITIALS = { "a", "e", "g", "h", "n", "o", "r" };
	static String[] ALPHABET = { "a", "b", "c", "d", "e", "f", "g", "h", "i",
			"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
			"w", "x", "y", "z" };
	static String[] A_EXCLUSIONS = { "b", "c", "d", "f", "g", "h", "i", "k",
			"l", "m", "n", "p", "r", "s", "t", "u", "w", "y", "z" };
	static String[] E_EXCLUSIONS = { "b", "c", "d", "f", "g", "h", "i", "k",
			"l", "m", "n", "p", "r", "s", "t", "u", "w", "y", "z" };
	static String[] G_EXCLUSIONS = { "n" };
	static String[] H_EXCLUSIONS = { "c", "s", "z" };
	static String[] N_EXCLUSIONS = { "a", "e", "i", "o", "u" };
	static String[] O_EXCLUSIONS = { "a", "b", "c", "d", "f", "g", "h", "i",
			"k", "l", "m", "n", "p", "r", "s", "t", "u", "w", "y", "z" };
	static String[] R_EXCLUSIONS = { "e" };
	static String[] A_SUFFIXES = { "i", "n", "o" };
	static String[] E_SUFFIXES = { "i", "n", "r" };
	static String[] I_SUFFIXES = { "a", "e", "n", "u", "o" };
	static String[] O_SUFFIXES = { "n", "u" };
	static String[] U_SUFFIXES = { "a", "e", "i", "n", "o" };
	static String[] OPEN_VOWELS = { "a", "e", "o" };
	static String[] YU_VOWELS = { "i", "u", "v" };
	static String[] SPECIAL_ENDINGS = { "ei", "on" };
	/**
	 * Set in the static block to produce pinyin without tone marks and with ü written as v.
	 */
	static net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat pinyinHelper = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
	/**
	 * Static per-search state for addWithSectionHeader; every show method resets them before
	 * building its list, so only one list can be built at a time.
	 */
	static boolean hasMagazineHeader = false;
	static boolean hasJournalHeader = false;
	static boolean hasLifeServiceHeader = false;

	static {
		pinyinHelper.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		pinyinHelper.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Returns a non-null list straight from the database query with the excluded types removed; no
	 * name or author matching is done here.
	 */
	public static List<ContactComparator> searchSubscribeByPinyin(
			String searchStr, Context context) {
		List<ContactComparator> subscribeEntries = null;
		SubscribeDbManager subscribeDbManager = new SubscribeDbManager(context);
		String pinyinStr = searchStr.toUpperCase();
		// A single letter i, u or v is sent as raw text to a separate query instead of as
		// patterns.
		if (searchStr.length() == 1 && isYuVowel(searchStr.substring(0, 1))) {
			subscribeEntries = subscribeDbManager.queryHistory(searchStr);
		} else {
			String study_titleRegex = buildTitleRegex(pinyinStr);
			String study_pinyinRegex = buildPinyinRegex(pinyinStr);
			subscribeEntries = subscribeDbManager.queryMagazinesFiltered(
					study_titleRegex, study_pinyinRegex, searchStr);
		}
		
		subscribeEntries = filterHiddenEntries(subscribeEntries);
		return subscribeEntries;
	}

	/**
	 * Null or empty input gives a new empty list; order of the kept items is preserved.
	 */
	public static List<SubscribeInfo> filterHidden(
			List<SubscribeInfo> subscribeInfos) {
		List<SubscribeInfo> subscribeEntries = new ArrayList<SubscribeInfo>();
		if (subscribeInfos != null && subscribeInfos.size() > 0) {
			for (SubscribeInfo subscribeInfo : subscribeInfos) {
				// 类型为38486或38284的条目不加入结果
				if (subscribeInfo.type == 38486 || subscribeInfo.type == 38284) {
					continue;
				}
				subscribeEntries.add(subscribeInfo);
			}
		}
		return subscribeEntries;
	}

	/**
	 * Must run before each list is built, or headers added in an earlier search would not be added
	 * again.
	 */
	public static void resetSectionFlags() {
		hasMagazineHeader = false;
		hasJournalHeader = false;
		hasLifeServiceHeader = false;
	}

	/**
	 * itemOwner is passed to the database query. The built list is then filtered by type. When the
	 * query returns null, the list view keeps its previous adapter.
	 */
	public static void showPinyinResultsByText(String searchStr,
			Context context, ListView listView, String itemOwner) {
		List<SubscribeInfo> criteria_MagazineData = null;
		List<SubscribeInfo> criteria_MagazineData_return = new ArrayList<SubscribeInfo>();
		SubscribeDbManager subscribeDbManager = new SubscribeDbManager(context);
		resetSectionFlags();
		String pinyinStr = searchStr.toUpperCase();
		if (searchStr.length() == 1 && isYuVowel(searchStr.substring(0, 1))) {
			criteria_MagazineData = subscribeDbManager.queryMagazines(
					searchStr, itemOwner);
		} else {
			String study_titleRegex = buildTitleRegex(pinyinStr);
			String study_pinyinRegex = buildPinyinRegex(pinyinStr);
			criteria_MagazineData = subscribeDbManager.queryMagazinesByRange(
					study_titleRegex, study_pinyinRegex, itemOwner);
		}

		if (criteria_MagazineData != null) {
			for (SubscribeInfo m : criteria_MagazineData) {
				// Items at position -1, the marker used for header rows, are never copied into the
				// results.
				if (m.position != -1) {

					if (m.name.toUpperCase().contains(pinyinStr)) {
						addWithSectionHeader(criteria_MagazineData_return, m);
					} else {
						int matchStringLength = pinyinStr.length();
						int matches = 0;
						// The query's characters are matched in order against the start of each
						// space-separated author word; the count carries over between words and
						// each word stops at its first mismatch. Example: author "BEI JING", query
						// "BJ": B matches in BEI, E stops that word, J matches in JING, so the
						// item is added.
						String[] auth = m.getAuthor().split(" ");
						for (int i = 0; i < auth.length; i++) {
							for (int x = 0; x < auth[i].length(); x++) {
								if (pinyinStr.substring(matches, matches + 1)
										.equals(auth[i].substring(x, x + 1))) {
									matches++;
									if (matches >= matchStringLength) {
										break;
									}
								} else {
									break;
								}
							}
							if (matches >= matchStringLength) {
								addWithSectionHeader(
										criteria_MagazineData_return, m);
								break;
							}
						}
					}
				}
			}

			criteria_MagazineData_return = filterHidden(criteria_MagazineData_return);
			ColumnSubscribeAdapter adapter = new ColumnSubscribeAdapter(context);
			adapter.setItems(criteria_MagazineData_return);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Same matching and headers as showPinyinResultsByText, with flag passed to the queries
	 * instead of an owner; the excluded-type filter is not applied here.
	 */
	public static void showPinyinResultsByFlag(String searchStr,
			Context context, ListView listView, boolean flag) {
		List<SubscribeInfo> criteria_MagazineData = null;
		List<SubscribeInfo> criteria_MagazineData_return = new ArrayList<SubscribeInfo>();
		SubscribeDbManager subscribeDbManager = new SubscribeDbManager(context);
		resetSectionFlags();
		String pinyinStr = searchStr.toUpperCase();
		if (searchStr.length() == 1 && isYuVowel(searchStr.substring(0, 1))) {
			criteria_MagazineData = subscribeDbManager.queryMagazinesByFlag(
					searchStr, flag);
		} else {
			String study_titleRegex = buildTitleRegex(pinyinStr);
			String study_pinyinRegex = buildPinyinRegex(pinyinStr);
			criteria_MagazineData = subscribeDbManager.queryMagazinesSorted(
					study_titleRegex, study_pinyinRegex, flag);
		}

		if (criteria_MagazineData != null) {
			for (SubscribeInfo m : criteria_MagazineData) {
				if (m.position != -1) {
					if (m.name.toUpperCase().contains(pinyinStr)) {
						addWithSectionHeader(criteria_MagazineData_return, m);
					} else {
						int matchStringLength = pinyinStr.length();
						int matches = 0;
						String[] auth = m.getAuthor().split(" ");
						for (int i = 0; i < auth.length; i++) {
							for (int x = 0; x < auth[i].length(); x++) {
								if (pinyinStr.substring(matches, matches + 1)
										.equals(auth[i].substring(x, x + 1))) {
									matches++;
									if (matches >= matchStringLength) {
										break;
									}
								} else {
									break;
								}
							}
							if (matches >= matchStringLength) {
								addWithSectionHeader(
										criteria_MagazineData_return, m);
								break;
							}
						}
					}
				}
			}

			Log.i("searchColumnAndMagazineByPinyin", "pinyin sqllength="
					+ criteria_MagazineData.size() + "  matchsize="
					+ criteria_MagazineData_return.size());
			ColumnSubscribeAdapter adapter = new ColumnSubscribeAdapter(context);
			adapter.setItems(criteria_MagazineData_return);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Appends m after a header row for its position 0, 1 or 2, creating each header only once per
	 * search via the static flags; items with any other position are dropped.
	 */
	private static void addWithSectionHeader(
			List<SubscribeInfo> criteria_MagazineData_return, SubscribeInfo m) {
		if (m.position == 0) {
			if (!hasMagazineHeader) {
				SubscribeInfo emptySubscribeInfo = new SubscribeInfo();
				emptySubscribeInfo.position = -1;
				emptySubscribeInfo.setName("报刊");
				criteria_MagazineData_return.add(emptySubscribeInfo);
				hasMagazineHeader = true;
			}
			criteria_MagazineData_return.add(m);
		} else if (m.position == 1) {
			if (!hasJournalHeader) {
				SubscribeInfo emptySubscribeInfo = new SubscribeInfo();
				emptySubscribeInfo.position = -1;
				emptySubscribeInfo.setName("杂志");
				criteria_MagazineData_return.add(emptySubscribeInfo);
				hasJournalHeader = true;
			}
			criteria_MagazineData_return.add(m);
		} else if (m.position == 2) {
			if (!hasLifeServiceHeader) {
				SubscribeInfo emptySubscribeInfo = new SubscribeInfo();
				emptySubscribeInfo.position = -1;
				emptySubscribeInfo.setName("生活服务");
				criteria_MagazineData_return.add(emptySubscribeInfo);
				hasLifeServiceHeader = true;
			}
			criteria_MagazineData_return.add(m);
		}
	}

	/**
	 * True only for the pairs ei and on, in any letter case.
	 */
	public static boolean isSpecialSyllable(String syllableAndInitial) {
		return containsIgnoreCase(syllableAndInitial, SPECIAL_ENDINGS);
	}

	/**
	 * Decides whether a space goes before letter initial, given the previous letter syllable. For
	 * A, E, G, H, N, O and R it is true unless the previous letter is in that letter's exclusion
	 * list: G after N gives false, G after A gives true. Any other letter is true only when it
	 * repeats the previous one. initial is compared case-sensitively, so it must be uppercase.
	 */
	public static boolean matchesInitial(String initial, String syllable) {
		if (initial.equals("A")) {
			return !containsIgnoreCase(syllable, A_EXCLUSIONS);
		} else if (initial.equals("E")) {
			return !containsIgnoreCase(syllable, E_EXCLUSIONS);
		} else if (initial.equals("G")) {
			return !containsIgnoreCase(syllable, G_EXCLUSIONS);
		} else if (initial.equals("H")) {
			return !containsIgnoreCase(syllable, H_EXCLUSIONS);
		} else if (initial.equals("N")) {
			return !containsIgnoreCase(syllable, N_EXCLUSIONS);
		} else if (initial.equals("O")) {
			return !containsIgnoreCase(syllable, O_EXCLUSIONS);
		} else if (initial.equals("R")) {
			return !containsIgnoreCase(syllable, R_EXCLUSIONS);
		} else if (initial.equals(syllable)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Whole-string, case-insensitive match against each entry; no substring matching.
	 */
	public static boolean containsIgnoreCase(String string, String[] list) {
		for (int i = 0; i < list.length; i++) {
			if (string.equalsIgnoreCase(list[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops entries whose wrapped entry has either excluded type; entries with a null entry are
	 * kept, and null input gives an empty list.
	 */
	private static List<ContactComparator> filterHiddenEntries(
			List<ContactComparator> entries) {

		List<ContactComparator> entriesList = new ArrayList<ContactComparator>();
		if (entries != null && entries.size() > 0) {
			for (ContactComparator entry : entries) {
				// 类型为38486或38284的条目不加入结果
				if (entry.entry != null
						&& (entry.entry.type == 38486 || entry.entry.type == 38284)) {
					continue;
				}
				entriesList.add(entry);
			}
		}
		return entriesList;
	}

	public static boolean isOpenVowel(String syllableAndInitial) {
		return containsIgnoreCase(syllableAndInitial, OPEN_VOWELS);
	}

	/**
	 * Decides whether "% " follows vowel suffix, given the next letter: true unless the next
	 * letter is in that vowel's suffix list, always true for V, false for any other letter.
	 * Example: A then N gives false, A then B gives true.
	 */
	public static boolean matchesVowelSuffix(String suffix, String nextSyllable) {
		if (suffix.equals("A")) {
			return !containsIgnoreCase(nextSyllable, A_SUFFIXES);
		} else if (suffix.equals("E")) {
			return !containsIgnoreCase(nextSyllable, E_SUFFIXES);
		} else if (suffix.equals("I")) {
			return !containsIgnoreCase(nextSyllable, I_SUFFIXES);
		} else if (suffix.equals("O")) {
			return !containsIgnoreCase(nextSyllable, O_SUFFIXES);
		} else if (suffix.equals("U")) {
			return !containsIgnoreCase(nextSyllable, U_SUFFIXES);
		} else if (suffix.equals("V")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isYuVowel(String vowelInitial) {
		return containsIgnoreCase(vowelInitial, YU_VOWELS);
	}

	public static boolean isConsonant(String consonantInitial) {
		return containsIgnoreCase(consonantInitial, CONSONANTS);
	}

	/**
	 * Puts % between every pair of characters, e.g. ABC gives A%B%C; empty input gives an empty
	 * string.
	 */
	public static String buildTitleRegex(String titleString) {
		StringBuilder titleRegexStringBuilder = new StringBuilder();
		for (int i = 0; i < titleString.length(); i++) {
			titleRegexStringBuilder.append(titleString.charAt(i));
			if (i < titleString.length() - 1) {
				titleRegexStringBuilder.append("%");
			}
		}
		Log.i("GetSearchTitleReg", "pinyin TitleReg="
				+ titleRegexStringBuilder);
		return titleRegexStringBuilder.toString();
	}

	/**
	 * Spaces are removed first. Each letter gets a space before it when it is a consonant or
	 * matchesInitial allows. "% " follows when matchesVowelSuffix allows. A % follows unless the
	 * next letter is i, u or v, or is an a, e or o that starts ei or on. Example: BJ gives "B% J":
	 * J is not a vowel, so B gets %, and J, a consonant, gets a space.
	 */
	public static String buildPinyinRegex(String pinyinString) {
		String study_pinyinRegex;
		StringBuilder pinyinRegexStringBuilder = new StringBuilder();
		String MagazineName = pinyinString.replaceAll(" ", "");

		for (int i = 0; i < MagazineName.length(); i++) {
			if (i > 0) {
				if (isConsonant(MagazineName.substring(i, i + 1))) {
					pinyinRegexStringBuilder.append(" ");
				} else if (matchesInitial(MagazineName.substring(i, i + 1),
						MagazineName.substring(i - 1, i))) {
					pinyinRegexStringBuilder.append(" ");
				}
			}
			pinyinRegexStringBuilder.append(MagazineName.charAt(i));

			if (i < MagazineName.length() - 1) {
				if (matchesVowelSuffix(MagazineName.substring(i, i + 1),
						MagazineName.substring(i + 1, i + 2))) {
					pinyinRegexStringBuilder.append("% ");
				}
			}

			if (i < MagazineName.length() - 1) {
				if (!isYuVowel(MagazineName.substring(i + 1, i + 2))) {
					if (isOpenVowel(MagazineName.substring(i + 1, i + 2))) {
						if (i < MagazineName.length() - 2) {
							if (isSpecialSyllable(MagazineName.substring(i + 1,
									i + 3))) {
							} else {
								pinyinRegexStringBuilder.append("%");
							}
						} else {
							pinyinRegexStringBuilder.append("%");
						}
					} else {
						pinyinRegexStringBuilder.append("%");
					}

				}

			}

		}
		// With nothing built, as for empty or all-space input, a fixed letter string is returned
		// instead of an empty pattern.
		if (pinyinRegexStringBuilder.toString().length() == 0) {
			study_pinyinRegex = "ABCDEFGHIGKLMNOPQRSTUVWXYZ";
		} else {
			Log.i("GetSearchTitleReg", "pinyin PinyinReg=["
					+ pinyinRegexStringBuilder + "]");
			study_pinyinRegex = pinyinRegexStringBuilder.toString();
		}
		return study_pinyinRegex;
	}
}
