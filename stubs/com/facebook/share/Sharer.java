// Stand-in for the Facebook SDK's Sharer (a sign-in service, not served here).
package com.facebook.share;

public interface Sharer {
	final class Result {
	}
}
