package com.evledex.thinkmail.lib.mail;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns server settings into the URIs an Account keeps, and back.
 * <p>
 * Store URIs look like {@code imap://PLAIN:user:password@host:143/}, with {@code imap+tls} or
 * {@code imap+ssl} for STARTTLS or SSL. Transport URIs look like
 * {@code smtp://user:password:AUTOMATIC@host:25}, with {@code smtp+tls} or {@code smtp+ssl}.
 * User name and password are URL-encoded.
 */
public class StoreSettingsFactory {

    public static String createStoreUri(ServerSettings server) {
        String scheme;
        switch (server.connectionSecurity) {
            case SSL_TLS_OPTIONAL:
            case SSL_TLS_REQUIRED:
                scheme = "imap+ssl";
                break;
            case STARTTLS_OPTIONAL:
            case STARTTLS_REQUIRED:
                scheme = "imap+tls";
                break;
            default:
                scheme = "imap";
        }
        String userInfo = server.authenticationType + ":" + encode(server.username) + ":" + encode(server.password);
        String prefix = server.extra == null || server.extra.get("pathPrefix") == null ? "" : server.extra.get("pathPrefix");
        try {
            return new URI(scheme, userInfo, server.host, server.port, "/" + prefix, null, null).toString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Can't create store URI", e);
        }
    }

    public static ServerSettings decodeStoreUri(String uri) throws MessagingException2 {
        return decode(uri, "imap", 143, 993, false);
    }

    public static ServerSettings decodeTransportUri(String uri) throws MessagingException2 {
        return decode(uri, "smtp", 25, 465, true);
    }

    /**
     * The user info holds "auth:user:password" in store URIs and "user:password:auth" in
     * transport URIs; "user:password" alone is read the same in both.
     */
    private static ServerSettings decode(String text, String type, int plainPort, int sslPort, boolean authLast)
            throws MessagingException2 {
        URI uri;
        try {
            uri = new URI(text);
        } catch (URISyntaxException e) {
            throw new MessagingException2("Invalid server URI " + text, e);
        }
        String scheme = uri.getScheme();
        ConnectionSecurity security;
        int port = plainPort;
        if (scheme.equals(type)) {
            security = ConnectionSecurity.NONE;
        } else if (scheme.equals(type + "+tls") || scheme.equals(type + "+tls+")) {
            security = ConnectionSecurity.STARTTLS_REQUIRED;
        } else if (scheme.equals(type + "+ssl") || scheme.equals(type + "+ssl+")) {
            security = ConnectionSecurity.SSL_TLS_REQUIRED;
            port = sslPort;
        } else {
            throw new MessagingException2("Unsupported protocol " + scheme);
        }
        if (uri.getPort() != -1) {
            port = uri.getPort();
        }
        String authType = "PLAIN";
        String username = null;
        String password = null;
        if (uri.getUserInfo() != null) {
            String[] parts = uri.getUserInfo().split(":", -1);
            if (parts.length >= 3) {
                authType = authLast ? parts[2] : parts[0];
                username = decode(authLast ? parts[0] : parts[1]);
                password = decode(authLast ? parts[1] : parts[2]);
            } else {
                username = decode(parts[0]);
                password = parts.length > 1 ? decode(parts[1]) : null;
            }
        }
        Map<String, String> extra = new HashMap<String, String>();
        String path = uri.getPath();
        extra.put("pathPrefix", path != null && path.length() > 1 ? path.substring(1) : "");
        return new ServerSettings(type.toUpperCase(), uri.getHost(), port, security, authType, username, password, extra);
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
