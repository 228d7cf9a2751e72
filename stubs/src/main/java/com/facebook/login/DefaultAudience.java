// Stand-in for the Facebook SDK's audience setting (the sign-in service is not here).
package com.facebook.login;

public enum DefaultAudience {
	FRIENDS
}
