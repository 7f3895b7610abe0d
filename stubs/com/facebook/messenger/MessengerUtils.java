// Stand-in for the Facebook Messenger SDK's MessengerUtils (not served here): starts Messenger
// for result with the image URI, its type and the metadata, or answers Messenger with them.
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public class MessengerUtils {

	public static final String PACKAGE_NAME = "com.facebook.orca";
	public static final String EXTRA_METADATA = "com.facebook.orca.extra.METADATA";

	public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(PACKAGE_NAME);
		intent.setType(params.mimeType);
		intent.putExtra(Intent.EXTRA_STREAM, params.uri);
		intent.putExtra(EXTRA_METADATA, params.metaData);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void finishShareToMessenger(Activity activity, ShareToMessengerParams params) {
		Intent intent = new Intent();
		intent.setDataAndType(params.uri, params.mimeType);
		intent.putExtra(EXTRA_METADATA, params.metaData);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
