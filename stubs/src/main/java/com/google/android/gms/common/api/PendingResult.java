// Stand-in for Google Play services' pending result (the service is not here): calls are
// synchronous, so the result is there already and goes to the callback at once.
package com.google.android.gms.common.api;

public final class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
