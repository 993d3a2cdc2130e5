package rpc.scheme;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.TupleScheme;

/**
 * One record: four required fields (the texts and the kind) and six optional ones. A text is
 * set when it is not null; the numbers carry their own set flags.
 */
public class Record implements TBase<Record, Record._Fields> {
	public String primaryText;
	public EnumValues kind;
	public String secondaryText;
	public String tertiaryText;
	public String optionalText;
	public int optionalNumber;
	public String extraText;
	public String noteText;
	public String remarkText;
	public int extraNumber;

	private boolean optionalNumberIsSet;
	private boolean extraNumberIsSet;

	private static final SchemeFactory TUPLE_SCHEME_FACTORY = new RecordTupleSchemeFactory();

	/** The fields by their ids and names. */
	public enum _Fields implements TFieldIdEnum {
		PRIMARY_TEXT((short) 1, "primary_text"),
		KIND((short) 2, "kind"),
		SECONDARY_TEXT((short) 3, "secondary_text"),
		TERTIARY_TEXT((short) 4, "tertiary_text"),
		OPTIONAL_TEXT((short) 5, "optional_text"),
		OPTIONAL_NUMBER((short) 6, "optional_number"),
		EXTRA_TEXT((short) 7, "extra_text"),
		NOTE_TEXT((short) 8, "note_text"),
		REMARK_TEXT((short) 9, "remark_text"),
		EXTRA_NUMBER((short) 10, "extra_number");

		private final short thriftId;
		private final String fieldName;

		_Fields(short thriftId, String fieldName) {
			this.thriftId = thriftId;
			this.fieldName = fieldName;
		}

		public static _Fields findByThriftId(int fieldId) {
			for (_Fields field : values()) {
				if (field.thriftId == fieldId) {
					return field;
				}
			}
			return null;
		}

		@Override
		public short getThriftFieldId() {
			return thriftId;
		}

		@Override
		public String getFieldName() {
			return fieldName;
		}
	}

	public Record() {
	}

	public Record(Record other) {
		primaryText = other.primaryText;
		kind = other.kind;
		secondaryText = other.secondaryText;
		tertiaryText = other.tertiaryText;
		optionalText = other.optionalText;
		optionalNumber = other.optionalNumber;
		extraText = other.extraText;
		noteText = other.noteText;
		remarkText = other.remarkText;
		extraNumber = other.extraNumber;
		optionalNumberIsSet = other.optionalNumberIsSet;
		extraNumberIsSet = other.extraNumberIsSet;
	}

	@Override
	public Record deepCopy() {
		return new Record(this);
	}

	@Override
	public void clear() {
		primaryText = null;
		kind = null;
		secondaryText = null;
		tertiaryText = null;
		optionalText = null;
		setOptionalNumberIsSet(false);
		optionalNumber = 0;
		extraText = null;
		noteText = null;
		remarkText = null;
		setExtraNumberIsSet(false);
		extraNumber = 0;
	}

	public boolean isSetPrimaryText() {
		return primaryText != null;
	}

	public void setPrimaryTextIsSet(boolean value) {
		if (!value) {
			primaryText = null;
		}
	}

	public boolean isSetKind() {
		return kind != null;
	}

	public void setKindIsSet(boolean value) {
		if (!value) {
			kind = null;
		}
	}

	public boolean isSetSecondaryText() {
		return secondaryText != null;
	}

	public void setSecondaryTextIsSet(boolean value) {
		if (!value) {
			secondaryText = null;
		}
	}

	public boolean isSetTertiaryText() {
		return tertiaryText != null;
	}

	public void setTertiaryTextIsSet(boolean value) {
		if (!value) {
			tertiaryText = null;
		}
	}

	public boolean isSetOptionalText() {
		return optionalText != null;
	}

	public void setOptionalTextIsSet(boolean value) {
		if (!value) {
			optionalText = null;
		}
	}

	public boolean isSetOptionalNumber() {
		return optionalNumberIsSet;
	}

	public void setOptionalNumberIsSet(boolean value) {
		optionalNumberIsSet = value;
	}

	public boolean isSetExtraText() {
		return extraText != null;
	}

	public void setExtraTextIsSet(boolean value) {
		if (!value) {
			extraText = null;
		}
	}

	public boolean isSetNoteText() {
		return noteText != null;
	}

	public void setNoteTextIsSet(boolean value) {
		if (!value) {
			noteText = null;
		}
	}

	public boolean isSetRemarkText() {
		return remarkText != null;
	}

