package com.evledex.thinkmail.lib.controller;

import android.content.Context;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountEvent;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.mail.Flag;
import com.evledex.thinkmail.lib.mail.Folder;
import com.evledex.thinkmail.lib.mail.MailItem;
import com.evledex.thinkmail.lib.mail.MessagingException2;
import com.evledex.thinkmail.lib.mail.OpenMode;
import com.evledex.thinkmail.lib.mail.Part;
import com.evledex.thinkmail.lib.mail.Transport;
import com.evledex.thinkmail.lib.mail.store.ImapStore;
import com.evledex.thinkmail.lib.mail.store.MailMessage;
import com.evledex.thinkmail.lib.mail.store.MessageMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Carries out the mail commands of the accounts one after another on a background thread: the
 * local store is brought in line with the IMAP server, messages are sent over SMTP. Each command
 * reports to the listener it was given and to every listener added.
 */
public class AccountController {
    /**
     * Uids of messages that exist only on the device (outbox, drafts not yet on the server).
     */
    public static final String LOCAL_UID_PREFIX = "THINKMAIL_LOCAL:";

    private static AccountController instance;

    private final Context context;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<ControllerListener> listeners = Collections.synchronizedSet(new HashSet<ControllerListener>());

    private AccountController(Context context) {
        this.context = context;
    }

    public static synchronized AccountController getInstance(Context context) {
        if (instance == null) {
            instance = new AccountController(context.getApplicationContext());
        }
        return instance;
    }

    public void addListener(ControllerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ControllerListener listener) {
        listeners.remove(listener);
    }

    /**
     * The given listener, if any, and then every added one.
     */
    private List<ControllerListener> getListeners(ControllerListener listener) {
        List<ControllerListener> all = new ArrayList<ControllerListener>();
        if (listener != null) {
            all.add(listener);
        }
        synchronized (listeners) {
            for (ControllerListener l : listeners) {
                if (l != listener) {
                    all.add(l);
                }
            }
        }
        return all;
    }

    private void put(Runnable command) {
        executor.execute(command);
    }

    /**
     * Tells the listeners that the account was added or changed.
     */
    public void addAccount(Context context, Account account) {
        for (ControllerListener l : getListeners(null)) {
            l.onAccountEvent(new AccountEvent(account, null));
        }
    }

    /**
     * Brings the folder list of the local store in line with the server (when refresh is set) and
     * reports each folder's unread and total count.
     */
    public void listFolders(final Account account, final boolean refresh, final ControllerListener listener) {
        put(new Runnable() {
            @Override
            public void run() {
                try {
                    if (refresh) {
                        refreshFolders(account);
                    }
                    for (MessageMeta folder : account.getLocalStore().getFolders()) {
                        for (ControllerListener l : getListeners(listener)) {
                            l.folderStatusChanged(account, folder.getName(), folder.getUnreadCount(), folder.getMessageCount());
                        }
                    }
                } catch (MessagingException2 e) {
                    for (ControllerListener l : getListeners(listener)) {
                        l.onStatus(account, null, e.getMessage());
                    }
                }
                for (ControllerListener l : getListeners(listener)) {
                    l.commandCompleted();
                }
            }
        });
    }

    /**
     * Gives the local store a folder for each of the server's folders.
     */
    private void refreshFolders(Account account) throws MessagingException2 {
        for (String name : account.getRemoteStore().listFolderNames()) {
            account.getLocalStore().getFolder(name).open(OpenMode.READ_WRITE);
        }
    }

