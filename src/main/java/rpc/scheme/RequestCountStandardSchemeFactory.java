package rpc.scheme;

class RequestCountStandardSchemeFactory implements SchemeFactory {

	public RequestCountStandardScheme getStandardScheme() {
		return new RequestCountStandardScheme();
	}

	@Override
	public Scheme2 getScheme() {
		return getStandardScheme();
	}

}
