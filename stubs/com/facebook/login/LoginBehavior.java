// Stand-in for the Facebook SDK's LoginBehavior (a sign-in service, not served here).
package com.facebook.login;

public enum LoginBehavior {
	NATIVE_WITH_FALLBACK, WEB_VIEW_ONLY
}
