// Stand-in for Google auth's token helper (the service is not here): Android's AccountManager
// does the work.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class GoogleAuthUtil {
	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	/**
	 * Declares plain Exception, where the real method declares IOException and
	 * GoogleAuthException.
	 */
	public static String getToken(Context context, Account account, String scope) throws Exception {
		Bundle result = AccountManager.get(context).getAuthToken(account, scope, null, false, null, null).getResult();
		Intent recover = result.getParcelable(AccountManager.KEY_INTENT);
		if (recover != null) {
			throw new UserRecoverableAuthException("The user must allow access.", recover);
		}
		return result.getString(AccountManager.KEY_AUTHTOKEN);
	}

	public static void clearToken(Context context, String token) {
		AccountManager.get(context).invalidateAuthToken(GOOGLE_ACCOUNT_TYPE, token);
	}
}
