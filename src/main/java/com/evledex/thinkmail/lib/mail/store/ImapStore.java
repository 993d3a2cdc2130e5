package com.evledex.thinkmail.lib.mail.store;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.mail.ClientCertificateException;
import com.evledex.thinkmail.lib.mail.ConnectionSecurity;
import com.evledex.thinkmail.lib.mail.Flag;
import com.evledex.thinkmail.lib.mail.MessagingException;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.ServerSettings;
import com.evledex.thinkmail.lib.mail.StoreSettingsFactory;
import com.evledex.thinkmail.lib.mail.ssl.CertificateStore;

import jakarta.mail.Flags;
import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Store;
import jakarta.mail.UIDFolder;
import jakarta.mail.internet.MimeMessage;
import org.eclipse.angus.mail.imap.AppendUID;
import org.eclipse.angus.mail.imap.IMAPFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import java.security.cert.CertificateException;

/**
 * The account's mailbox on its IMAP server, reached through Jakarta Mail.
 */
public class ImapStore {
    private final Account account;

    /**
     * One message as the server holds it: its uid, its RFC 822 form and its flags.
     */
    public static class RemoteMessage {
        public final String uid;
        public final byte[] content;
        public final Set<Flag> flags;

        RemoteMessage(String uid, byte[] content, Set<Flag> flags) {
            this.uid = uid;
            this.content = content;
            this.flags = flags;
        }
    }

    public ImapStore(Account account) {
        this.account = account;
    }

    private Store connect() throws MessagingException2 {
        ServerSettings settings = StoreSettingsFactory.decodeStoreUri(account.getStoreUri());
        Properties props = new Properties();
        props.put("mail.imap.connectiontimeout", "30000");
        props.put("mail.imap.timeout", "60000");
        String protocol = "imap";
        try {
            if (settings.connectionSecurity == ConnectionSecurity.SSL_TLS_OPTIONAL
                    || settings.connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED) {
                protocol = "imaps";
                props.put("mail.imaps.connectiontimeout", props.get("mail.imap.connectiontimeout"));
                props.put("mail.imaps.timeout", props.get("mail.imap.timeout"));
                props.put("mail.imaps.ssl.socketFactory", CertificateStore.getSocketFactory(account.getUuid() + ".incoming"));
            } else if (settings.connectionSecurity != ConnectionSecurity.NONE) {
                props.put("mail.imap.starttls.enable", "true");
                props.put("mail.imap.starttls.required",
                        String.valueOf(settings.connectionSecurity == ConnectionSecurity.STARTTLS_REQUIRED));
                props.put("mail.imap.ssl.socketFactory", CertificateStore.getSocketFactory(account.getUuid() + ".incoming"));
            }
        } catch (Exception e) {
            throw new MessagingException2("Can't set up TLS", e);
        }
        props.put("mail." + protocol + ".peek", "true");
        Store store = null;
        try {
            store = Session.getInstance(props).getStore(protocol);
            store.connect(settings.host, settings.port, settings.username, settings.password);
            return store;
        } catch (jakarta.mail.MessagingException e) {
            throw toMessagingException(e);
        }
    }

