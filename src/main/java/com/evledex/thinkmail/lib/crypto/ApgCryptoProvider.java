package com.evledex.thinkmail.lib.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.regex.Pattern;

public class ApgCryptoProvider extends CryptoProvider {
    // For using APG to look up keyIds
    public static final Uri secretKeyIdUri = Uri.parse("content://org.thialfihar.android.apg.provider/key_rings/secret/key_id/");

    public static final Uri secretEmailUri = Uri.parse("content://org.thialfihar.android.apg.provider/key_rings/secret/emails/");
    public static final Uri publicKeyIdUri = Uri.parse("content://org.thialfihar.android.apg.provider/key_rings/public/key_id/");
    public static final Uri publicEmailUri = Uri.parse("content://org.thialfihar.android.apg.provider/key_rings/public/emails/");

    public static Pattern encryptedMessagePattern = Pattern.compile(
            ".*?(-----BEGIN PGP MESSAGE-----.*?-----END PGP MESSAGE-----).*",
            Pattern.DOTALL);

    public static Pattern signedMessagePattern = Pattern.compile(
            ".*?(-----BEGIN PGP SIGNED MESSAGE-----.*?-----BEGIN PGP SIGNATURE-----.*?-----END PGP SIGNATURE-----).*",
            Pattern.DOTALL);

    public static ApgCryptoProvider create() {
        return new ApgCryptoProvider();
    }

    /**
     * Returns true, if the implementation is capable and configured to support the CryptoProvider
     * interface at the moment.
     *
     * @param context
     *            A context for interacting with the system.
     * @return true if the crypto provider is ready to use.
     */
    @Override
    public boolean isAvailable(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("org.thialfihar.android.apg", 0);
            if (pi.versionCode >= 16) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not found
        }
        return false;
    }

    /**
     * Looks up the master key ids of the secret key rings for the given e-mail address.
     */
    @Override
    public long[] getKeyIdsByEmail(Context context, String emailAddress) {
        long[] ret = null;
        Cursor cursor = null;
        try {
            Uri contentUri = Uri.withAppendedPath(secretEmailUri, emailAddress);
            cursor = context.getContentResolver().query(contentUri,
                    new String[] { "master_key_id" }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                ret = new long[cursor.getCount()];
                while (cursor.moveToNext()) {
                    ret[cursor.getPosition()] = cursor.getLong(0);
                }
            }
        } catch (SecurityException e) {
            return ret;
        }
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            // ignored
        }

        return ret;
    }
}
