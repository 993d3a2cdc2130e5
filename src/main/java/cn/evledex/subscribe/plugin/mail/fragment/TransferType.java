package cn.evledex.subscribe.plugin.mail.fragment;

/**
 * Possible command types for moving or copying messages in
 * {@link TKReadMailMessageFragment}.
 */

public enum TransferType {

    /**
     * Data should be copied from one store to another.
     */
    COPY,
    
    
    /**
     * Data should be moved from one store to another.
     */
    MOVE
}