    /**
     * An error with a refused certificate under it becomes a ClientCertificateException, any other
     * a MessagingException.
     */
    public static MessagingException2 toMessagingException(Exception e) {
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof CertificateException) {
                return new ClientCertificateException(e.getMessage(), e);
            }
        }
        return new MessagingException(e.getMessage(), e);
    }

    private static void close(Store store) {
        try {
            store.close();
        } catch (Exception e) {
        }
    }

    private static void close(Folder folder, boolean expunge) {
        try {
            if (folder.isOpen()) {
                folder.close(expunge);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Signs in to the server and out again.
     */
    public void checkSettings() throws MessagingException2 {
        close(connect());
    }

    /**
     * The full names of the server's folders that hold messages.
     */
    public List<String> listFolderNames() throws MessagingException2 {
        Store store = connect();
        try {
            List<String> names = new ArrayList<String>();
            for (Folder folder : store.getDefaultFolder().list("*")) {
                if ((folder.getType() & Folder.HOLDS_MESSAGES) != 0) {
                    names.add(folder.getFullName());
                }
            }
            return names;
        } catch (jakarta.mail.MessagingException e) {
            throw toMessagingException(e);
        } finally {
            close(store);
        }
    }

    private static Set<Flag> toFlags(Flags flags) {
        Set<Flag> result = new HashSet<Flag>();
        if (flags.contains(Flags.Flag.SEEN)) result.add(Flag.SEEN);
        if (flags.contains(Flags.Flag.FLAGGED)) result.add(Flag.FLAGGED);
        if (flags.contains(Flags.Flag.ANSWERED)) result.add(Flag.ANSWERED);
        if (flags.contains(Flags.Flag.DELETED)) result.add(Flag.DELETED);
        if (flags.contains(Flags.Flag.DRAFT)) result.add(Flag.DRAFT);
        if (flags.contains(Flags.Flag.RECENT)) result.add(Flag.RECENT);
        return result;
    }

    private static Flags toFlags(Flag flag) {
        switch (flag) {
            case SEEN:
                return new Flags(Flags.Flag.SEEN);
            case FLAGGED:
                return new Flags(Flags.Flag.FLAGGED);
            case ANSWERED:
                return new Flags(Flags.Flag.ANSWERED);
            case DELETED:
                return new Flags(Flags.Flag.DELETED);
            case DRAFT:
                return new Flags(Flags.Flag.DRAFT);
            default:
                return new Flags(flag.name());
        }
    }

    /**
     * The newest messages of the folder, at most maxCount, whole; an empty list when the folder
     * does not exist.
     */
    public List<RemoteMessage> fetchMessages(String folderName, int maxCount) throws MessagingException2 {
        Store store = connect();
        Folder folder = null;
        try {
            folder = store.getFolder(folderName);
            List<RemoteMessage> result = new ArrayList<RemoteMessage>();
            if (!folder.exists()) {
                return result;
            }
            folder.open(Folder.READ_ONLY);
            int count = folder.getMessageCount();
            if (count == 0) {
                return result;
            }
            Message[] messages = folder.getMessages(Math.max(1, count - maxCount + 1), count);
            for (Message message : messages) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                message.writeTo(out);
                String uid = String.valueOf(((UIDFolder) folder).getUID(message));
                result.add(new RemoteMessage(uid, out.toByteArray(), toFlags(message.getFlags())));
            }
            return result;
        } catch (Exception e) {
            throw toMessagingException(e);
        } finally {
            if (folder != null) {
                close(folder, false);
            }
            close(store);
        }
    }

    /**
     * The one message with that uid, or null.
     */
    public RemoteMessage fetchMessage(String folderName, String uid) throws MessagingException2 {
        Store store = connect();
        Folder folder = null;
        try {
            folder = store.getFolder(folderName);
            folder.open(Folder.READ_ONLY);
            Message message = ((UIDFolder) folder).getMessageByUID(Long.parseLong(uid));
            if (message == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            message.writeTo(out);
            return new RemoteMessage(uid, out.toByteArray(), toFlags(message.getFlags()));
        } catch (Exception e) {
            throw toMessagingException(e);
        } finally {
            if (folder != null) {
                close(folder, false);
            }
            close(store);
        }
    }

    private Message[] getByUids(Folder folder, String[] uids) throws jakarta.mail.MessagingException {
        List<Message> messages = new ArrayList<Message>();
        for (String uid : uids) {
            Message message = ((UIDFolder) folder).getMessageByUID(Long.parseLong(uid));
            if (message != null) {
                messages.add(message);
            }
        }
        return messages.toArray(new Message[messages.size()]);
    }

    public void setFlag(String folderName, String[] uids, Flag flag, boolean value) throws MessagingException2 {
        Store store = connect();
        Folder folder = null;
        try {
            folder = store.getFolder(folderName);
            folder.open(Folder.READ_WRITE);
            folder.setFlags(getByUids(folder, uids), toFlags(flag), value);
        } catch (Exception e) {
            throw toMessagingException(e);
        } finally {
            if (folder != null) {
                close(folder, false);
            }
            close(store);
        }
    }

    /**
     * Copies the messages to the destination folder, created when missing, and with move removes
     * them from the source.
     */
    public void copyMessages(String folderName, String[] uids, String destName, boolean move) throws MessagingException2 {
        Store store = connect();
        Folder folder = null;
        try {
            folder = store.getFolder(folderName);
            folder.open(Folder.READ_WRITE);
            Folder dest = store.getFolder(destName);
            if (!dest.exists()) {
                dest.create(Folder.HOLDS_MESSAGES);
            }
            Message[] messages = getByUids(folder, uids);
            folder.copyMessages(messages, dest);
            if (move) {
                folder.setFlags(messages, new Flags(Flags.Flag.DELETED), true);
                folder.expunge();
            }
        } catch (Exception e) {
            throw toMessagingException(e);
        } finally {
            if (folder != null) {
                close(folder, false);
            }
            close(store);
        }
    }

    public void expunge(String folderName) throws MessagingException2 {
        Store store = connect();
        Folder folder = null;
        try {
            folder = store.getFolder(folderName);
            folder.open(Folder.READ_WRITE);
            folder.expunge();
        } catch (Exception e) {
            throw toMessagingException(e);
        } finally {
            if (folder != null) {
                close(folder, false);
            }
            close(store);
        }
    }

    /**
     * Adds a message to the folder, created when missing; the uid the server gave it, or null when
     * the server tells none.
     */
    public String appendMessage(String folderName, byte[] content, Flag flag) throws MessagingException2 {
        Store store = connect();
        try {
            Folder folder = store.getFolder(folderName);
            if (!folder.exists()) {
                folder.create(Folder.HOLDS_MESSAGES);
            }
            MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(content));
            if (flag != null) {
                message.setFlags(toFlags(flag), true);
            }
            AppendUID[] added = ((IMAPFolder) folder).appendUIDMessages(new Message[]{message});
            return added != null && added[0] != null ? String.valueOf(added[0].uid) : null;
        } catch (Exception e) {
            throw toMessagingException(e);
        } finally {
            close(store);
        }
    }
}
