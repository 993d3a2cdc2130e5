package com.evledex.thinkmail.lib;

/**
 * "suffix=server" pairs giving the web-mail server of an address domain; read by
 * MailUtils.getServerParam. No domain has one yet.
 */
public class DomainMappings {
    public static String[] serverMappings = new String[0];
}
