package rpc.scheme;

class RequestCountStandardScheme extends StandardSchemeBase {

	@Override
	public void read(Protocol iprot, MessageHandler _struct)
			throws SerializationException {
		read(iprot, (RequestCountResult) _struct);
	}

	public void read(Protocol iprot, RequestCountResult struct)
			throws SerializationException {
		
		iprot.readStructBegin();
		while (true) {
			FieldHeader schemeField = iprot.readFieldBegin();

			if (schemeField.type == FieldHeader.STOP) {
				break;
			}

			switch (schemeField.id) {
			case 1:
				if (schemeField.type == FieldHeader.I32) {
					struct.successfulRequests = iprot.readI32();
					struct.setSuccessfulRequestsIsSet(true);
				} else {

					SkipUtil.skip(iprot, schemeField.type);

				}
				break;
			case 2:
				if (schemeField.type == FieldHeader.I32) {
					struct.failedRequests = iprot.readI32();
					struct.setFailedRequestsIsSet(true);
				} else {

					SkipUtil.skip(iprot, schemeField.type);

				}
				break;
			case 3:
				if (schemeField.type == FieldHeader.I32) {
					struct.optionalCount = iprot.readI32();
					struct.setOptionalCountIsSet(true);
				} else {

					SkipUtil.skip(iprot, schemeField.type);

				}
				break;
			default:
				SkipUtil.skip(iprot, schemeField.type);
			}

			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
		if (!struct.isSetSuccessfulRequests()) {
			throw new MissingFieldException(
					"Required field 'successful_requests' was not found in serialized data! Struct: "
							+ toString());
		}
		if (!struct.isSetFailedRequests()) {
			throw new MissingFieldException(
					"Required field 'failed_requests' was not found in serialized data! Struct: "
							+ toString());
		}
		struct.validate();
	}

	@Override
	public void write(Protocol oprot, MessageHandler _struct)
			throws WriteException {
		write(oprot, (RequestCountResult) _struct);
	}

	public void write(Protocol oprot, RequestCountResult struct)
			throws WriteException {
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
