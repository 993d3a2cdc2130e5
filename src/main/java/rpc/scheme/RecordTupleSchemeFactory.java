package rpc.scheme;

class RecordTupleSchemeFactory implements SchemeFactory {

	public RecordTupleScheme getTupleScheme() {
		return new RecordTupleScheme();
	}

	@Override
	public Scheme2 getScheme() {
		return getTupleScheme();
	}

}
