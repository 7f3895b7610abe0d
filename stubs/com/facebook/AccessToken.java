// Stand-in for the Facebook SDK's AccessToken (a sign-in service, not served here): the token that
// a login made, valid for 60 days.
package com.facebook;

import java.util.Set;

public class AccessToken {

	private static final long LIFETIME = 60L * 24 * 60 * 60 * 1000;
	private static AccessToken current;

	private final String userId;
	private final Set<String> permissions;
	private final long expires;

	public AccessToken(String userId, Set<String> permissions) {
		this.userId = userId;
		this.permissions = permissions;
		this.expires = System.currentTimeMillis() + LIFETIME;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() >= expires;
	}
}
