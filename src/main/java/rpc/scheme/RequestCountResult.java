package rpc.scheme;

/**
 * Counts of successful and failed requests (both required) and an optional third count.
 */
public class RequestCountResult implements MessageHandler {
	static final String STRUCT_DESC = "RequestCountResult";
	static final FieldHeader SUCCESSFUL_REQUESTS_FIELD_DESC = new FieldHeader(FieldHeader.I32, (short) 1);
	static final FieldHeader FAILED_REQUESTS_FIELD_DESC = new FieldHeader(FieldHeader.I32, (short) 2);
	static final FieldHeader OPTIONAL_COUNT_FIELD_DESC = new FieldHeader(FieldHeader.I32, (short) 3);

	public int successfulRequests;
	public int failedRequests;
	public int optionalCount;

	private boolean successfulRequestsIsSet;
	private boolean failedRequestsIsSet;
	private boolean optionalCountIsSet;

	public boolean isSetSuccessfulRequests() {
		return successfulRequestsIsSet;
	}

	public void setSuccessfulRequestsIsSet(boolean value) {
		successfulRequestsIsSet = value;
	}

	public boolean isSetFailedRequests() {
		return failedRequestsIsSet;
	}

	public void setFailedRequestsIsSet(boolean value) {
		failedRequestsIsSet = value;
	}

	public boolean isSetOptionalCount() {
		return optionalCountIsSet;
	}

	public void setOptionalCountIsSet(boolean value) {
		optionalCountIsSet = value;
	}

	/**
	 * Both required counts must be set before the struct is written or after it is read.
	 */
	public void validate() throws WriteException {
		if (!successfulRequestsIsSet) {
			throw new MissingFieldException("Required field 'successful_requests' is not set");
		}
		if (!failedRequestsIsSet) {
			throw new MissingFieldException("Required field 'failed_requests' is not set");
		}
	}
}
