/*
 * Tuple encoding for RequestCountResult. The two required counts are written as bare I32 values,
 * then a one-bit set tells whether optionalCount follows. read consumes the same sequence in the
 * same order, since nothing in the stream identifies fields.
 */
package rpc.scheme;

import java.util.BitSet;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.TupleScheme;

class RequestCountTupleScheme extends TupleScheme<RequestCountResult> {
	@Override
	public void write(TProtocol iprot, RequestCountResult struct)
			throws TException {
		TTupleProtocol oprot = (TTupleProtocol) iprot;
		oprot.writeI32(struct.successfulRequests);
		oprot.writeI32(struct.failedRequests);
		BitSet optionals = new BitSet();
		if (struct.isSetOptionalCount()) {
			optionals.set(0);
		}
		// The width 1 here must match readBitSet(1) in read.
		oprot.writeBitSet(optionals, 1);
		if (struct.isSetOptionalCount()) {
			oprot.writeI32(struct.optionalCount);
		}
	}

	@Override
	public void read(TProtocol iprot, RequestCountResult struct)
			throws TException {
		TTupleProtocol iprot2 = (TTupleProtocol) iprot;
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
