/*
 * Computes the MD5 digest of a string and renders it as lowercase hex.
 */
package cn.evledex.framework.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	/**
	 * 计算inputString的MD5值，返回小写十六进制字符串；不支持MD5时返回null
	 */
	public static final String md5Hex(final String inputString) {

		String resultString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently across devices.
			byte[] bt = md.digest(inputString.getBytes());
			StringBuffer hex = new StringBuffer();
			// 把摘要转换成十六进制的字符串形式
			for (int i = 0; i < bt.length; i++) {
				// Single-digit bytes get a leading zero, e.g. 0x0a becomes "0a", keeping 32
				// characters for the 16-byte digest.
				if (Integer.toHexString(0xFF & bt[i]).length() == 1)
					hex.append("0").append(Integer.toHexString(0xFF & bt[i]))
							;
				else
					hex.append(Integer.toHexString(0xFF & bt[i]));
			}
			resultString = hex.toString();
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}
		return resultString;
	}

}
