package com.evledex.thinkmail.lib.util;

import com.evledex.thinkmail.lib.mail.EmailAddress;

/**
 * Address list helpers for the compose screen.
 */
public class AddressUtils {

    /**
     * A token of a draft's legacy identity header, URL-decoded (UTF-8).
     */
    public static String decode(String token) {
        return android.net.Uri.decode(token);
    }

    public static boolean arrayContains(EmailAddress[] addresses, EmailAddress address) {
        for (EmailAddress a : addresses) {
            if (a.getAddress() != null && a.getAddress().equalsIgnoreCase(address.getAddress())) {
                return true;
            }
        }
        return false;
    }
}
