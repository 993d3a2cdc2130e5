package rpc.scheme;

/**
 * Tuple scheme: required fields in order, then a bit set of the optional fields present, then
 * those fields; needs a TupleProtocol.
 */
public abstract class SchemeBase<T> extends Scheme2<T> {
}
