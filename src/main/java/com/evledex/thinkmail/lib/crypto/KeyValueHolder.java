/*
 * Serializable holder for one string value, which is set only through the protected field.
 */
package com.evledex.thinkmail.lib.crypto;

import java.io.Serializable;

public class KeyValueHolder implements Serializable {
    protected String keyValue;

    public String getKeyValue() {
        return keyValue;
    }
}
