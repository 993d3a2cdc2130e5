package com.evledex.thinkmail.lib;

import android.content.Context;
import android.content.SharedPreferences;

import com.evledex.thinkmail.lib.crypto.CryptoProvider;
import com.evledex.thinkmail.lib.mail.EmailAddress;
import com.evledex.thinkmail.lib.mail.store.ImapStore;
import com.evledex.thinkmail.lib.mail.store.LocalStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One mail account: its addresses, its server URIs and its folder settings. The settings are kept
 * in the preferences of the AccountRepository under keys "&lt;uuid&gt;.&lt;name&gt;".
 */
public class Account {

    /**
     * Name of the local folder that holds messages waiting to be sent.
     */
    public static final String OUTBOX = "K9MAIL_INTERNAL_OUTBOX";

    private final String uuid;
    private String email;
    private String name;
    private String description;
    private String storeUri;
    private String transportUri;
    private String draftsFolderName;
    private String trashFolderName;
    private String archiveFolderName;
    private String spamFolderName;
    private String sentFolderName;
    private String topicName;
    private int deletePolicy;
    private int displayCount = 25;
    private FolderDisplayMode folderDisplayMode = FolderDisplayMode.ALL;
    private boolean subscribedFoldersOnly;
    private Map<String, Boolean> networkOptions = new HashMap<String, Boolean>();
    private long lastSyncTime;
    private String sid;
    private String attrs;
    private int flag;
    private QuoteStyle quoteStyle = QuoteStyle.HEADER;
    private MessageFormat messageFormat = MessageFormat.HTML;
    private boolean signatureUse = true;
    private String signature;
    private boolean defaultQuotedTextShown = true;
    private boolean replyAfterQuote = false;
    private boolean signatureBeforeQuotedText = false;
    private boolean stripSignature = true;
    private boolean cryptoAutoSignature = false;
    private String cryptoApp = "";

    private final Context context;
    private LocalStore localStore;

    Account(Context context) {
        this.context = context;
        this.uuid = UUID.randomUUID().toString();
    }

    Account(Context context, SharedPreferences prefs, String uuid) {
        this.context = context;
        this.uuid = uuid;
        load(prefs);
    }

    /**
     * Reloads every account of the repository from its preferences.
     */
    public static void refreshAll(AccountRepository repository) {
        repository.loadAccounts();
    }

    private void load(SharedPreferences prefs) {
        String p = uuid + ".";
        email = prefs.getString(p + "email", null);
        name = prefs.getString(p + "name", null);
        description = prefs.getString(p + "description", null);
        storeUri = prefs.getString(p + "storeUri", null);
        transportUri = prefs.getString(p + "transportUri", null);
        draftsFolderName = prefs.getString(p + "draftsFolderName", "Drafts");
        trashFolderName = prefs.getString(p + "trashFolderName", "Trash");
        archiveFolderName = prefs.getString(p + "archiveFolderName", "Archive");
        spamFolderName = prefs.getString(p + "spamFolderName", "Spam");
        sentFolderName = prefs.getString(p + "sentFolderName", "Sent");
        topicName = prefs.getString(p + "topicName", null);
        deletePolicy = prefs.getInt(p + "deletePolicy", 0);
        displayCount = prefs.getInt(p + "displayCount", 25);
        folderDisplayMode = FolderDisplayMode.valueOf(prefs.getString(p + "folderDisplayMode", FolderDisplayMode.ALL.name()));
        subscribedFoldersOnly = prefs.getBoolean(p + "subscribedFoldersOnly", false);
        for (String type : new String[]{"MOBILE", "WIFI", "OTHER"}) {
            networkOptions.put(type, prefs.getBoolean(p + "network." + type, true));
        }
        lastSyncTime = prefs.getLong(p + "lastSyncTime", 0);
        sid = prefs.getString(p + "sid", null);
        attrs = prefs.getString(p + "attrs", null);
        flag = prefs.getInt(p + "flag", 0);
        quoteStyle = QuoteStyle.valueOf(prefs.getString(p + "quoteStyle", QuoteStyle.HEADER.name()));
        messageFormat = MessageFormat.valueOf(prefs.getString(p + "messageFormat", MessageFormat.HTML.name()));
        signatureUse = prefs.getBoolean(p + "signatureUse", true);
        signature = prefs.getString(p + "signature", null);
        cryptoApp = prefs.getString(p + "cryptoApp", "");
    }

    void store(SharedPreferences.Editor editor) {
        String p = uuid + ".";
        editor.putString(p + "email", email);
        editor.putString(p + "name", name);
        editor.putString(p + "description", description);
        editor.putString(p + "storeUri", storeUri);
        editor.putString(p + "transportUri", transportUri);
        editor.putString(p + "draftsFolderName", draftsFolderName);
        editor.putString(p + "trashFolderName", trashFolderName);
        editor.putString(p + "archiveFolderName", archiveFolderName);
        editor.putString(p + "spamFolderName", spamFolderName);
        editor.putString(p + "sentFolderName", sentFolderName);
        editor.putString(p + "topicName", topicName);
        editor.putInt(p + "deletePolicy", deletePolicy);
        editor.putInt(p + "displayCount", displayCount);
        editor.putString(p + "folderDisplayMode", folderDisplayMode.name());
        editor.putBoolean(p + "subscribedFoldersOnly", subscribedFoldersOnly);
        for (Map.Entry<String, Boolean> option : networkOptions.entrySet()) {
            editor.putBoolean(p + "network." + option.getKey(), option.getValue());
        }
        editor.putLong(p + "lastSyncTime", lastSyncTime);
        editor.putString(p + "sid", sid);
        editor.putString(p + "attrs", attrs);
        editor.putInt(p + "flag", flag);
        editor.putString(p + "quoteStyle", quoteStyle.name());
        editor.putString(p + "messageFormat", messageFormat.name());
        editor.putBoolean(p + "signatureUse", signatureUse);
        editor.putString(p + "signature", signature);
        editor.putString(p + "cryptoApp", cryptoApp);
    }