	public void setRemarkTextIsSet(boolean value) {
		if (!value) {
			remarkText = null;
		}
	}

	public boolean isSetExtraNumber() {
		return extraNumberIsSet;
	}

	public void setExtraNumberIsSet(boolean value) {
		extraNumberIsSet = value;
	}

	@Override
	public _Fields fieldForId(int fieldId) {
		return _Fields.findByThriftId(fieldId);
	}

	@Override
	public boolean isSet(_Fields field) {
		if (field == null) {
			throw new IllegalArgumentException();
		}
		switch (field) {
		case PRIMARY_TEXT:
			return isSetPrimaryText();
		case KIND:
			return isSetKind();
		case SECONDARY_TEXT:
			return isSetSecondaryText();
		case TERTIARY_TEXT:
			return isSetTertiaryText();
		case OPTIONAL_TEXT:
			return isSetOptionalText();
		case OPTIONAL_NUMBER:
			return isSetOptionalNumber();
		case EXTRA_TEXT:
			return isSetExtraText();
		case NOTE_TEXT:
			return isSetNoteText();
		case REMARK_TEXT:
			return isSetRemarkText();
		case EXTRA_NUMBER:
			return isSetExtraNumber();
		}
		throw new IllegalStateException();
	}

	@Override
	public Object getFieldValue(_Fields field) {
		switch (field) {
		case PRIMARY_TEXT:
			return primaryText;
		case KIND:
			return kind;
		case SECONDARY_TEXT:
			return secondaryText;
		case TERTIARY_TEXT:
			return tertiaryText;
		case OPTIONAL_TEXT:
			return optionalText;
		case OPTIONAL_NUMBER:
			return optionalNumber;
		case EXTRA_TEXT:
			return extraText;
		case NOTE_TEXT:
			return noteText;
		case REMARK_TEXT:
			return remarkText;
		case EXTRA_NUMBER:
			return extraNumber;
		}
		throw new IllegalStateException();
	}

	@Override
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
		case PRIMARY_TEXT:
			if (value == null) {
				setPrimaryTextIsSet(false);
			} else {
				primaryText = (String) value;
			}
			break;
		case KIND:
			if (value == null) {
				setKindIsSet(false);
			} else {
				kind = (EnumValues) value;
			}
			break;
		case SECONDARY_TEXT:
			if (value == null) {
				setSecondaryTextIsSet(false);
			} else {
				secondaryText = (String) value;
			}
			break;
		case TERTIARY_TEXT:
			if (value == null) {
				setTertiaryTextIsSet(false);
			} else {
				tertiaryText = (String) value;
			}
			break;
		case OPTIONAL_TEXT:
			if (value == null) {
				setOptionalTextIsSet(false);
			} else {
				optionalText = (String) value;
			}
			break;
		case OPTIONAL_NUMBER:
			if (value == null) {
				setOptionalNumberIsSet(false);
			} else {
				optionalNumber = (Integer) value;
				setOptionalNumberIsSet(true);
			}
			break;
		case EXTRA_TEXT:
			if (value == null) {
				setExtraTextIsSet(false);
			} else {
				extraText = (String) value;
			}
			break;
		case NOTE_TEXT:
			if (value == null) {
				setNoteTextIsSet(false);
			} else {
				noteText = (String) value;
			}
			break;
		case REMARK_TEXT:
			if (value == null) {
				setRemarkTextIsSet(false);
			} else {
				remarkText = (String) value;
			}
			break;
		case EXTRA_NUMBER:
			if (value == null) {
				setExtraNumberIsSet(false);
			} else {
				extraNumber = (Integer) value;
				setExtraNumberIsSet(true);
			}
			break;
		}
	}

	@Override
	public int compareTo(Record other) {
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}
		for (_Fields field : _Fields.values()) {
			int lastComparison = Boolean.compare(isSet(field), other.isSet(field));
			if (lastComparison == 0 && isSet(field)) {
				lastComparison = TBaseHelper.compareTo(getFieldValue(field), other.getFieldValue(field));
			}
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		scheme(iprot).read(iprot, this);
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		scheme(oprot).write(oprot, this);
	}

	/** A record has only a tuple scheme: it is read and written through a TTupleProtocol. */
	private static <S extends IScheme> S scheme(TProtocol proto) throws TException {
		if (!TupleScheme.class.equals(proto.getScheme())) {
			throw new TProtocolException(TProtocolException.NOT_IMPLEMENTED, "Record has only a tuple scheme");
		}
		return TUPLE_SCHEME_FACTORY.getScheme();
	}
}
