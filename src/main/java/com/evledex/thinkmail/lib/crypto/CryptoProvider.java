package com.evledex.thinkmail.lib.crypto;

import android.content.Context;

/**
 * Base class for crypto providers based on protocol implementations. Provides check capability
 * and key id lookup.
 */

public abstract class CryptoProvider {

    /**
     * Create a crypto provider based on the selected protocol. If the selected protocol is unknown a
     * provider returning null will be created.
     */
    public static CryptoProvider forProtocol(String protocol) {
        return "apg".equals(protocol) ? ApgCryptoProvider.create() : NullCryptoProvider.create();
    }

    /**
     * Returns true, if the implementation is capable and configured to support the CryptoProvider
     * interface at the moment.
     *
     * @param context
     *            A context for interacting with the system.
     * @return true if the crypto provider is ready to use.
     */
    public abstract boolean isAvailable(Context context);

    /**
     * Returns the key ids known for the given e-mail address, or null.
     */
    public abstract long[] getKeyIdsByEmail(Context context, String emailAddress);
}
