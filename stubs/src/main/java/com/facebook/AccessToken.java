// Stand-in for the Facebook SDK's access token (the sign-in service is not here).
package com.facebook;

import java.util.Date;

public final class AccessToken {
	private static AccessToken current;

	private final String token;
	private final String userId;
	private final Date expires;

	public AccessToken(String token, String userId, Date expires) {
		this.token = token;
		this.userId = userId;
		this.expires = expires;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		// Memory only; the real SDK also caches and broadcasts it.
		current = accessToken;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isExpired() {
		return !new Date().before(expires);
	}
}
