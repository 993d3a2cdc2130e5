package com.evledex.thinkmail.lib.mail.transport;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.mail.ConnectionSecurity;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.ServerSettings;
import com.evledex.thinkmail.lib.mail.StoreSettingsFactory;
import com.evledex.thinkmail.lib.mail.Transport;
import com.evledex.thinkmail.lib.mail.ssl.CertificateStore;
import com.evledex.thinkmail.lib.mail.store.ImapStore;

import jakarta.mail.Address;
import jakarta.mail.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

/**
 * Sends messages to the account's SMTP server through Jakarta Mail. open signs in; a failure there
 * is thrown as the MessagingException2 it is, though open declares none.
 */
public class SmtpTransport extends Transport {
    private final Account account;
    private jakarta.mail.Transport transport;

    public SmtpTransport(Account account) {
        this.account = account;
    }

    @Override
    public void open() {
        try {
            ServerSettings settings = StoreSettingsFactory.decodeTransportUri(account.getTransportUri());
            Properties props = new Properties();
            props.put("mail.smtp.connectiontimeout", "30000");
            props.put("mail.smtp.timeout", "60000");
            props.put("mail.smtp.auth", String.valueOf(settings.username != null && settings.username.length() > 0));
            String protocol = "smtp";
            if (settings.connectionSecurity == ConnectionSecurity.SSL_TLS_OPTIONAL
                    || settings.connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED) {
                protocol = "smtps";
                props.put("mail.smtps.connectiontimeout", props.get("mail.smtp.connectiontimeout"));
                props.put("mail.smtps.timeout", props.get("mail.smtp.timeout"));
                props.put("mail.smtps.auth", props.get("mail.smtp.auth"));
                props.put("mail.smtps.ssl.socketFactory", CertificateStore.getSocketFactory(account.getUuid() + ".outgoing"));
            } else if (settings.connectionSecurity != ConnectionSecurity.NONE) {
                props.put("mail.smtp.starttls.enable", "true");
                props.put("mail.smtp.starttls.required",
                        String.valueOf(settings.connectionSecurity == ConnectionSecurity.STARTTLS_REQUIRED));
                props.put("mail.smtp.ssl.socketFactory", CertificateStore.getSocketFactory(account.getUuid() + ".outgoing"));
            }
            transport = Session.getInstance(props).getTransport(protocol);
            transport.connect(settings.host, settings.port, settings.username, settings.password);
        } catch (MessagingException2 e) {
            throw SmtpTransport.<RuntimeException>sneakyThrow(e);
        } catch (Exception e) {
            throw SmtpTransport.<RuntimeException>sneakyThrow(ImapStore.toMessagingException(e));
        }
    }

    /**
     * Sends the message to all its To, Cc and Bcc recipients; the Bcc header is not sent.
     */
    @Override
    public void sendMessage(MailItem message) throws MessagingException2 {
        if (transport == null || !transport.isConnected()) {
            open();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            message.writeTo(out);
            jakarta.mail.internet.MimeMessage mime = new jakarta.mail.internet.MimeMessage(
                    Session.getInstance(new Properties()), new ByteArrayInputStream(out.toByteArray()));
            Address[] recipients = mime.getAllRecipients();
            if (recipients == null || recipients.length == 0) {
                throw new MessagingException2("Message has no recipients", true);
            }
            mime.removeHeader("Bcc");
            transport.sendMessage(mime, recipients);
        } catch (MessagingException2 e) {
            throw e;
        } catch (Exception e) {
            throw ImapStore.toMessagingException(e);
        }
    }

    @Override
    public void close() {
        if (transport != null) {
            try {
                transport.close();
            } catch (Exception e) {
            }
            transport = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
