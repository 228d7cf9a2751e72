// Stand-in for Google auth's recoverable error (the service is not here): it carries the screen
// that lets the user recover.
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Real one extends GoogleAuthException, not Exception.
 */
public class UserRecoverableAuthException extends Exception {
	private final Intent intent;

	public UserRecoverableAuthException(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
