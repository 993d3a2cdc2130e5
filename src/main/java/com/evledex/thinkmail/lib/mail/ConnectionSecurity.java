/*
 * The transport-security choices a mail connection can be configured with.
 */
package com.evledex.thinkmail.lib.mail;

public enum ConnectionSecurity {
    NONE, STARTTLS_OPTIONAL, STARTTLS_REQUIRED, SSL_TLS_OPTIONAL, SSL_TLS_REQUIRED
}
