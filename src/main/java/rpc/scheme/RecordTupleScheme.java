/*
 * Writes and reads a Record in Thrift's tuple encoding. primaryText, kind, secondaryText and
 * tertiaryText are always written first, with no field headers. A 6-bit set then marks which of
 * the six optional fields follow, in a fixed order. read must mirror write field for field,
 * because the stream carries no ids or types to resynchronise on.
 */
package rpc.scheme;

import java.util.BitSet;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.TupleScheme;

class RecordTupleScheme extends TupleScheme<Record> {
	@Override
	public void write(TProtocol iprot, Record struct)
			throws TException {
		TTupleProtocol oprot = (TTupleProtocol) iprot;
		oprot.writeString(struct.primaryText);
		// kind goes on the wire as its integer value, and read maps it back through
		// EnumValues.findByValue.
		oprot.writeI32( struct.kind.getValue());
		oprot.writeString(struct.secondaryText);
		oprot.writeString(struct.tertiaryText);
		// Bit i marks the i-th optional field in the order written below; the width 6 in
		// writeBitSet must match readBitSet(6) in read.
		BitSet optionals = new BitSet();
		if (struct.isSetOptionalText()) {
			optionals.set(0);
		}
		if (struct.isSetOptionalNumber()) {
			optionals.set(1);
		}
		if (struct.isSetExtraText()) {
			optionals.set(2);
		}
		if (struct.isSetNoteText()) {
			optionals.set(3);
		}
		if (struct.isSetRemarkText()) {
			optionals.set(4);
		}
		if (struct.isSetExtraNumber()) {
			optionals.set(5);
		}
		oprot.writeBitSet(optionals, 6);
		if (struct.isSetOptionalText()) {
			oprot.writeString(struct.optionalText);
		}
		if (struct.isSetOptionalNumber()) {
			oprot.writeI32(struct.optionalNumber);
		}
		if (struct.isSetExtraText()) {
			oprot.writeString(struct.extraText);
		}
		if (struct.isSetNoteText()) {
			oprot.writeString(struct.noteText);
		}
		if (struct.isSetRemarkText()) {
			oprot.writeString(struct.remarkText);
		}
		if (struct.isSetExtraNumber()) {
			oprot.writeI32(struct.extraNumber);
		}
	}

	@Override
	public void read(TProtocol iprot, Record struct) throws TException {
		TTupleProtocol iprot2 = (TTupleProtocol) iprot;
		struct.primaryText = iprot2.readString();
		// Each field read unconditionally is flagged as set, so later isSet checks and validation
		// see it.
		struct.setPrimaryTextIsSet(true);
		struct.kind = EnumValues.findByValue(iprot2.readI32());
		struct.setKindIsSet(true);
		struct.secondaryText = iprot2.readString();
		struct.setSecondaryTextIsSet(true);
		struct.tertiaryText = iprot2.readString();
		struct.setTertiaryTextIsSet(true);
		// These bits decide which optional values follow; an unset bit leaves that field and its
		// isSet flag as they were.
		BitSet incoming = iprot2.readBitSet(6);
		if (incoming.get(0)) {
			struct.optionalText = iprot2.readString();
			struct.setOptionalTextIsSet(true);
		}
		if (incoming.get(1)) {
			struct.optionalNumber = iprot2.readI32();
			struct.setOptionalNumberIsSet(true);
		}
		if (incoming.get(2)) {
			struct.extraText = iprot2.readString();
			struct.setExtraTextIsSet(true);
		}
		if (incoming.get(3)) {
			struct.noteText = iprot2.readString();
			struct.setNoteTextIsSet(true);
		}
		if (incoming.get(4)) {
			struct.remarkText = iprot2.readString();
			struct.setRemarkTextIsSet(true);
		}
		if (incoming.get(5)) {
			struct.extraNumber = iprot2.readI32();
			struct.setExtraNumberIsSet(true);
		}
	}
}