    /**
     * Makes the local folder hold the server's newest messages (as many as the account displays):
     * new ones are stored whole, flags are taken over, and those no longer there are removed. The
     * server's folder list comes down with it, so that folder listings offer the server's folders.
     */
    void synchronizeMailbox(Account account, String folderName, ControllerListener listener) {
        List<ControllerListener> all = getListeners(listener);
        for (ControllerListener l : all) {
            l.synchronizeMailboxStarted(account, folderName);
        }
        try {
            refreshFolders(account);
            MessageMeta localFolder = account.getLocalStore().getFolder(folderName);
            localFolder.open(OpenMode.READ_WRITE);
            for (ControllerListener l : all) {
                l.synchronizeMailboxHeadersStarted(account, folderName);
            }
            List<ImapStore.RemoteMessage> remoteMessages = account.getRemoteStore().fetchMessages(folderName,
                    account.getDisplayCount());
            int total = remoteMessages.size();
            for (ControllerListener l : all) {
                l.synchronizeMailboxHeadersFinished(account, folderName, total, total);
            }
            Set<String> localUids = localFolder.getUids();
            Set<String> remoteUids = new HashSet<String>();
            int done = 0;
            int newMessages = 0;
            for (ImapStore.RemoteMessage remote : remoteMessages) {
                remoteUids.add(remote.uid);
                MailMessage local = localFolder.getMessage(remote.uid);
                if (local == null) {
                    localFolder.storeMessage(remote.uid, remote.content, remote.flags);
                    newMessages++;
                } else {
                    for (Flag flag : new Flag[]{Flag.SEEN, Flag.FLAGGED, Flag.ANSWERED, Flag.DELETED}) {
                        localFolder.setMessagesFlags(new MailItem[]{local}, new Flag[]{flag}, remote.flags.contains(flag));
                    }
                }
                done++;
                for (ControllerListener l : all) {
                    l.synchronizeMailboxProgress(account, folderName, done, total);
                }
            }
            for (String uid : localUids) {
                if (!remoteUids.contains(uid) && !uid.startsWith(LOCAL_UID_PREFIX)) {
                    localFolder.destroyMessage(uid);
                }
            }
            account.setLastSyncTime(System.currentTimeMillis());
            account.save(AccountRepository.getInstance(context));
            for (ControllerListener l : all) {
                l.synchronizeMailboxFinished(account, folderName, total, newMessages);
            }
        } catch (Exception e) {
            for (ControllerListener l : all) {
                l.synchronizeMailboxFailed(account, folderName, e.getMessage());
            }
        }
    }

    /**
     * Sends what waits in the outbox, then synchronizes the folder (the inbox when none is named).
     */
    public void checkMail(final Account account, final String folderName, final ControllerListener listener, Folder folder) {
        put(new Runnable() {
            @Override
            public void run() {
                sendPendingMessagesSynchronous(account, listener);
                synchronizeMailbox(account, folderName == null ? "INBOX" : folderName, listener);
            }
        });
    }

    public void syncAccount(Account account, boolean notify, ControllerListener listener) {
        checkMail(account, "INBOX", listener, null);
    }

    public void syncAccount(Context context, Account account, ControllerListener listener) {
        checkMail(account, "INBOX", listener, null);
    }

