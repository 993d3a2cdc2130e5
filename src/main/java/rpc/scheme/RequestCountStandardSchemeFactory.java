/*
 * Supplies a new RequestCountStandardScheme on each request, so Thrift can use field-tagged
 * encoding for RequestCountResult.
 */
package rpc.scheme;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

class RequestCountStandardSchemeFactory implements SchemeFactory {

	public RequestCountStandardScheme getStandardScheme() {
		return new RequestCountStandardScheme();
	}

	@Override
	public IScheme getScheme() {
		return getStandardScheme();
	}

}
