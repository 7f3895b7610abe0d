// Stand-in for the Facebook SDK's SharePhotoContent (a sign-in service, not served here): its URI
// is the first photo's.
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent {

	private SharePhotoContent(SharePhoto photo) {
		super(photo == null ? null : photo.imageUrl);
	}

	public static class Builder {
		private SharePhoto photo;

		public Builder addPhoto(SharePhoto photo) {
			if (this.photo == null) {
				this.photo = photo;
			}
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(photo);
		}
	}
}
