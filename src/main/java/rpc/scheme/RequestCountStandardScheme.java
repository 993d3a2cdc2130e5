/*
 * Reads and writes a RequestCountResult with Thrift's standard field-tagged encoding. Each field
 * carries its id and type, so read loops until STOP and keeps fields 1 to 3 only when their type
 * is I32, skipping anything else. successfulRequests and failedRequests are required, and read
 * throws if either is absent. write emits optionalCount only when it is set. The TBase overloads
 * cast and delegate.
 */
package rpc.scheme;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;

class RequestCountStandardScheme extends StandardScheme {

	@Override
	public void read(TProtocol iprot, TBase _struct)
			throws TException {
		read(iprot, (RequestCountResult) _struct);
	}

	public void read(TProtocol iprot, RequestCountResult struct)
			throws TException {
		
		iprot.readStructBegin();
		while (true) {
			TField schemeField = iprot.readFieldBegin();

			// A STOP field marks the end of the struct's fields.
			if (schemeField.type == TType.STOP) {
				break;
			}

			switch (schemeField.id) {
			case 1:
				// A field with the right id but another type is skipped rather than failing, so
				// that field stays unset.
				if (schemeField.type == TType.I32) {
					struct.successfulRequests = iprot.readI32();
					struct.setSuccessfulRequestsIsSet(true);
				} else {

					TProtocolUtil.skip(iprot, schemeField.type);

				}
				break;
			case 2:
				if (schemeField.type == TType.I32) {
					struct.failedRequests = iprot.readI32();
					struct.setFailedRequestsIsSet(true);
				} else {

					TProtocolUtil.skip(iprot, schemeField.type);

				}
				break;
			case 3:
				if (schemeField.type == TType.I32) {
					struct.optionalCount = iprot.readI32();
					struct.setOptionalCountIsSet(true);
				} else {

					TProtocolUtil.skip(iprot, schemeField.type);

				}
				break;
			// Unknown field ids are skipped, so data carrying additional fields still reads.
			default:
				TProtocolUtil.skip(iprot, schemeField.type);
			}

			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		// Required fields are checked only after readStructEnd, so the whole struct has been
		// consumed when this throws.
		if (!struct.isSetSuccessfulRequests()) {
			throw new TProtocolException(
					"Required field 'successful_requests' was not found in serialized data! Struct: "
							+ toString());
		}
		if (!struct.isSetFailedRequests()) {
			throw new TProtocolException(
					"Required field 'failed_requests' was not found in serialized data! Struct: "
							+ toString());
		}
		struct.validate();
	}

	@Override
	public void write(TProtocol oprot, TBase _struct)
			throws TException {
		write(oprot, (RequestCountResult) _struct);
	}

	public void write(TProtocol oprot, RequestCountResult struct)
			throws TException {
		// Validation runs before any bytes are written.
		struct.validate();
		oprot.writeStructBegin(RequestCountResult.STRUCT_DESC);
		oprot.writeFieldBegin(RequestCountResult.SUCCESSFUL_REQUESTS_FIELD_DESC);
		oprot.writeI32(struct.successfulRequests);
		oprot.writeFieldEnd();
		oprot.writeFieldBegin(RequestCountResult.FAILED_REQUESTS_FIELD_DESC);
		oprot.writeI32(struct.failedRequests);
		oprot.writeFieldEnd();
		if (struct.isSetOptionalCount()) {
			oprot.writeFieldBegin(RequestCountResult.OPTIONAL_COUNT_FIELD_DESC);
			oprot.writeI32(struct.optionalCount);
			oprot.writeFieldEnd();
		}
		oprot.writeFieldStop();
		oprot.writeStructEnd();
	}

}
