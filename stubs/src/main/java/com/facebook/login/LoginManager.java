// Stand-in for the Facebook SDK's login manager (the sign-in service is not here): it starts a
// login screen and reads that screen's result (extras access_token, user_id, expires_in in
// seconds, and name) into the current AccessToken and Profile.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	private static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
	private static LoginManager instance;

	/**
	 * Null until set, so sent as "null"; the real manager defaults to FRIENDS and
	 * NATIVE_WITH_FALLBACK.
	 */
	private DefaultAudience defaultAudience;
	private LoginBehavior loginBehavior;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
		this.defaultAudience = defaultAudience;
		return this;
	}

	public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
		this.loginBehavior = loginBehavior;
		return this;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				return finishLogin(resultCode, data, callback);
			}
		});
	}

	private boolean finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
		if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
			return true;
		}
		String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode != Activity.RESULT_OK || token == null) {
			callback.onError(new FacebookException("Login failed: no access token."));
			return true;
		}
		Object expiresIn = data.getExtras().get("expires_in");
		long seconds = expiresIn == null ? 0 : Long.parseLong(expiresIn.toString());
		AccessToken accessToken = new AccessToken(token, data.getStringExtra("user_id"),
				new Date(System.currentTimeMillis() + seconds * 1000));
		AccessToken.setCurrentAccessToken(accessToken);
		callback.onSuccess(new LoginResult(accessToken));
		// The real SDK fetches the profile from the Graph API; here it comes only from the name
		// extra.
		String name = data.getStringExtra("name");
		if (name != null) {
			Profile.setCurrentProfile(new Profile(accessToken.getUserId(), name));
		}
		return true;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		// Any activity answering ACTION_LOGIN gets the request, where the real manager starts its
		// own FacebookActivity.
		Intent intent = new Intent(ACTION_LOGIN)
				.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions))
				.putExtra("default_audience", String.valueOf(defaultAudience))
				.putExtra("login_behavior", String.valueOf(loginBehavior));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}
}
