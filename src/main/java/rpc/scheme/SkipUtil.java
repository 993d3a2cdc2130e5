package rpc.scheme;

/**
 * Reads past a value that the reading scheme does not know.
 */
public class SkipUtil {

	public static void skip(Protocol prot, byte type) throws WriteException {
		switch (type) {
		case FieldHeader.I32:
			prot.readI32();
			break;
		case FieldHeader.STRING:
			prot.readString();
			break;
		case FieldHeader.STRUCT:
			prot.readStructBegin();
			while (true) {
				FieldHeader field = prot.readFieldBegin();
				if (field.type == FieldHeader.STOP) {
					break;
				}
				skip(prot, field.type);
				prot.readFieldEnd();
			}
			prot.readStructEnd();
			break;
		default:
			throw new WriteException("cannot skip a value of type " + type);
		}
	}
}
