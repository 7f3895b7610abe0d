// Stand-in for the Facebook SDK's ShareLinkContent (a sign-in service, not served here).
package com.facebook.share.model;

import android.net.Uri;

/**
 * Builds a link share whose URI and quote sit in public fields here, where the Facebook SDK gives
 * them through getContentUrl and getQuote.
 */
public final class ShareLinkContent extends ShareContent {

	public final String quote;

	private ShareLinkContent(Uri contentUrl, String quote) {
		super(contentUrl);
		this.quote = quote;
	}

	public static class Builder {
		private Uri contentUrl;
		private String quote;

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setQuote(String quote) {
			this.quote = quote;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(contentUrl, quote);
		}
	}
}