    public synchronized void save(AccountRepository repository) {
        repository.saveAccount(this);
    }

    public String getUuid() {
        return uuid;
    }

    public String getAccountUid() {
        return uuid;
    }

    public String getEmail() {
        return email;
    }

    public String getAccountEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The account is named by its address unless a name was set.
     */
    public String getName() {
        return name != null ? name : email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStoreUri() {
        return storeUri;
    }

    public void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    public String getTransportUri() {
        return transportUri;
    }

    public void setTransportUri(String transportUri) {
        this.transportUri = transportUri;
    }

    public String getDraftsFolderName() {
        return draftsFolderName;
    }

    public void setDraftsFolderName(String name) {
        this.draftsFolderName = name;
    }

    public String getTrashFolderName() {
        return trashFolderName;
    }

    public void setTrashFolderName(String name) {
        this.trashFolderName = name;
    }

    public String getArchiveFolderName() {
        return archiveFolderName;
    }

    public void setArchiveFolderName(String name) {
        this.archiveFolderName = name;
    }

    public String getSpamFolderName() {
        return spamFolderName;
    }

    public void setSpamFolderName(String name) {
        this.spamFolderName = name;
    }

    public String getSentFolderName() {
        return sentFolderName;
    }

    public void setSentFolderName(String name) {
        this.sentFolderName = name;
    }

    public String getLocalFolderName() {
        return OUTBOX;
    }

    /**
     * The push topic of the account, unless another was set: the tag the mail settings subscribe, the app's user
     * name (the address before "@") followed by the mail_push string.
     */
    public String getTopicName() {
        return topicName != null || email == null ? topicName
                : email.split("@")[0] + AppConfig.AppContextHolder.getString("mail_push");
    }

    public int getDeletePolicy() {
        return deletePolicy;
    }

    public void setDeletePolicy(int deletePolicy) {
        this.deletePolicy = deletePolicy;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public FolderDisplayMode getFolderDisplayMode() {
        return folderDisplayMode;
    }

    public void setFolderDisplayMode(FolderDisplayMode mode) {
        this.folderDisplayMode = mode;
    }

    public boolean isSubscribedFoldersOnly() {
        return subscribedFoldersOnly;
    }

    public void setSubscribedFoldersOnly(boolean subscribedFoldersOnly) {
        this.subscribedFoldersOnly = subscribedFoldersOnly;
    }

    public void setNetworkOption(String type, boolean enabled) {
        networkOptions.put(type, enabled);
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * The web session id, read from the repository's preferences.
     */
    public String getSid(AccountRepository repository) {
        return repository.getPreferences().getString(uuid + ".sid", sid);
    }

    public void setSid(AccountRepository repository, String sid) {
        this.sid = sid;
        repository.getPreferences().edit().putString(uuid + ".sid", sid).commit();
    }

    public String getAttrs(AccountRepository repository) {
        return repository.getPreferences().getString(uuid + ".attrs", attrs);
    }

    public void setAttrs(AccountRepository repository, String attrs) {
        this.attrs = attrs;
        repository.getPreferences().edit().putString(uuid + ".attrs", attrs).commit();
    }

    public int getFlag(AccountRepository repository) {
        return repository.getPreferences().getInt(uuid + ".flag", flag);
    }

    public QuoteStyle getQuoteStyle() {
        return quoteStyle;
    }

    public MessageFormat getMessageFormat() {
        return messageFormat;
    }

    public boolean getSignatureUse() {
        return signatureUse;
    }

    public boolean isDefaultQuotedTextShown() {
        return defaultQuotedTextShown;
    }

    public boolean isReplyAfterQuote() {
        return replyAfterQuote;
    }

    public boolean isSignatureBeforeQuotedText() {
        return signatureBeforeQuotedText;
    }

    public boolean isStripSignature() {
        return stripSignature;
    }

    public boolean isCryptoAutoSignature() {
        return cryptoAutoSignature;
    }

    public CryptoProvider getCryptoProvider() {
        return CryptoProvider.forProtocol(cryptoApp);
    }

    /**
     * The account has one identity: its name and address with its signature.
     */
    public List<Identity> getIdentities() {
        Identity identity = new Identity();
        identity.setName(getName());
        identity.setEmail(email);
        identity.setSignature(signature);
        identity.setSignatureUse(signatureUse);
        List<Identity> identities = new ArrayList<Identity>();
        identities.add(identity);
        return identities;
    }

    public Identity getIdentity(int i) {
        List<Identity> identities = getIdentities();
        if (i < identities.size()) {
            return identities.get(i);
        }
        throw new IllegalArgumentException("Identity with index " + i + " not found");
    }

    public Identity findIdentity(EmailAddress address) {
        for (Identity identity : getIdentities()) {
            if (identity.getEmail() != null && identity.getEmail().equalsIgnoreCase(address.getAddress())) {
                return identity;
            }
        }
        return null;
    }

    public boolean isAnIdentity(EmailAddress address) {
        return findIdentity(address) != null;
    }

    public synchronized LocalStore getLocalStore() {
        if (localStore == null) {
            localStore = new LocalStore(this, context);
        }
        return localStore;
    }

    public ImapStore getRemoteStore() {
        return new ImapStore(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && ((Account) o).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return description != null ? description : email;
    }
}
