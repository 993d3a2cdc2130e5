package rpc.scheme;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Binary protocol: big-endian integers, a field header is its type byte and a 16-bit id, a
 * string is its UTF-8 length then its bytes, and a STOP byte ends a struct. Either stream may be
 * null when the protocol only reads or only writes.
 */
public class Protocol {
	protected final DataInputStream in;
	protected final DataOutputStream out;

	public Protocol(InputStream in, OutputStream out) {
		this.in = in == null ? null : new DataInputStream(in);
		this.out = out == null ? null : new DataOutputStream(out);
	}

	public void writeStructBegin(String name) throws WriteException {
	}

	public void writeStructEnd() throws WriteException {
	}

	public void writeFieldBegin(FieldHeader field) throws WriteException {
		try {
			out.writeByte(field.type);
			out.writeShort(field.id);
		} catch (IOException e) {
			throw new WriteException("cannot write field " + field.id, e);
		}
	}

	public void writeFieldEnd() throws WriteException {
	}

	public void writeFieldStop() throws WriteException {
		try {
			out.writeByte(FieldHeader.STOP);
		} catch (IOException e) {
			throw new WriteException("cannot write field stop", e);
		}
	}

	public void writeI32(int value) throws WriteException {
		try {
			out.writeInt(value);
		} catch (IOException e) {
			throw new WriteException("cannot write i32", e);
		}
	}

	public void writeString(String value) throws WriteException {
		try {
			byte[] bytes = value.getBytes("UTF-8");
			out.writeInt(bytes.length);
			out.write(bytes);
		} catch (IOException e) {
			throw new WriteException("cannot write string", e);
		}
	}

	public void readStructBegin() throws WriteException {
	}

	public void readStructEnd() throws WriteException {
	}

	public FieldHeader readFieldBegin() throws WriteException {
		byte type = readByte();
		if (type == FieldHeader.STOP) {
			return new FieldHeader(type, (short) 0);
		}
		try {
			return new FieldHeader(type, in.readShort());
		} catch (IOException e) {
			throw new WriteException("cannot read field id", e);
		}
	}

	public void readFieldEnd() throws WriteException {
	}

	public int readI32() throws WriteException {
		try {
			return in.readInt();
		} catch (IOException e) {
			throw new WriteException("cannot read i32", e);
		}
	}

	public String readString() throws WriteException {
		int length = readI32();
		if (length < 0) {
			throw new WriteException("negative string length " + length);
		}
		byte[] bytes = readBytes(length);
		try {
			return new String(bytes, "UTF-8");
		} catch (IOException e) {
			throw new WriteException("cannot decode string", e);
		}
	}

	byte readByte() throws WriteException {
		try {
			return in.readByte();
		} catch (IOException e) {
			throw new WriteException("cannot read byte", e);
		}
	}

	byte[] readBytes(int length) throws WriteException {
		byte[] bytes = new byte[length];
		try {
			in.readFully(bytes);
		} catch (IOException e) {
			throw new WriteException("cannot read " + length + " bytes", e);
		}
		return bytes;
	}

	void writeBytes(byte[] bytes) throws WriteException {
		try {
			out.write(bytes);
		} catch (IOException e) {
			throw new WriteException("cannot write " + bytes.length + " bytes", e);
		}
	}
}
