/*
 * Holds one mail address with an optional display name and converts arrays of them between several
 * text forms. These are RFC 822 lists read with the Android tokenizer, MIME headers read and
 * written with mime4j, a NUL-separated storage string, and display text that may use contact names
 * from a ContactResolverBase. The parse methods never return null, and the writers pair with them:
 * toStorageString with parseStorageString, and toMimeString with parseMimeAddresses. Equality and
 * hashing use only the address, so two entries with different display names count as the same.
 */
package com.evledex.thinkmail.lib.mail;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import com.evledex.thinkmail.lib.AppConfig;
import com.evledex.thinkmail.lib.text.CharsetUtil;
import com.evledex.thinkmail.lib.commonutil.TmLog;
import com.evledex.thinkmail.lib.mail.body.CharsetConverter;
import com.evledex.thinkmail.lib.util.ContactResolverBase;
import com.evledex.thinkmail.lib.util.QuoteUtils;
import com.evledex.thinkmail.lib.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮件地址
 *
 */
public class EmailAddress {

    /**
     * Column name lists; PROJECTION_SHORT is PROJECTION without host_mail and frequency.
     */
    public static final String[] PROJECTION = {"_id",  "addresss", "personal", "host_mail",
            "frequency"};

    public static final String[] PROJECTION_SHORT = {"_id",  "addresss", "personal"};

    /**
     * 备注用户名
     */
    String personal;

    /**
     * 电子邮箱
     */
    String address;

    String hostMail;


    /**
     * A shared zero-length array passed to toArray. An empty list returns this same instance,
     * while a non-empty list gets a new array of the right size.
     */
    private static final EmailAddress[] EMPTY_ARRAY = new EmailAddress[]{};


    /**
     * Always parses address as an RFC 822 string, then records hostMail.
     */
    public EmailAddress(String address, String personal, String hostMail) {
        this(address, personal, true);
        this.hostMail = hostMail;
    }

    private EmailAddress(String address, String personal, boolean parse) {
        if (parse) {
            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(address);

            if (tokens.length > 0) {
                this.address = tokens[0].getAddress();
                String tokenPersonal = tokens[0].getName();
                if (!StringUtils.isNullOrEmpty(tokenPersonal)) {
                    this.personal = tokenPersonal;
                } else {
                    // The passed name is trimmed, and it is used only when the token has no name
                    // of its own.
                    this.personal = (personal == null) ? null : personal.trim();
                }
            }
        } else {
            this.address = address;
            this.personal = personal;
        }

    }


    /**
     * Returns a comma delimited display text of an array of address objects.
     *
     * @param addresses The array of address objects that will be used to create the output. Can be <code>null</code>.
     * @return A comma delimited text with the display form of each entry of the <i>addresses</i> array, or
     * <code>null</code> if addresses is null.
     */
    public static CharSequence toSpanned(EmailAddress[] addresses, ContactResolverBase resolver) {
        SpannableStringBuilder sb = null;
        if (addresses != null) {
            EmailAddress[] localarr = addresses;
            int addresses_count = localarr.length;
            // From 50 addresses up, the resolver is dropped so no contact lookups run; names then
            // come from personal or from the bare address.
            if (addresses_count >= 50) // 不超过50个联系人
            {
                resolver = null;
            }
            sb = new SpannableStringBuilder();

            for (int k = 0; k < localarr.length; k++) {
                // Entries are joined by a bare comma, while toAddressString uses a comma and a
                // space.
                sb.append(localarr[k].format(resolver));
                if (k < localarr.length - 1) {
                    sb.append(',');
                }
            }
        }
        return sb;
    }

