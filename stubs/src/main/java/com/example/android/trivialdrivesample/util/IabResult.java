// Stand-in for the Play billing sample's result (the billing service is not here): response 0 is
// a success.
package com.example.android.trivialdrivesample.util;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		// Shows the raw response number, where the sample's result shows the response's
		// description.
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
