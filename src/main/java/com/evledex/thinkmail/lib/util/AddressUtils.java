package com.evledex.thinkmail.lib.util;

import com.evledex.thinkmail.lib.mail.EmailAddress;

/**
 * Address list helpers for the compose screen.
 */
public class AddressUtils {

    /**
     * The addresses of a header value such as "A &lt;a@x.com&gt;, b@y.com".
     */
    public static EmailAddress[] decode(String addressList) {
        return EmailAddress.parseAddresses(addressList);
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
