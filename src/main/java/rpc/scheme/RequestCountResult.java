package rpc.scheme;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;

/**
 * Counts of successful and failed requests (both required) and an optional third count.
 */
public class RequestCountResult implements TBase<RequestCountResult, RequestCountResult._Fields> {
	static final TStruct STRUCT_DESC = new TStruct("RequestCountResult");
	static final TField SUCCESSFUL_REQUESTS_FIELD_DESC = new TField("successful_requests", TType.I32, (short) 1);
	static final TField FAILED_REQUESTS_FIELD_DESC = new TField("failed_requests", TType.I32, (short) 2);
	static final TField OPTIONAL_COUNT_FIELD_DESC = new TField("optional_count", TType.I32, (short) 3);

	public int successfulRequests;
	public int failedRequests;
	public int optionalCount;

	private boolean successfulRequestsIsSet;
	private boolean failedRequestsIsSet;
	private boolean optionalCountIsSet;

	private static final SchemeFactory STANDARD_SCHEME_FACTORY = new RequestCountStandardSchemeFactory();
	private static final SchemeFactory TUPLE_SCHEME_FACTORY = new RequestCountTupleSchemeFactory();

	/** The fields by their ids and names on the wire. */
	public enum _Fields implements TFieldIdEnum {
		SUCCESSFUL_REQUESTS((short) 1, "successful_requests"),
		FAILED_REQUESTS((short) 2, "failed_requests"),
		OPTIONAL_COUNT((short) 3, "optional_count");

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

	public RequestCountResult() {
	}

	public RequestCountResult(RequestCountResult other) {
		successfulRequests = other.successfulRequests;
		failedRequests = other.failedRequests;
		optionalCount = other.optionalCount;
		successfulRequestsIsSet = other.successfulRequestsIsSet;
		failedRequestsIsSet = other.failedRequestsIsSet;
		optionalCountIsSet = other.optionalCountIsSet;
	}

	@Override
	public RequestCountResult deepCopy() {
		return new RequestCountResult(this);
	}

	@Override
	public void clear() {
		setSuccessfulRequestsIsSet(false);
		successfulRequests = 0;
		setFailedRequestsIsSet(false);
		failedRequests = 0;
		setOptionalCountIsSet(false);
		optionalCount = 0;
	}

	public boolean isSetSuccessfulRequests() {
		return successfulRequestsIsSet;
	}

	public void setSuccessfulRequestsIsSet(boolean value) {
		successfulRequestsIsSet = value;
	}

	public boolean isSetFailedRequests() {
		return failedRequestsIsSet;
	}

	public void setFailedRequestsIsSet(boolean value) {
		failedRequestsIsSet = value;
	}

	public boolean isSetOptionalCount() {
		return optionalCountIsSet;
	}

	public void setOptionalCountIsSet(boolean value) {
		optionalCountIsSet = value;
	}

	/**
	 * Both required counts must be set before the struct is written or after it is read.
	 */
	public void validate() throws TException {
		if (!successfulRequestsIsSet) {
			throw new TProtocolException("Required field 'successful_requests' is not set");
		}
		if (!failedRequestsIsSet) {
			throw new TProtocolException("Required field 'failed_requests' is not set");
		}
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
		case SUCCESSFUL_REQUESTS:
			return isSetSuccessfulRequests();
		case FAILED_REQUESTS:
			return isSetFailedRequests();
		case OPTIONAL_COUNT:
			return isSetOptionalCount();
		}
		throw new IllegalStateException();
	}

	@Override
	public Object getFieldValue(_Fields field) {
		switch (field) {
		case SUCCESSFUL_REQUESTS:
			return successfulRequests;
		case FAILED_REQUESTS:
			return failedRequests;
		case OPTIONAL_COUNT:
			return optionalCount;
		}
		throw new IllegalStateException();
	}

	@Override
	public void setFieldValue(_Fields field, Object value) {
		switch (field) {
		case SUCCESSFUL_REQUESTS:
			if (value == null) {
				setSuccessfulRequestsIsSet(false);
			} else {
				successfulRequests = (Integer) value;
				setSuccessfulRequestsIsSet(true);
			}
			break;
		case FAILED_REQUESTS:
			if (value == null) {
				setFailedRequestsIsSet(false);
			} else {
				failedRequests = (Integer) value;
				setFailedRequestsIsSet(true);
			}
			break;
		case OPTIONAL_COUNT:
			if (value == null) {
				setOptionalCountIsSet(false);
			} else {
				optionalCount = (Integer) value;
				setOptionalCountIsSet(true);
			}
			break;
		}
	}

	@Override
	public int compareTo(RequestCountResult other) {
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

	private static <S extends IScheme> S scheme(TProtocol proto) {
		return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
	}
}
