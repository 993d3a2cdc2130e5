package com.evledex.thinkmail.lib.commonutil;

import com.evledex.thinkmail.lib.mail.MessagingException2;

/**
 * Logs mail errors through TmLog.
 */
public class LogUtil {

    public static void error(String tag, String message, MessagingException2 e) {
        TmLog.error(tag, message, e);
    }
}
