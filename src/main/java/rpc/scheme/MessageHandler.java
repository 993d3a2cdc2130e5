package rpc.scheme;

/**
 * A struct that a standard scheme reads and writes field by field.
 */
public interface MessageHandler {
}
