package rpc.scheme;

class RequestCountTupleSchemeFactory implements SchemeFactory {

	public RequestCountTupleScheme getTupleScheme() {
		return new RequestCountTupleScheme();
	}

	@Override
	public Scheme2 getScheme() {
		return getTupleScheme();
	}

}
