package rpc.scheme;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.BitSet;

/**
 * The binary protocol plus bit sets, which tuple schemes write to mark the optional fields
 * present: ceil(width / 8) bytes, bit i in byte (length - 1 - i / 8).
 */
public class TupleProtocol extends Protocol {

	public TupleProtocol(InputStream in, OutputStream out) {
		super(in, out);
	}

	public void writeBitSet(BitSet bits, int vectorWidth) throws WriteException {
		byte[] bytes = new byte[(vectorWidth + 7) / 8];
		for (int i = 0; i < vectorWidth; i++) {
			if (bits.get(i)) {
				bytes[bytes.length - 1 - i / 8] |= 1 << (i % 8);
			}
		}
		writeBytes(bytes);
	}

	public BitSet readBitSet(int vectorWidth) throws WriteException {
		byte[] bytes = readBytes((vectorWidth + 7) / 8);
		BitSet bits = new BitSet();
		for (int i = 0; i < vectorWidth; i++) {
			if ((bytes[bytes.length - 1 - i / 8] & (1 << (i % 8))) != 0) {
				bits.set(i);
			}
		}
		return bits;
	}
}
