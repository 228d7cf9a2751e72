// Stand-in for Google Play services' connection result (the service is not here): a code and,
// for a sign-in that the user can resolve, the screen that resolves it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;
	private final Intent resolution;

	public ConnectionResult(int errorCode, Intent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return errorCode != SUCCESS && resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
		// Real one sends a PendingIntent and may throw SendIntentException; this starts an Intent.
		activity.startActivityForResult(resolution, requestCode);
	}
}
