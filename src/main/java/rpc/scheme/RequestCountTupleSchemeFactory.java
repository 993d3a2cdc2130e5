/*
 * Supplies a new RequestCountTupleScheme on each request, so Thrift can use tuple encoding for
 * RequestCountResult.
 */
package rpc.scheme;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

class RequestCountTupleSchemeFactory implements SchemeFactory {

	public RequestCountTupleScheme getTupleScheme() {
		return new RequestCountTupleScheme();
	}

	@Override
	public IScheme getScheme() {
		return getTupleScheme();
	}

}
