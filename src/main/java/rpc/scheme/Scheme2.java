package rpc.scheme;

/**
 * Reads and writes one kind of struct through a protocol.
 */
public abstract class Scheme2<T> {

	public abstract void read(Protocol iprot, T struct) throws SerializationException;

	public abstract void write(Protocol oprot, T struct) throws SerializationException;
}
