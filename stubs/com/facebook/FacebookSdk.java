// Stand-in for the Facebook SDK's FacebookSdk (a sign-in service, not served here): records that
// it was initialised.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	public interface InitializeCallback {
		void onInitialized();
	}

	private static boolean initialized = false;

	public static boolean isInitialized() {
		return initialized;
	}

	public static void sdkInitialize(Context context) {
		sdkInitialize(context, 0, null);
	}

	public static void sdkInitialize(Context context, int callbackRequestCodeOffset, InitializeCallback callback) {
		initialized = true;
		if (callback != null) {
			callback.onInitialized();
		}
	}
}
