package rpc.scheme;

/**
 * Type and id of one field on the wire; type 0 (STOP) ends a struct.
 */
public class FieldHeader {
	public static final byte STOP = 0;
	public static final byte I32 = 8;
	public static final byte STRING = 11;
	public static final byte STRUCT = 12;

	public final byte type;
	public final short id;

	public FieldHeader(byte type, short id) {
		this.type = type;
		this.id = id;
	}
}
