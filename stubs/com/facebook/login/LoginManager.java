// Stand-in for the Facebook SDK's LoginManager (a sign-in service, not served here): a login
// starts an activity for result; an OK result, handed on through the CallbackManager, makes the
// current AccessToken with the asked permissions and the user id of the result's intent.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

	public static final int REQUEST_CODE = 64206;
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_USER_ID = "user_id";

	private static final LoginManager instance = new LoginManager();

	private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
	private Set<String> askedPermissions = new HashSet<String>();

	public static LoginManager getInstance() {
		return instance;
	}

	public void setLoginBehavior(LoginBehavior loginBehavior) {
		this.loginBehavior = loginBehavior;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
			if (resultCode != Activity.RESULT_OK) {
				callback.onCancel();
				return;
			}
			AccessToken token = new AccessToken(data.getStringExtra(EXTRA_USER_ID), askedPermissions);
			AccessToken.setCurrentAccessToken(token);
			callback.onSuccess(new LoginResult(token, askedPermissions));
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	private void logIn(Activity activity, Collection<String> permissions) {
		askedPermissions = new HashSet<String>(permissions);
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
		intent.putExtra("login_behavior", loginBehavior.name());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
