/*
 * Defines the base for one mail folder bound to a fixed account. Subclasses supply opening,
 * counting, lookup, fetching, flagging and expunging. This class keeps the path, two timestamps
 * and a connected flag, and gives defaults for optional operations. Several defaults forward to an
 * abstract method and ignore their extra argument. The folder-class getters chain, so overriding
 * one level changes the levels that call it. Message lookups return MailItem arrays, and fetch and
 * fetchPartial take such arrays together with a FetchProfile naming what to retrieve.
 */
package com.evledex.thinkmail.lib.mail;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.commonutil.TmLog;
import com.evledex.thinkmail.lib.controller.OperationListener;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

public abstract class Folder implements Serializable{
    protected String path = null;
    private long lastUpdateTime = 0;
    private long lastSyncTime = 0;
    protected boolean connected = false;
    public final Account account;
    
    protected Folder(Account account)
    {
        this.account = account;
    }

    public abstract void open(OpenMode mode) throws MessagingException2;

    public abstract void close();

    public abstract String getName();

    public abstract boolean isOpen() throws MessagingException2;

    public abstract OpenMode getMode();

    public boolean isSubscribed() {
        return true;
    }

    public abstract boolean canHold(FolderContents contents) throws MessagingException2;

    /**
     * The timeout is ignored here, and the call goes straight to the one-argument check unless a
     * subclass overrides this method.
     */
    public boolean canHold(FolderContents contents, int timeoutMs) throws MessagingException2 {
        return canHold(contents);
    }
    public abstract int getMessageCount() throws MessagingException2;

    public abstract int getUnreadCount() throws MessagingException2;

    public abstract int getRecentCount() throws MessagingException2;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    /**
     * Returns the larger of the two timestamps; for example, an update time of 1000 and a sync
     * time of 1500 give 1500. Both start at 0, so a folder whose times were never set gives 0.
     */
    public long getLastActivityTime() {
        return Math.max(getLastUpdateTime(), getLastSyncTime());
    }

    /**
     * This base version only stores the value and never throws, and setLastSyncTime below works
     * the same way.
     */
    public void setLastUpdateTime(long lastUpdateTime) throws MessagingException2 {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLastSyncTime(long lastSyncTime) throws MessagingException2 {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * Default class for every folder. getDisplayClass and getIncomingClass fall through to this
     * method, so overriding it alone changes all three.
     */
    public FolderClass getFolderClass() {
        return FolderClass.NO_CLASS;
    }

    public FolderClass getDisplayClass() {
        return getFolderClass();
    }

    /**
     * Falls back to the display class, which itself falls back to getFolderClass.
     */
    public FolderClass getIncomingClass() {
        return getDisplayClass();
    }

    public abstract MailItem getMessage(String uid) throws MessagingException2;

    public abstract MailItem[] getMessagesByRange(int start, int end, Date since,
            OperationListener listener) throws MessagingException2;

    public abstract MailItem[] getMessagesByUid(String[] uids, OperationListener listener)
            throws MessagingException2;

    public abstract MailItem[] getMessages(OperationListener listener) throws MessagingException2;
    
    /**
     * The includeDeleted flag is ignored in this base version, so the result is the same as
     * getMessages(listener).
     */
    public MailItem[] getMessages(OperationListener listener, boolean includeDeleted) throws MessagingException2{
        return getMessages(listener);
    }

    public boolean isLocalOnly() {
        return false;
    }

    public abstract void fetchPartial(MailItem[] messages, FetchProfile fp, OperationListener listener)
            throws MessagingException2;
    /**
     * By default this only writes a debug log line and fetches nothing.
     */
    public void fetchPart2(MailItem message, Part part, OperationListener listener)
            throws MessagingException2
    {
      TmLog.debug("ThinkMail", "fetchPart() not implemented.");
    }
    public abstract void fetch(MailItem[] messages, FetchProfile fp, OperationListener listener)
    throws MessagingException2;
    
    /**
     * Each given item is used only for its uid. The folder's own message is looked up with
     * getMessage, and setField is called on the object getMessage returns rather than on the item
     * passed in.
     */
    public void setMessageField(MailItem[] messages, String field) throws MessagingException2{
        for(MailItem mi : messages){
            MailItem baseMessage = getMessage(mi.getUid());
            baseMessage.setField(field);
        }
    }

    public String getMessageProperty(String messageId, MailItem message){
        return null;
    }
    
    public abstract Map<String, String> getMessagesProperties(MailItem[] messages) throws MessagingException2;
    
    /**
     * Returns null by default, as moveMessages does, so callers must handle null when a subclass
     * does not override these methods.
     */
    public Map<String, String> copyMessages(MailItem[] messages, Folder destFolder) throws MessagingException2{
        return null;
    }
    
    public Map<String, String> moveMessages(MailItem[] messages, Folder destFolder) throws MessagingException2{
        return null;
    }
    
    public abstract void setFlags(Flag[] flags, boolean value) throws MessagingException2;

    public abstract void setMessagesFlags(MailItem[] messages, Flag[] flags, boolean set)
            throws MessagingException2;

    /**
     * Every flag counts as supported unless a subclass overrides this method.
     */
    public boolean isFlagSupported(Flag flag) {
        return true;
    }

    public abstract void expunge(boolean isDelete) throws MessagingException2;

    public String getPath(){
        return path;
    }
    
    public void setPath(String path) throws MessagingException2{
        this.path = path;
    }
    
    public void refresh() throws MessagingException2{}
    
    public abstract String getMessageUid(MailItem message) throws MessagingException2;

    public Account getAccount()
    {
        return account;
    }

    @Override
    public String toString() {
        return getName();
    }
    
    public void setListener(AccountRepository listener){}
    
}
