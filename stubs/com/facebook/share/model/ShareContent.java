// Stand-in for the Facebook SDK's ShareContent (a sign-in service, not served here): what a share
// dialog shows, by its URI.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {

	public final Uri uri;

	ShareContent(Uri uri) {
		this.uri = uri;
	}
}
