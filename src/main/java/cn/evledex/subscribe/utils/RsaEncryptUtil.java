/*
 * Encrypts a string with a public RSA key embedded in the code. The string's UTF-8 bytes go
 * through rsaPublicEncrypt, and TextCodec re-encodes the cipher bytes into a string.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import cn.evledex.framework.digest.TextCodec;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptUtil {

	/**
	 * 用内嵌的RSA公钥加密字符串
	 */
	public static final String encryptWithEmbeddedKey(Context context,
			String originData) throws UnsupportedEncodingException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// 加密
		byte[] encryptData = rsaPublicEncrypt(originData.getBytes("UTF-8"),
				TextCodec
						.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC8/5fWpC31N2bUWscSh87fDrUWl67ZkOFCMY3MEE7ghpsTPrpC8vN+gI11QGmlDxET5NicJNeXnJs/duKAIJOwl0eS9hW17dLi6WYF9WPMjGF5Q3McsjRtJNoLCaIfpYxU0vq9R+nFX95nl7U0Rey0mLHj7RWJOfDQfy0LSfDLowIDAQAB"));
		// TextCodec.encode turns the raw cipher bytes into text bytes; ISO8859-1 then maps each
		// byte to exactly one char, so nothing is lost building the String.
		byte[] data = TextCodec.encode(encryptData);
		return new String(data, "ISO8859-1");
	}

	/**
	 * RSA公钥加密
	 */
	public static byte[] rsaPublicEncrypt(byte[] data, byte[] publicKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		// publicKey must be an X.509 SubjectPublicKeyInfo encoding, otherwise generatePublic
		// throws InvalidKeySpecException.
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey key = keyFactory.generatePublic(keySpec);
		// PKCS#1 v1.5 padding takes 11 bytes, so input longer than the key's modulus length minus
		// 11 fails with IllegalBlockSizeException. The random padding makes each call's output
		// differ.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encryptData = cipher.doFinal(data);
		return encryptData;
	}

}
