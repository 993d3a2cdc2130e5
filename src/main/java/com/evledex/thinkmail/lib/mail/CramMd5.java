package com.evledex.thinkmail.lib.mail;

import com.evledex.thinkmail.lib.mail.codec.Base64Codec;
import com.evledex.thinkmail.lib.mail.codec.HexUtil;

import java.security.MessageDigest;

/**
 * 发信协议CRAM-MD5算法
 * Generates a SASL CRAM-MD5 challenge auto response in accordance with RFC 2195.
 */
public class CramMd5 {
    /**
     * Generates a CRAM-MD5 response.
     *
     * @param username The username part of the response.
     * @param password The password used as the HMAC key.
     * @param b64Nonce The Base64 encoded server challenge taken directly from the server response.
     *
     * @return A String representing the full CRAM-MD5 response that should be Base64 encoded and sent to the server.
     *
     * @throws MessagingException Thrown if the challenge is malformed or something goes wrong with obtaining the digest.
     */
    public static String computeResponse(final String username, final String password, final String b64Nonce) {
        try {
            try {
                byte[] challenge = b64Nonce.getBytes("US-ASCII");
                return new String(computeResponse(username, password, challenge), "US-ASCII");
            } catch (MessagingException me) {
                throw me;
            } catch (Exception e) {
                throw new MessagingException("This shouldn't happen", e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    /**
     * Generates a CRAM-MD5 response.
     *
     * @param username  The username part of the response.
     * @param password  The password used as the HMAC key.
     * @param challenge The server challenge taken directly from the server response.
     *
     * @return A Base64-encoded byte array of a string representing the full CRAM-MD5 response that
     *         should be sent to the server.
     *
     * @throws MessagingException Thrown if the challenge is malformed or something goes wrong with obtaining the digest.
     */
    public static byte[] computeResponse(final String username, final String password, final byte[] challenge) throws MessagingException {
        try {
            // challenge就是普通的Base64解码
            byte[] decodedNonce = Base64Codec.decode(challenge);

            byte[] passBytes = password.getBytes("US-ASCII");
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            // If the key is longer than the 64-byte block, take the digest so
            // it fits in the 64-byte block as per RFC2195
            if (passBytes.length > 64) {
                passBytes = md5.digest(passBytes);
            }

            byte[] ipad = new byte[64];
            byte[] opad = new byte[64];
            System.arraycopy(passBytes, 0, ipad, 0, passBytes.length);
            System.arraycopy(passBytes, 0, opad, 0, passBytes.length);
            for (int i = 0; i < ipad.length; i++) {
                ipad[i] ^= 0x36;
            }
            for (int i = 0; i < opad.length; i++) {
                opad[i] ^= 0x5c;
            }
            md5.update(ipad);
            byte[] firstPass = md5.digest(decodedNonce);
            md5.update(opad);
            byte[] finalDigest = md5.digest(firstPass);
            return Base64Codec.encode((username + " " + new String(HexUtil.encodeHex(finalDigest))).getBytes("US-ASCII"));
        } catch (Exception e) {
            throw new MessagingException("Something went wrong during CRAM-MD5 computation", e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
