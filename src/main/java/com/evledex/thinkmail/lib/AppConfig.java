package com.evledex.thinkmail.lib;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Global settings of the mail library, kept in the "thinkmail_config" preferences. init must run
 * once from the Application before any other call.
 */
public class AppConfig {

    /**
     * Both names hold the same holder; callers use either.
     */
    public static AppContextHolder app;
    public static AppContextHolder instance;

    private static Theme theme = Theme.LIGHT;
    private static boolean showContactName = true;
    private static boolean colorContactName = false;
    private static int contactNameColor = 0xff00008f;
    private static int messageListPreviewLines = 2;
    private static boolean contactResolverEnabled = true;
    private static boolean wrapFolderNames = false;

    public static void init(Context context) {
        instance = app = App.instance = new AppContextHolder(context.getApplicationContext());
        refresh(context);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("thinkmail_config", Context.MODE_PRIVATE);
    }

    /**
     * Reads the settings again from the preferences.
     */
    public static void refresh(Context context) {
        SharedPreferences prefs = getPreferences(context);
        theme = Theme.valueOf(prefs.getString("theme", Theme.LIGHT.name()));
        showContactName = prefs.getBoolean("showContactName", true);
        colorContactName = prefs.getBoolean("changeRegisteredNameColor", false);
        contactNameColor = prefs.getInt("registeredNameColor", 0xff00008f);
        messageListPreviewLines = prefs.getInt("messageListPreviewLines", 2);
        contactResolverEnabled = prefs.getBoolean("contactResolverEnabled", true);
        wrapFolderNames = prefs.getBoolean("wrapFolderNames", false);
    }

    /**
     * Sync of the given kind is switched on or off by a flag "sync_&lt;type&gt;" in the preferences.
     */
    public static void enableSync(int type) {
        getPreferences(AppContextHolder.getContext()).edit().putBoolean("sync_" + type, true).commit();
    }

    public static void disableSync(int type) {
        getPreferences(AppContextHolder.getContext()).edit().putBoolean("sync_" + type, false).commit();
    }

    public static Theme getTheme() {
        return theme;
    }

    public static boolean isShowContactName() {
        return showContactName;
    }

    public static boolean isColorContactName() {
        return colorContactName;
    }

    public static int getContactNameColor() {
        return contactNameColor;
    }

    public static int getMessageListPreviewLines() {
        return messageListPreviewLines;
    }

    public static boolean isContactResolverEnabled() {
        return contactResolverEnabled;
    }

    public static boolean isWrapFolderNames() {
        return wrapFolderNames;
    }

    /**
     * The application context, with lookups of the app's resources by name.
     */
    public static class AppContextHolder extends ContextWrapper {

        AppContextHolder(Context base) {
            super(base);
        }

        public static AppContextHolder getInstance() {
            return instance;
        }

        public static Context getContext() {
            return instance == null ? null : instance.getBaseContext();
        }

        /**
         * The string resource of that name, or null when the app has none.
         */
        public static String getString(String name) {
            Context context = getContext();
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }

        public static String getStringValue(String name) {
            return getString(name);
        }

        public static int getXmlResourceId(String name) {
            Context context = getContext();
            return context.getResources().getIdentifier(name, "xml", context.getPackageName());
        }

        /**
         * The APP_KEY meta-data of the application, or null.
         */
        public static String getAppKey() {
            Context context = getContext();
            try {
                Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData;
                return metaData == null ? null : metaData.getString("APP_KEY");
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }
}
