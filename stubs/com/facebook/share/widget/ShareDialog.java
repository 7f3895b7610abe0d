// Stand-in for the Facebook SDK's ShareDialog (a sign-in service, not served here): show() starts
// an activity for result with the content's URI; an OK result, handed on through the
// CallbackManager, is a successful share, any other a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

	public static final String ACTION_SHARE = "com.facebook.SHARE";

	private final Activity activity;
	private int requestCode;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
		this.requestCode = requestCode;
		callbackManager.registerCallback(requestCode, (resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK) {
				callback.onSuccess(new Sharer.Result());
			} else {
				callback.onCancel();
			}
		});
	}

	public void show(ShareContent content) {
		activity.startActivityForResult(new Intent(ACTION_SHARE, content.uri), requestCode);
	}
}