    public static String toAddressString(EmailAddress[] addresses) {
        if (addresses != null) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < addresses.length; k++) {
                sb.append(addresses[k].toString());
                if (k < addresses.length - 1) {
                    sb.append(", ");
                }
            }
            return sb.toString();
        }

        return null;
    }

    public static EmailAddress[] parseAddresses(String addressList) {
        List<EmailAddress> addresses = new ArrayList<EmailAddress>();

        if (!StringUtils.isNullOrEmpty(addressList)) {
            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addressList);

            for (Rfc822Token token : tokens) {
                // Tokens without an address part are skipped, so a list made only of names yields
                // an empty array.
                if (!StringUtils.isNullOrEmpty(token.getAddress()))
                    addresses.add(new EmailAddress(token.getAddress(), token.getName(), false));
            }
        }

        return addresses.toArray(EMPTY_ARRAY);
    }

    /**
     * Same as parseAddresses.
     */
    public static EmailAddress[] parse(String addressList) {
        return parseAddresses(addressList);
    }

    public static String toMimeString(EmailAddress[] addresses) {
        if (addresses != null) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < addresses.length; k++) {
                // Each entry goes through toHeaderString, so display names are MIME-encoded, and
                // entries are joined with a bare comma.
                sb.append(addresses[k].toHeaderString());
                if (k < addresses.length - 1) {
                    sb.append(',');
                }
            }

            return sb.toString();
        }

        return null;
    }

    public static EmailAddress[] parseMimeAddresses(String addressList) {
        EmailAddress[] addresses;

        // Null or empty input returns the shared empty array.
        if (StringUtils.isNullOrEmpty(addressList)) {
            addresses = EMPTY_ARRAY;
        } else {
            List<EmailAddress> addressArray = new ArrayList<EmailAddress>();
            try {
                // flatten() expands groups into their member mailboxes, so group names are dropped
                // and only mailboxes remain.
                org.apache.james.mime4j.dom.address.MailboxList rawAddresses = org.apache.james.mime4j.field.address.DefaultAddressParser.DEFAULT.parseAddressList(addressList).flatten();
                int size = rawAddresses.size();
                for (int i = 0; i < size; i++) {
                    org.apache.james.mime4j.dom.address.Mailbox address = rawAddresses.get(i);
                    if (address instanceof org.apache.james.mime4j.dom.address.Mailbox) {
                        org.apache.james.mime4j.dom.address.Mailbox mb = address;
                        String personal = mb.getName();
                        try {
                            if (personal != null) {
                                // The name is decoded with CharsetConverter and then fixed by
                                // CharsetUtil; if decoding throws UnsupportedEncodingException,
                                // the raw name from mime4j is kept.
                                personal = CharsetUtil.fixCharset(CharsetConverter.decode(personal));
                            }
                            addressArray.add(new EmailAddress(mb.getLocalPart() + "@" + mb.getDomain(), personal, false));
                        } catch (UnsupportedEncodingException ude) {
                            addressArray.add(new EmailAddress(mb.getLocalPart() + "@" + mb.getDomain(), personal, false));
                        }
                    } else {
                        TmLog.error("ThinkMail", "Unknown address type from Mime4J: " + address.getClass().toString());
                    }
                }
            } catch (org.apache.james.mime4j.field.address.ParseException pe) {
                // On a parse error, the whole list is converted once and parsed again. Messages
                // about a missing Java charset or badly separated local-part words lead to
                // CharsetConverter.decode; any other message leads to CharsetUtil.fixCharset. A
                // null message throws inside this block and ends in the fallback below.
                try {
                    if (pe.getMessage().contains("doesn't have a corresponding Java charset")
                            || pe.getMessage().contains("Words in local part must be separated by")) {
                        addressList = CharsetConverter.decode(addressList);
                    } else {
                        addressList = CharsetUtil.fixCharset(addressList);
                    }
                    org.apache.james.mime4j.dom.address.MailboxList rawAddresses = org.apache.james.mime4j.field.address.DefaultAddressParser.DEFAULT.parseAddressList(addressList).flatten();
                    int size = rawAddresses.size();
                    for (int i = 0; i < size; i++) {
                        org.apache.james.mime4j.dom.address.Mailbox address = rawAddresses.get(i);
                        if (address instanceof org.apache.james.mime4j.dom.address.Mailbox) {
                            org.apache.james.mime4j.dom.address.Mailbox mb = address;
                            String personal = mb.getName();
                            try {
                                if (personal != null) {
                                    personal = CharsetUtil.fixCharset(CharsetConverter.decode(personal));
                                }
                                addressArray.add(new EmailAddress(mb.getLocalPart() + "@" + mb.getDomain(), personal, false));
                            } catch (UnsupportedEncodingException ude) {
                                addressArray.add(new EmailAddress(mb.getLocalPart() + "@" + mb.getDomain(), personal, false));
                            }
                        } else {
                            TmLog.error("ThinkMail", "Unknown address type from Mime4J: " + address.getClass().toString());
                        }
                    }
                } catch (Exception e) {
                    // If the second attempt also fails, the whole input becomes one entry with a
                    // null address and the input as its display name.
                    addressArray.add(new EmailAddress(null, addressList, false));
                }
            } catch (Exception e) {
                // Any other failure of the first attempt takes the same fallback without a retry.
                addressArray.add(new EmailAddress(null, addressList, false));
            }
            addresses = addressArray.toArray(EMPTY_ARRAY);
        }

        return addresses;
    }

    /**
     * Writes each entry as its address, followed by ";\0" and the name when there is one, and
     * joins entries with ",\0". For example, [a@x named Ann, b@y] gives "a@x;\0Ann,\0b@y". Null
     * input gives null.
     */
    public static String toStorageString(EmailAddress[] addresses) {
        if (addresses != null) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0, len = addresses.length; k < len; k++) {
                EmailAddress address = addresses[k];
                sb.append(address.getAddress());

                String personal = address.getPersonal();
                if (personal != null) {
                    sb.append(";\0");
                    sb.append(personal.replaceAll("\"", "\\\""));
                }

                if (k < len - 1) {
                    sb.append(",\0");
                }
            }

            return sb.toString();
        }

        return null;
    }

    /**
     * Reads the format written by toStorageString. For "a@x;\0Ann,\0b@y", the first pass finds the
     * entry end at 8 and the split at 3, which gives a@x and Ann, then moves to 10. The second
     * pass finds no separator, uses the string length as the end, and gives b@y with no name. Null
     * or empty input gives an empty array.
     */
    public static EmailAddress[] parseStorageString(String addressList) {
        if (addressList != null) {
            ArrayList<EmailAddress> addresses = new ArrayList<EmailAddress>();

            int len = addressList.length();
            int offset = 0;

            while (offset < len) {
                int nextEntry = addressList.indexOf(",\0", offset);

                if (nextEntry == -1) {
                    nextEntry = len;
                }

                String address = null;
                String personal = null;

                int splitOffset = addressList.indexOf(";\0", offset);

                // A ";\0" found after the entry end belongs to a later entry, so this entry has no
                // name.
                if (splitOffset == -1 || splitOffset > nextEntry) {
                    address = addressList.substring(offset, nextEntry);
                } else {
                    address = addressList.substring(offset, splitOffset);
                    personal = addressList.substring(splitOffset + 2, nextEntry);
                }

                addresses.add(new EmailAddress(address, personal, false));
                // Skips the two-character separator; after the last entry this moves past len and
                // ends the loop.
                offset = nextEntry + 2;
            }

            return addresses.toArray(new EmailAddress[] {});
        }

        return new EmailAddress[] {};
    }

    public CharSequence format(ContactResolverBase resolver) {
        CharSequence text;
        String name;

        // The order of choice is: the bare address when contact names are turned off, then the
        // resolver's name (optionally coloured), then personal, then the address.
        if (!AppConfig.isShowContactName()) {
            text = this.address;
        } else if ((resolver != null) && ((name = resolver.findNameByEmail(this.address)) != null)) {
            text = name;
            if (AppConfig.isColorContactName()) {
                SpannableString ss = new SpannableString(text);
                // The colour span covers the whole name.
                ss.setSpan(new ForegroundColorSpan(AppConfig.getContactNameColor()), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = ss;
            }
        } else if (!StringUtils.isNullOrEmpty(this.personal)) {
            text = this.personal;
        } else {
            text = this.address;
        }

        return text;
    }

    public String getAddress() {
        return address;
    }

    public String getPersonal() {
        return personal;
    }

    public String toHeaderString() {
        if (!StringUtils.isNullOrEmpty(personal)) {
            // EncoderUtil encodes the display name for a header where needed, unlike toString,
            // which only quotes it.
            return org.apache.james.mime4j.codec.EncoderUtil.encodeAddressDisplayName(personal) + " <" + address + ">";
        } else {
            return address;
        }
    }

    //TODO 对于显示的字符串，可以做更多美化工作
    public CharSequence toDisplayString() {
        // A null resolver means this shows personal or the address, never a looked-up contact
        // name.
        return format(null);
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof EmailAddress) {
            // Only addresses are compared, so "Ann <a@x>" equals a@x with no name, and two null
            // addresses are equal.
            return this.getAddress() == null ? ((EmailAddress) o).getAddress() == null
                    : this.getAddress().equals(((EmailAddress) o).getAddress());
        }
        // For other types this falls back to identity, which is false for any object that is not
        // an EmailAddress.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes only the address, to stay consistent with equals; a null address hashes to 0.
        return this.getAddress() == null ? 0 : this.getAddress().hashCode();
    }


    /**
     * 用于邮件发件人显示的地址.
     *
     * @return
     */
    @Override
    public String toString() {
        if (!StringUtils.isNullOrEmpty(personal)) {
            // The name goes through QuoteUtils.quote before the angle-bracketed address; without a
            // name, only the address is returned.
            return QuoteUtils.quote(personal) + " <" + address + ">";
        } else {
            return address;
        }
    }
}
