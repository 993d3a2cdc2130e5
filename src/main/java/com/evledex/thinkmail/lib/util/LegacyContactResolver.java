/*
 * Adds no behaviour; lookups run exactly as in ProviderContactResolver.
 */
package com.evledex.thinkmail.lib.util;

import android.content.Context;

public class LegacyContactResolver extends ProviderContactResolver {
    public LegacyContactResolver(Context context) {
        super (context);
    }
    
}
