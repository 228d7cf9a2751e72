// Stand-in for the Facebook SDK's set-up (the sign-in service is not here): nothing to load, so
// it is initialised at once.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	public interface InitializeCallback {
		void onInitialized();
	}

	public static void sdkInitialize(Context applicationContext, InitializeCallback callback) {
		// Null callback throws, unlike the SDK.
		callback.onInitialized();
	}
}