    /**
     * With refresh the inbox is synchronized; without, its local counts are reported.
     */
    public void listMessages(final Account account, boolean refresh, final ControllerListener listener) {
        if (refresh) {
            refreshMessages(account, "INBOX", listener);
            return;
        }
        put(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageMeta folder = account.getLocalStore().getFolder("INBOX");
                    folder.open(OpenMode.READ_ONLY);
                    for (ControllerListener l : getListeners(listener)) {
                        l.synchronizeMailboxFinished(account, "INBOX", folder.getMessageCount(), 0);
                    }
                } catch (MessagingException2 e) {
                    for (ControllerListener l : getListeners(listener)) {
                        l.synchronizeMailboxFailed(account, "INBOX", e.getMessage());
                    }
                }
            }
        });
    }

    public void listMessages(Account account, String folderName, ControllerListener listener, Object tag) {
        refreshMessages(account, folderName, listener);
    }

    public void refreshMessages(final Account account, final String folderName, final ControllerListener listener) {
        put(new Runnable() {
            @Override
            public void run() {
                synchronizeMailbox(account, folderName, listener);
            }
        });
    }

    private MailMessage fetchRemote(Account account, String folderName, String uid) throws MessagingException2 {
        ImapStore.RemoteMessage remote = account.getRemoteStore().fetchMessage(folderName, uid);
        if (remote == null) {
            throw new MessagingException2("Message " + uid + " not found in " + folderName);
        }
        MessageMeta folder = account.getLocalStore().getFolder(folderName);
        folder.open(OpenMode.READ_WRITE);
        return folder.storeMessage(uid, remote.content, remote.flags);
    }

    private void loadMessage(final Account account, final String folderName, final String uid,
            final ControllerListener listener, final boolean remote) {
        put(new Runnable() {
            @Override
            public void run() {
                List<ControllerListener> all = getListeners(listener);
                try {
                    MessageMeta folder = account.getLocalStore().getFolder(folderName);
                    folder.open(OpenMode.READ_WRITE);
                    MailMessage message = remote ? null : folder.getMessage(uid);
                    if (message == null) {
                        message = fetchRemote(account, folderName, uid);
                    }
                    for (ControllerListener l : all) {
                        l.loadMessageForViewHeadersAvailable(account, folderName, uid, message);
                        l.loadMessageForViewBodyAvailable(account, folderName, uid, message);
                        if (l instanceof MessagingListener) {
                            ((MessagingListener) l).messageLoaded(account, folderName, uid, message);
                            ((MessagingListener) l).loadMessageFinished(account, folderName, uid);
                        }
                    }
                } catch (Exception e) {
                    for (ControllerListener l : all) {
                        l.loadMessageForViewFailed(account, folderName, uid, e);
                        if (l instanceof MessagingListener) {
                            ((MessagingListener) l).loadMessageFailed(account, folderName, uid, e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the message from the local store, or from the server when it is not there.
     */
    public void loadMessageForView(Account account, String folderName, String uid, ControllerListener listener) {
        loadMessage(account, folderName, uid, listener, false);
    }

    public void loadMessage(Account account, String folderName, String uid, ControllerListener listener) {
        loadMessage(account, folderName, uid, listener, false);
    }

    /**
     * Loads the message from the server again.
     */
    public void loadMessageRemote(Account account, String folderName, String uid, ControllerListener listener) {
        loadMessage(account, folderName, uid, listener, true);
    }

    public void downloadMessage(Account account, String folderName, String uid, ControllerListener listener) {
        loadMessage(account, folderName, uid, listener, true);
    }

    /**
     * Stored messages are whole, so the attachment is there unless its body is missing, in which
     * case the message is loaded from the server again.
     */
    public void loadAttachment(final Account account, final MailItem message, final Part part, final Object tag,
            final ControllerListener listener) {
        put(new Runnable() {
            @Override
            public void run() {
                List<ControllerListener> all = getListeners(listener);
                boolean download = part.getBody() == null;
                for (ControllerListener l : all) {
                    l.loadAttachmentStarted(account, message, part, tag, download);
                }
                try {
                    if (download) {
                        fetchRemote(account, message.getFolder().getName(), message.getUid());
                    }
                    for (ControllerListener l : all) {
                        l.loadAttachmentFinished(account, message, part, tag);
                    }
                } catch (MessagingException2 e) {
                    for (ControllerListener l : all) {
                        l.loadAttachmentFailed(account, message, part, tag, download);
                    }
                }
            }
        });
    }

    private static String[] uidsOf(List<? extends MailItem> messages) {
        List<String> uids = new ArrayList<String>();
        for (MailItem message : messages) {
            if (!message.getUid().startsWith(LOCAL_UID_PREFIX)) {
                uids.add(message.getUid());
            }
        }
        return uids.toArray(new String[uids.size()]);
    }

    /**
     * Sets the flag on the messages here and then on the server.
     */
    public void setFlag(final Account account, final String folderName, final MailItem[] messages, final Flag flag,
            final boolean value) {
        put(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageMeta folder = account.getLocalStore().getFolder(folderName);
                    folder.open(OpenMode.READ_WRITE);
                    folder.setMessagesFlags(messages, new Flag[]{flag}, value);
                    List<MailItem> list = new ArrayList<MailItem>();
                    Collections.addAll(list, messages);
                    account.getRemoteStore().setFlag(folderName, uidsOf(list), flag, value);
                } catch (MessagingException2 e) {
                    for (ControllerListener l : getListeners(null)) {
                        l.onStatus(account, folderName, e.getMessage());
                    }
                }
            }
        });
    }

    private Map<Folder, List<MailItem>> byFolder(List<MailItem> messages) {
        Map<Folder, List<MailItem>> map = new HashMap<Folder, List<MailItem>>();
        for (MailItem message : messages) {
            List<MailItem> list = map.get(message.getFolder());
            if (list == null) {
                list = new ArrayList<MailItem>();
                map.put(message.getFolder(), list);
            }
            list.add(message);
        }
        return map;
    }

    /**
     * Messages outside the trash are moved to it; messages in the trash are removed for good.
     */
    public void deleteMessages(final List<MailItem> messages, final ControllerListener listener) {
        put(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<Folder, List<MailItem>> entry : byFolder(messages).entrySet()) {
                    Account account = entry.getKey().getAccount();
                    String folderName = entry.getKey().getName();
                    try {
                        String[] uids = uidsOf(entry.getValue());
                        if (folderName.equals(account.getTrashFolderName())) {
                            account.getRemoteStore().setFlag(folderName, uids, Flag.DELETED, true);
                            account.getRemoteStore().expunge(folderName);
                        } else if (uids.length > 0) {
                            account.getRemoteStore().copyMessages(folderName, uids, account.getTrashFolderName(), true);
                        }
                        MessageMeta local = account.getLocalStore().getFolder(folderName);
                        for (MailItem message : entry.getValue()) {
                            local.destroyMessage(message.getUid());
                        }
                    } catch (MessagingException2 e) {
                        for (ControllerListener l : getListeners(listener)) {
                            l.onStatus(account, folderName, e.getMessage());
                        }
                    }
                }
                for (ControllerListener l : getListeners(listener)) {
                    l.commandCompleted();
                }
            }
        });
    }

    /**
     * Removes the local messages of the folder that are marked deleted.
     */
    public void deleteLocalMessages(final Account account, final String folderName, final ControllerListener listener,
            Object tag) {
        put(new Runnable() {
            @Override
            public void run() {
                try {
                    account.getLocalStore().getFolder(folderName).expunge(true);
                } catch (MessagingException2 e) {
                    for (ControllerListener l : getListeners(listener)) {
                        l.onStatus(account, folderName, e.getMessage());
                    }
                }
                for (ControllerListener l : getListeners(listener)) {
                    l.commandCompleted();
                }
            }
        });
    }

    /**
     * Removes the messages marked deleted, on the server and here.
     */
    public void expungeFolder(final Account account, final String folderName, final ControllerListener listener,
            Object tag) {
        put(new Runnable() {
            @Override
            public void run() {
                try {
                    account.getRemoteStore().expunge(folderName);
                    account.getLocalStore().getFolder(folderName).expunge(true);
                } catch (MessagingException2 e) {
                    for (ControllerListener l : getListeners(listener)) {
                        l.onStatus(account, folderName, e.getMessage());
                    }
                }
                for (ControllerListener l : getListeners(listener)) {
                    l.commandCompleted();
                }
            }
        });
    }

    private void transfer(final Account account, final String folderName, final List<MailItem> messages,
            final String destination, final boolean move) {
        put(new Runnable() {
            @Override
            public void run() {
                try {
                    account.getRemoteStore().copyMessages(folderName, uidsOf(messages), destination, move);
                    if (move) {
                        MessageMeta local = account.getLocalStore().getFolder(folderName);
                        for (MailItem message : messages) {
                            local.destroyMessage(message.getUid());
                        }
                    }
                    synchronizeMailbox(account, destination, null);
                } catch (MessagingException2 e) {
                    for (ControllerListener l : getListeners(null)) {
                        l.onStatus(account, folderName, e.getMessage());
                    }
                }
            }
        });
    }

    public void copyMessages(Account account, String folderName, List<MailItem> messages, String destination, Object tag) {
        transfer(account, folderName, messages, destination, false);
    }

    public void moveMessages(Account account, String folderName, List<MailItem> messages, String destination, Object tag) {
        transfer(account, folderName, messages, destination, true);
    }

    /**
     * Only messages that are on the server can be copied or moved.
     */
    public boolean isCopyCapable(MailItem message) {
        return !message.getUid().startsWith(LOCAL_UID_PREFIX);
    }

    public boolean isMoveCapable(MailItem message) {
        return isCopyCapable(message);
    }

    private static byte[] toBytes(MailItem message) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        message.writeTo(out);
        return out.toByteArray();
    }

    /**
     * Puts the message into the outbox and sends the outbox; the draft it came from, if any
     * (draftId other than -1), is removed.
     */
    public void sendMessage(final Account account, final MailItem message, final long draftId) {
        put(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageMeta outbox = account.getLocalStore().getFolder(account.getLocalFolderName());
                    outbox.open(OpenMode.READ_WRITE);
                    outbox.storeMessage(LOCAL_UID_PREFIX + UUID.randomUUID(), toBytes(message), new HashSet<Flag>());
                    if (draftId != -1) {
                        deleteDraftSynchronous(account, draftId);
                    }
                } catch (MessagingException2 e) {
                    for (ControllerListener l : getListeners(null)) {
                        l.sendPendingMessagesFailed(account);
                    }
                    return;
                }
                sendPendingMessagesSynchronous(account, null);
            }
        });
    }

    /**
     * Sends every message of the outbox over SMTP; each one sent is put into the Sent folder on the
     * server and leaves the outbox.
     */
    void sendPendingMessagesSynchronous(Account account, ControllerListener listener) {
        List<ControllerListener> all = getListeners(listener);
        Transport transport = null;
        try {
            MessageMeta outbox = account.getLocalStore().getFolder(account.getLocalFolderName());
            outbox.open(OpenMode.READ_WRITE);
            MailItem[] messages = outbox.getMessages(null);
            if (messages.length == 0) {
                return;
            }
            for (ControllerListener l : all) {
                l.sendPendingMessagesStarted(account);
            }
            transport = Transport.getTransport(account);
            for (MailItem message : messages) {
                transport.sendMessage(message);
                outbox.destroyMessage(message.getUid());
                try {
                    account.getRemoteStore().appendMessage(account.getSentFolderName(), toBytes(message), Flag.SEEN);
                } catch (MessagingException2 e) {
                    for (ControllerListener l : all) {
                        l.onStatus(account, account.getSentFolderName(), e.getMessage());
                    }
                }
            }
            for (ControllerListener l : all) {
                l.sendPendingMessagesCompleted(account);
            }
        } catch (Exception e) {
            for (ControllerListener l : all) {
                l.sendPendingMessagesFailed(account);
            }
        } finally {
            if (transport != null) {
                transport.close();
            }
        }
    }

    /**
     * Keeps the message in the local drafts folder and in the server's.
     */
    public MailItem saveDraft(Account account, MailItem message, Object tag) {
        try {
            MessageMeta drafts = account.getLocalStore().getFolder(account.getDraftsFolderName());
            drafts.open(OpenMode.READ_WRITE);
            Set<Flag> flags = new HashSet<Flag>();
            flags.add(Flag.DRAFT);
            flags.add(Flag.SEEN);
            byte[] content = toBytes(message);
            MailItem draft = drafts.storeMessage(LOCAL_UID_PREFIX + UUID.randomUUID(), content, flags);
            String uid = account.getRemoteStore().appendMessage(account.getDraftsFolderName(), content, Flag.DRAFT);
            if (uid != null) {
                // kept under the server's uid, so that synchronizing the folder finds it
                drafts.destroyMessage(draft.getUid());
                draft = drafts.storeMessage(uid, content, flags);
            }
            return draft;
        } catch (MessagingException2 e) {
            for (ControllerListener l : getListeners(null)) {
                l.onStatus(account, account.getDraftsFolderName(), e.getMessage());
            }
            return null;
        }
    }

    private void deleteDraftSynchronous(Account account, long id) throws MessagingException2 {
        MessageMeta drafts = account.getLocalStore().getFolder(account.getDraftsFolderName());
        for (MailItem message : drafts.getMessages(null, true)) {
            if (((MailMessage) message).getId() == id) {
                drafts.destroyMessage(message.getUid());
                if (!message.getUid().startsWith(LOCAL_UID_PREFIX)) {
                    account.getRemoteStore().setFlag(drafts.getName(), new String[]{message.getUid()}, Flag.DELETED, true);
                    account.getRemoteStore().expunge(drafts.getName());
                }
            }
        }
    }

    public void deleteDraft(Account account, long id) {
        try {
            deleteDraftSynchronous(account, id);
        } catch (MessagingException2 e) {
            for (ControllerListener l : getListeners(null)) {
                l.onStatus(account, account.getDraftsFolderName(), e.getMessage());
            }
        }
    }

    /**
     * The local id of a message of the drafts folder, else -1.
     */
    public long getDraftId(MailItem message) {
        if (message instanceof MailMessage && message.getFolder() != null
                && message.getFolder().getName().equals(message.getFolder().getAccount().getDraftsFolderName())) {
            return ((MailMessage) message).getId();
        }
        return -1;
    }
}
