// Stand-in for the Facebook SDK's login behaviour setting (the sign-in service is not here).
package com.facebook.login;

public enum LoginBehavior {
	NATIVE_WITH_FALLBACK
}
