/*
 * Supplies a new RecordTupleScheme on each request, so Thrift can use tuple encoding for Record.
 */
package rpc.scheme;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

class RecordTupleSchemeFactory implements SchemeFactory {

	public RecordTupleScheme getTupleScheme() {
		return new RecordTupleScheme();
	}

	@Override
	public IScheme getScheme() {
		return getTupleScheme();
	}

}
