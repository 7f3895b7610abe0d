package com.games.gp.sdks;

import android.content.Intent;

/**
 * What the game's onActivityResult got, handed on to the listener from FacebookShareManager.Init.
 */
public class ActivityResultData {
	public int requestCode;
	public int resultCode;
	public Intent intent;

	public ActivityResultData(int requestCode, int resultCode, Intent intent) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.intent = intent;
	}
}
