package rpc.scheme;

/**
 * Standard scheme: every field with its header, so unknown fields can be skipped.
 */
public abstract class StandardSchemeBase extends Scheme2<MessageHandler> {
}
