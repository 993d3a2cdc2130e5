/*
 * Returned by CryptoProvider.forProtocol for every protocol other than "apg". It always reports
 * itself unavailable and returns null key IDs, so callers must handle null.
 */
package com.evledex.thinkmail.lib.crypto;

import android.content.Context;

/**
 * Placeholder class for not implemented crypto providers.
 */

public class NullCryptoProvider extends CryptoProvider {

    public static NullCryptoProvider create() {
        return new NullCryptoProvider();
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public long[] getKeyIdsByEmail(Context context, String emailAddress) {
        return null;
    }
}
