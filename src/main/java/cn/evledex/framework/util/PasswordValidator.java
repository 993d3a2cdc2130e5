package cn.evledex.framework.util;

import java.util.regex.Pattern;

public class PasswordValidator {
	/**
	 * Forward and reverse runs. A part is trivial when it appears contiguously in any of these.
	 */
	private static final String[] SEQUENCES = new String[] {
            "abcdefghijklmnopqrstuvwxyz",
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ",
            "0123456789",
            "9876543210",
            "zyxwvutsrqponmlkjihgfedcba",
            "ZYXWVUTSRQPONMLKJIHGFEDCBA",
            "$#",
            "#$" };
	
	/**
	 * Returns 0 when valid, otherwise the first failing code. password must not be null; account
	 * may be, and then never matches.
	 */
	public static int checkPasswordStrength(String password, String account){
		final int PWD_TOO_EMPTY = 1;
		final int PWD_TOO_SHORT = 2;
		final int PWD_INVALID = 3;
		final int PWD_SEQUENCE = 4;
		final int PWD_TWO_PART_SEQUENCE = 5;
		final int PWD_EQUAL_ACCOUNT = 6;
		final int PWD_SHORT_NUMBER = 7;
		
		// 密码强度安全校验
		// 长度校验
		int pwdStatus = 0;//密码状态；0,有效；1,空；2，太短或者太长；3，校验不通过(含有非法字符);4,ABCD递增顺序，ABC递减等;5,两段组合成ABCDEF;
		// Checks run in this order and the first hit wins. The length checks come first so the
		// helpers, which call charAt(0) and substring(1), never see an empty string.
		int pwdLength = password.length();
		if (pwdLength == 0) {
			pwdStatus = PWD_TOO_EMPTY;//密码不能为空
		} else if (pwdLength < 6 || pwdLength > 30) {
			pwdStatus = PWD_TOO_SHORT;//新密码和确认密码只支持6个字符到30个字符，不能为空，请以更长的密码重试Toast
		} else if (Pattern.compile("[^\\da-zA-Z_~@#$]").matcher(password).find()) { // 校验特殊字符，密码格式：由数字、大小写字母、下划线及~@#$特殊字符组成的字符串
			// 密码含有非法字符
			pwdStatus = PWD_INVALID;//密码中只能包含数字，字母及特殊字符（_ ~ @ # $）
		} else if (isTrivialPattern(password)){
			pwdStatus = PWD_SEQUENCE;//密码过于简单，请选择其他密码
		} else if (isTwoPartPattern(password)){
			// 密码两部分为子序列
			pwdStatus = PWD_TWO_PART_SEQUENCE;//密码过于简单，请选择其他密码
		} else if (isEqual(password, account)){
			pwdStatus = PWD_EQUAL_ACCOUNT;//密码不能和账户名一致
		}  else if (isShortNumeric(password)){
			pwdStatus = PWD_SHORT_NUMBER;//纯数字密码至少需要8位
		}
		
		return pwdStatus;
	}
	

	/**
	 * pattern:
	 *  13[4-9]
		15[0-2]
		15[7-9]
		18[2378]
		147
		
		11位手机号码
	 */
	public static boolean isCmccNumber(String number) {
		// Exactly 11 digits, optionally preceded by 86, so 13 digits with the prefix.
		return Pattern.matches("^((86)?13)[4-9][0-9]{8}$|^((86)?15)[012789][0-9]{8}$|^((86)?18)[2378][0-9]{8}$|^((86)?14)[7][0-9]{8}$", number);
	}

	/**
	 * pattern:
	 *  总结：以13、15、18、14开头  
	 *  13[0-9]
		15[012356789]
		18[02356789]
		147
	 */
	public static boolean isMobileNumber(String number) {
		// Same layout as isCmccNumber, but 13 accepts any third digit.
		return Pattern.matches("^((86)?13)[0-9]{9}$|^((86)?15)[012356789][0-9]{8}$|^((86)?18)[02356789][0-9]{8}$|^((86)?14)[7][0-9]{8}$", number);
	}
	
	private static boolean isEqual(String password, String account){
		// Case-sensitive exact match.
		return password.equals(account);
	}
	
	/**
	 * Catches a run or repeat with one stray character at either end. For "abcdef1" the head
	 * "abcdef" is trivial.
	 */
	private static boolean isTrivialPattern(String password){
		// 去掉头部
        String tail = password.substring(1);
        if (isTrivial(tail)){
        	return true;
        }
        
        //去掉尾部
        String head = password.substring(0, password.length() - 1);
        return isTrivial(head);
	}
	
	/**
	 * Tries every split point, and each half is non-empty. For "abc123" the split at 3 gives "abc"
	 * and "123", both trivial.
	 */
	private static boolean isTwoPartPattern(String password){
		boolean twoPart = false;
		
		// 枚举出合法前半段
		for (int i = 1; i < password.length(); i ++){
			if (isTrivial(password.substring(0, i)) && isTrivial(password.substring(i, password.length()))){
				twoPart = true;
				break;
			}
		}
		
		return twoPart;
	}
	
	private static boolean isShortNumeric(String password){
		// Combined with the 6-character minimum, this rejects only all-digit passwords of 6 or 7.
		return Pattern.matches("^[\\d]+$", password) && password.length() < 8;
	}

	/**
	 * Returns whether a password is too simple.
	 *
	 * @param password a password.
	 * @return <code>true</code> if the password is a single repeating
	 *         character or a substring of a known character sequence;
	 *         <code>false</code> otherwise.
	 */
	private static boolean isTrivial(String password) {
        return isSingleCharRepeat(password) || isSequenceSubstring(password);
	}

	/**
	 * Returns whether a password contains only one repeating character.
	 *
	 * @param password a password to be validated.
	 * @return <code>true</code> if the password contains only one repeating
	 *         character; <code>false</code> otherwise.
	 */
	private static boolean isSingleCharRepeat(String password) {
	    // The first character, quoted as a literal, becomes the regex, e.g. "aaaa" is tested against
	    // "^\Qa\E+$". Needs a non-empty string.
	    return Pattern.matches("^" + Pattern.quote(String.valueOf(password.charAt(0))) + "+$", password);
	}

	/**
	 * Returns whether a password is a substring of a character sequence.
	 *
	 * @param password a password to be validated.
	 * @return <code>true</code> if the password is a substring of a character
	 *         sequence; <code>false</code> otherwise.
	 */
	private static boolean isSequenceSubstring(String password) {
		boolean isSubstring = false;
	    for (String candidate : SEQUENCES) {
	        // indexOf accepts only contiguous runs, e.g. "cba" is found in the reversed alphabet.
	        if (candidate.indexOf(password) >= 0) {
	        	isSubstring = true;
	        	break;
	        }
	    }
		return isSubstring;
	}
}
