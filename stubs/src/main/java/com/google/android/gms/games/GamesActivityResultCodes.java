// Stand-in for Google Play Games' activity result codes (the service is not here).
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
	/** A Games screen ended because the client must connect again. */
	public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
