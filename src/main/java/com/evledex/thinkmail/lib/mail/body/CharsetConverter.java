package com.evledex.thinkmail.lib.mail.body;

import android.webkit.MimeTypeMap;

import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.MimeMultipart;
import com.evledex.thinkmail.lib.mail.OwnedEntity;
import com.evledex.thinkmail.lib.mail.Part;
import com.evledex.thinkmail.lib.mail.TransportStream;

import jakarta.mail.internet.MimeUtility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Header and charset helpers for MIME parts: RFC 2047 words, header parameters, file names and
 * MIME types. The decoding itself is Jakarta Mail's.
 */
public class CharsetConverter {

    /**
     * Decodes RFC 2047 encoded words ("=?charset?B?...?=").
     */
    public static String decode(String text) throws UnsupportedEncodingException {
        return text == null ? null : MimeUtility.decodeText(text);
    }

    /**
     * Like decode, but a word that can't be decoded stays as it is.
     */
    public static String decodeHeader(String text) {
        try {
            return decode(text);
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Removes the line breaks of a folded header.
     */
    public static String unfold(String text) {
        return text == null ? null : text.replaceAll("\r|\n", "");
    }

    public static String unfoldAndDecode(String text) {
        return decodeHeader(unfold(text));
    }

    /**
     * The value of a parameter of a header such as Content-Type ("name") or Content-Disposition
     * ("filename", "size"), without quotes; with no name, the header's first value. Null when
     * missing.
     */
    public static String getHeaderParameter(String header, String name) {
        if (header == null) {
            return null;
        }
        String[] parts = unfold(header).split(";");
        if (name == null) {
            return parts[0].trim();
        }
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i].trim();
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String value = part.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    public static String getParameter(String header, String name) {
        return getHeaderParameter(header, name);
    }

    /**
     * A file name as the message carried it, decoded from RFC 2047 or RFC 2231 form.
     */
    public static String decodeFileName(String messageId, String name) {
        if (name == null) {
            return null;
        }
        Matcher rfc2231 = Pattern.compile("^([^']*)'[^']*'(.*)$").matcher(name);
        if (rfc2231.matches() && rfc2231.group(2).contains("%")) {
            try {
                return java.net.URLDecoder.decode(rfc2231.group(2).replace("+", "%2B"),
                        rfc2231.group(1).length() > 0 ? rfc2231.group(1) : "UTF-8");
            } catch (Exception e) {
                return name;
            }
        }
        return decodeHeader(name);
    }

    public static String decodeName(String messageId, String name) {
        return decodeFileName(messageId, name);
    }

    /**
     * A key naming one attachment of one message.
     */
    public static String buildAttachmentKey(String messageId, String name) {
        return messageId + "/" + name;
    }

    /**
     * The extension of a file name, lower case, or null.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = getHeaderParameter(fileName, "name");
        if (name != null) {
            fileName = name;
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot == fileName.length() - 1 ? null : fileName.substring(dot + 1).toLowerCase();
    }

    public static String getFileExtension(String contentType) {
        return getExtensionByMimeType(contentType);
    }

    /**
     * The usual extension of a MIME type (the part before ";" of a Content-Type), or null.
     */
    public static String getExtensionByMimeType(String contentType) {
        if (contentType == null) {
            return null;
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(getHeaderParameter(contentType, null).toLowerCase());
    }

    public static String getMimeTypeByExtension(String fileName) {
        String extension = getExtension(fileName);
        String mimeType = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType == null ? "application/octet-stream" : mimeType;
    }

    /**
     * The MIME type to open an attachment with: its own, else (none, or application/octet-stream)
     * the one its file name's extension tells.
     */
    public static String resolveFileName(String mimeType, String name) {
        if (mimeType != null && mimeType.length() > 0 && !mimeType.equalsIgnoreCase("application/octet-stream")) {
            return mimeType;
        }
        return getMimeTypeByExtension(name);
    }

    /**
     * Re-decodes text whose bytes were read in one charset as another.
     */
    public static String convert(String text, String charset) {
        if (text == null || !Charset.isSupported(charset)) {
            return text;
        }
        return new String(text.getBytes(Charset.forName("ISO-8859-1")), Charset.forName(charset));
    }

    /**
     * Sets the charset parameter of the part's Content-Type for the text: us-ascii when it is all
     * ASCII, else utf-8.
     */
    public static void setCharset(String text, OwnedEntity part) {
        String charset = text == null || Charset.forName("US-ASCII").newEncoder().canEncode(text) ? "us-ascii" : "utf-8";
        String contentType = part.getContentType();
        String mimeType = contentType == null ? "text/plain" : getHeaderParameter(contentType, null);
        part.setHeader("Content-Type", mimeType + ";\r\n charset=" + charset);
    }

    /**
     * The first part, depth first, whose MIME type is the given one, or null.
     */
    public static Part findFirstPartByMimeType(Part part, String mimeType) {
        TransportStream body = part.getBody();
        if (body instanceof MimeMultipart) {
            MimeMultipart multipart = (MimeMultipart) body;
            for (int i = 0; i < multipart.getBodyPartCount(); i++) {
                Part found = findFirstPartByMimeType(multipart.getBodyPart(i), mimeType);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
        String partType = part.getMimeType();
        return partType != null && partType.equalsIgnoreCase(mimeType) ? part : null;
    }

    /**
     * The text of a text part, or null for other parts.
     */
    public static String getTextFromPart(Part part) {
        if (part == null) {
            return null;
        }
        TransportStream body = part.getBody();
        if (body instanceof TextBody) {
            return ((TextBody) body).getText();
        }
        if (body == null || part.getMimeType() == null || !part.getMimeType().startsWith("text/")) {
            return null;
        }
        try {
            String charset = getHeaderParameter(part.getContentType(), "charset");
            InputStream in = body.openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            try {
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            return out.toString(charset != null && isSupported(charset) ? charset : "UTF-8");
        } catch (MessagingException2 e) {
            return null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static boolean isSupported(String charset) {
        try {
            return Charset.isSupported(charset);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
