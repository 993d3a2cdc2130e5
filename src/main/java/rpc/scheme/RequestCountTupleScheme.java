package rpc.scheme;

import java.util.BitSet;

class RequestCountTupleScheme extends SchemeBase<RequestCountResult> {
	@Override
	public void write(Protocol iprot, RequestCountResult struct)
			throws WriteException {
		TupleProtocol oprot = (TupleProtocol) iprot;
		oprot.writeI32(struct.successfulRequests);
		oprot.writeI32(struct.failedRequests);
		BitSet optionals = new BitSet();
		if (struct.isSetOptionalCount()) {
			optionals.set(0);
		}
		oprot.writeBitSet(optionals, 1);
		if (struct.isSetOptionalCount()) {
			oprot.writeI32(struct.optionalCount);
		}
	}

	@Override
	public void read(Protocol iprot, RequestCountResult struct)
			throws WriteException {
		TupleProtocol iprot2 = (TupleProtocol) iprot;
		struct.successfulRequests = iprot2.readI32();
		struct.setSuccessfulRequestsIsSet(true);
		struct.failedRequests = iprot2.readI32();
		struct.setFailedRequestsIsSet(true);
		BitSet incoming = iprot2.readBitSet(1);
		if (incoming.get(0)) {
			struct.optionalCount = iprot2.readI32();
			struct.setOptionalCountIsSet(true);
		}
	}
}
