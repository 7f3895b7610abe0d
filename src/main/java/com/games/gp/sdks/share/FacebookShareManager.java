/*
 * Connects a Unity game to the Facebook SDK for dialog sharing, photo posts, login, friend lists,
 * profile lookups and scores, plus one Messenger image share. All flows share static state: the
 * activity stored by Init, one CallbackManager in fbCallback, the cached selfInfo profile and the
 * publish-permission flag. Init must run first, because it stores the activity that every dialog
 * and login uses and returns the listener that feeds activity results into fbCallback. Most flows
 * build a fresh CallbackManager and then chain TryLogin, optionally RequestPublishActions, and
 * then a Graph request. Results go back through OnShareResult, _Callback, or UnitySendMessage,
 * with a JSON string on success or "" on failure.
 */
package com.games.gp.sdks.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.games.gp.sdks.ActivityResultData;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.OnShareResult;
import com.games.gp.sdks._Callback;
import com.games.gp.sdks.account.Tools;
import com.games.gp.sdks.ad.AdSDKApi;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookShareManager {
	private static Activity mActivity;
	/**
	 * Returns null when the Facebook SDK classes are absent, so callers must null-check the
	 * result. Otherwise the returned listener has to receive activity results, since login and
	 * share dialogs only finish through fbCallback.onActivityResult.
	 */
	public static OnResultListener Init(Activity activity) {
		mActivity = activity;
		try {
			// Reflection probe: Class.forName throws when the SDK is not on the classpath, and the
			// catch turns that into a quiet "unsupported" path instead of a crash.
			Class.forName("com.facebook.FacebookSdk");
		} catch (Exception e) {
			Logger.d("当前sdk不支持facebook分享");
			return null;
		}
		return new OnResultListener() {
			
			@Override
			public void OnResult(boolean success, Object obj) {
				// Only activity results wrapped in ActivityResultData are forwarded, to the
				// CallbackManager of the latest flow, which may take several results (login, then
				// the publish permission).
				if(obj == null || !(obj instanceof ActivityResultData)) {
					return;
				}
				ActivityResultData data = (ActivityResultData) obj;
				
				if(fbCallback != null) {
					fbCallback.onActivityResult(data.requestCode, data.resultCode, data.intent);
				}
			}
		};
	}
	/**
	 * Holds the result handler of the latest share; every share call that passes the SDK probe
	 * replaces it.
	 */
	private static FacebookCallback<Sharer.Result> facebookCallback = null;
	/**
	 * With an empty path it shares a link to the app's store page with a fixed quote; otherwise it
	 * shares the local image as a photo. If ShareDialog cannot show that content type, content
	 * stays null and the callback fails at once without a dialog.
	 */
	public static void share(String iamgePath,final OnShareResult callback) {
		try {
			Class.forName("com.facebook.FacebookSdk");
		} catch (Exception e) {
			Logger.d("当前sdk不支持facebook分享");
			if(callback != null)
				callback.OnFailed();
			return;
		}
		Logger.i("imagePath:" + iamgePath);
		try {
			// Any exception thrown while initializing is swallowed, so the share still goes on to
			// build content.
			if (!FacebookSdk.isInitialized()) {
				FacebookSdk.sdkInitialize(mActivity,
						1,
						new FacebookSdk.InitializeCallback() {

							@Override
							public void onInitialized() {
								Logger.e("onInitialized");
							}
						});
			}
		} catch (Exception e) {
			
		}
		
		// Each share reports to its own callback.
			facebookCallback = new FacebookCallback<Sharer.Result>() {
		        @Override
		        public void onCancel() { 
		            Log.e("Unity","onCancel");
		            if(callback != null)
						callback.OnFailed();
		        }

		        @Override
		        public void onError(FacebookException e) { 
		            Log.e("Unity","onError");
		            if(callback != null)
						callback.OnFailed();
		        }

		        @Override
		        public void onSuccess(Sharer.Result result) { 
		            Log.e("Unity","onSuccess");
		            if(callback != null)
						callback.OnSuccess();
		        }
		    };
		
		ShareContent content = null;
		
		if(TextUtils.isEmpty(iamgePath)){
			if (ShareDialog.canShow(ShareLinkContent.class)) { 
				String url = "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();
				url += "&referrer=utm_source%3DFB";
				content = new ShareLinkContent.Builder() 
			    .setContentUrl(Uri.parse(url)) 
			    .setQuote("Top 10 New Games,Free Download today!") 
			    .build();
			}
		} else {
			if (ShareDialog.canShow(SharePhotoContent.class)) {
				String imagePath = iamgePath;
				if(!iamgePath.startsWith("file")) {
					imagePath = "file://" + iamgePath;
				}
				SharePhoto photo = new SharePhoto.Builder()
		        .setImageUrl(Uri.parse(imagePath))
		        .build();
				content = new SharePhotoContent.Builder()
		        .addPhoto(photo)
		        .build();
				Logger.d(imagePath);
			}
		}
		if (content != null ) {
			// A new CallbackManager replaces whatever an earlier flow left in fbCallback, so the
			// Init listener now routes the dialog's result to facebookCallback under
			// SHARE_REQUEST_CODE.
			fbCallback = CallbackManager.Factory.create();
			ShareDialog shareDialog = new ShareDialog(mActivity);
			shareDialog.registerCallback(fbCallback, facebookCallback, SHARE_REQUEST_CODE); 
			shareDialog.show(content);
		} else {
			if(callback != null)
				callback.OnFailed();
	        return;
	    }
	}
	/**
	 * Only ever sets the flag to true. Nothing in this class clears it, so once publish_actions
	 * has been seen, later flows skip the permission request.
	 */
	private static void checkPublishPermissionGranted(Set<String> permissions) {
		if(permissions == null || permissions.size() == 0)
            return;
        
        if(permissions.contains(PERMISSION_PUBLISH_ACTIONS)){
            isGrantedFacebookPublishActions = true;
        }
	}
	/**
	 * Counts as logged in only when a current token exists and has not expired.
	 */
	private static boolean getIsLoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if(accessToken == null || accessToken.isExpired()){
            return false;
        }
        
        return true;
	}
	private static final String PERMISSION_PUBLISH_ACTIONS = "publish_actions";
	private static final int SHARE_REQUEST_CODE = 8901;
	private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 8911;
	/**
	 * Single CallbackManager shared by every flow. Each flow that creates a new one cuts off
	 * results meant for the previous one.
	 */
	private static CallbackManager fbCallback;

	private static boolean isGrantedFacebookPublishActions = false;
	/**
	 * Posts an image without a dialog. It needs a non-empty path, then logs in, requests publish
	 * permission, and uploads through uploadImage with an empty message. The object TryLogin
	 * returns is ignored, because RequestPublishActions checks the login state itself.
	 */
	public static void ShareSlient(final OnShareResult callback,final String imagePath) {
		
		if(TextUtils.isEmpty(imagePath)) {
			Logger.e("Facebook静默分享必须要有图片地址");
			if(callback != null)
				callback.OnFailed();
			return;
		}
		
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(mActivity);
		}
		fbCallback = CallbackManager.Factory.create();
		TryLogin(new _Callback() {
			
			@Override
			public void OnResult(Object obj) {
				RequestPublishActions(new _Callback() {
				
					@Override
					public void OnResult(Object obj) {
						// RequestPublishActions reports -1 when not logged in
						int resultCode = (Integer) obj;
						// Codes 1 and 2 both fall through to the flag check, so whether the upload
						// happens rests on isGrantedFacebookPublishActions alone.
						if (resultCode == -1) {
							callback.OnFailed();
						} else {
							if(!isGrantedFacebookPublishActions) {
								callback.OnFailed();
							} else {
								uploadImage(callback, imagePath,"");
							}
						}
					}
				});
			}
		});

		

	}
	/**
	 * Short-circuits to success when the flag is already set. Otherwise it asks for
	 * publish_actions through LoginManager on the current fbCallback. onSuccess reports success
	 * whether or not the permission was actually granted, which is why callers test the flag
	 * afterwards.
	 */
	private static void TryRequestPublishActions(OnShareResult callback) {
		if (isGrantedFacebookPublishActions) {
			if (callback != null) {
				callback.OnSuccess();
			}
		} else {
			ArrayList<String> permissions = new ArrayList<String>();
			permissions.add(PERMISSION_PUBLISH_ACTIONS);
			LoginManager.getInstance().registerCallback(fbCallback,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							Log.e("Unity", "publish_actions onSuccess");
							
							checkPublishPermissionGranted(loginResult.getRecentlyGrantedPermissions());
							
							if (callback != null) {
								callback.OnSuccess();
							}
						}

						@Override
						public void onError(FacebookException error) {
							error.printStackTrace();
							Log.e("Unity", "publish_actions " + error.getMessage());
							if (callback != null) {
								callback.OnFailed();
							}
						}

						@Override
						public void onCancel() {
							Log.e("Unity", "publish_actions Cancel");
							if (callback != null) {
								callback.OnFailed();
							}
						}
					});
			LoginManager.getInstance().logInWithPublishPermissions(mActivity, permissions);
		}
	}
	/**
	 * Maps the outcome to integer codes for _Callback: -1 means not logged in, 1 means the
	 * permission step succeeded, and 2 means it failed or was cancelled.
	 */
	private static void RequestPublishActions(final _Callback callback) {
		if (getIsLoggedIn() == false) {
			callback.OnResult(-1);
			return;
		}
		
		

		TryRequestPublishActions(new OnShareResult() {

			@Override
			public void OnSuccess() {
				callback.OnResult(1);

			}

			@Override
			public void OnFailed() {
				callback.OnResult(2);
			}
		});
	}
	
	public static void SendMessage(String imagePath)
	{
		ShareToMessengerParams shareToMessengerParams =
		        ShareToMessengerParams.newBuilder(Uri.parse("file://"+imagePath), "image/*")
		            .setMetaData("{ \"image\" : \"tree\" }")
		            .build();
		boolean mPicking = false;
		if (mPicking) {
		    // If you initiated the flow by sharing from your app into Messenger..
		    MessengerUtils.finishShareToMessenger(AdSDKApi.GetContext(), shareToMessengerParams);
		} else {
		    // If you initiated the flow by tapping a Send button in your app..
		    MessengerUtils.shareToMessenger(
		        AdSDKApi.GetContext(),
		        REQUEST_CODE_SHARE_TO_MESSENGER,
		        shareToMessengerParams);
		}
	}
	
	/**
	 * Sends "OnResult" to the Unity object named callbackName with a JSON array of each friend's
	 * raw Graph object, for example "[{...},{...}]" for two friends, or "" when login or the
	 * lookup failed.
	 */
	public static void GetFirends(final String callbackName) {
		GetFirendsLogic(new _Callback() {

			@Override
			public void OnResult(Object obj) {
				if(obj == null) {
					UnityPlayer.UnitySendMessage(callbackName, "OnResult", "");
				} else {
					ArrayList<FBUser> datas = (ArrayList<FBUser>) obj;
					
					JSONArray array = new JSONArray();
					
					for (int i = 0; i < datas.size(); i++) {
						array.put(datas.get(i).rawData);
					}
					
					UnityPlayer.UnitySendMessage(callbackName, "OnResult", array.toString());
				}
			}
		});
	}
	
	/**
	 * Wraps one Graph user object. Init copies the fields with "" as the default, and toString
	 * re-emits them with the avatar under the key "icon".
	 */
	public static class FBUser {
		public JSONObject rawData;
		public String id;
		public String name;
		public String gender;
		public String locale;
		public String avatar;
		
		public void Init(JSONObject jsonObject) {
			rawData  = jsonObject;
			id = jsonObject.optString("id","");
			name = jsonObject.optString("name","");
			gender = jsonObject.optString("gender","");
			locale = jsonObject.optString("locale","");
			
			// avatar is set only from picture.data.url. When the path is missing or malformed, the
			// exception is logged and avatar stays null.
			if(jsonObject.has("picture")) {
				try {
					avatar = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public String toString() {
			JSONObject jsonObject = new JSONObject();
			
			try {
				jsonObject.put("id", id);
				jsonObject.put("name", name);
				jsonObject.put("gender", gender);
				jsonObject.put("locale", locale);
				jsonObject.put("icon", avatar);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return jsonObject.toString();
		}
	}
	
	/**
	 * Profile of the logged-in user, filled once by TryLogin. Nothing clears it, so later logins
	 * return the same object without a new lookup.
	 */
	private static FBUser selfInfo;
	/**
	 * After TryLogin it checks the token again rather than trusting the login result, then queries
	 * me/friends. The callback receives the FBUser list, or null when not logged in or when the
	 * response has no "data" array.
	 */
	private static void GetFirendsLogic(final _Callback callback) {
		fbCallback = CallbackManager.Factory.create();
		TryLogin(new _Callback() {

			@Override
			public void OnResult(Object obj) {
				if (callback != null) {
					if (getIsLoggedIn()) {
						Bundle bundle = new Bundle();
						bundle.putString("fields", "uid,name,score,picture");
						GraphRequest.Callback callback2 = new GraphRequest.Callback() {

							@Override
							public void onCompleted(GraphResponse response) {
								
								if(response != null) {
									Logger.e("raw = " + response.getRawResponse());
								}
								
								ArrayList<FBUser> datas = null;
								
								if(response != null) {
									JSONObject prefixJsonObject = response.getJSONObject();
									JSONArray arr;
									if(prefixJsonObject != null) {
										arr = prefixJsonObject.optJSONArray("data");
									} else {
										arr = null;
									}
									if(arr != null) {
										datas = new ArrayList<FBUser>();
										
										for (int i = 0; i < arr.length(); i++) {
											FBUser user = new FBUser();
											// An entry that is not a JSON object is still added,
											// as an FBUser whose fields are all null.
											try {
												user.Init(arr.getJSONObject(i));
											} catch (Exception e) {
												e.printStackTrace();
											}
											datas.add(user);
										}
									}
								}
								callback.OnResult(datas);
							}
						};
						GraphRequest request = new GraphRequest(
								AccessToken.getCurrentAccessToken(),
								"me/friends", bundle, null, callback2);
						request.executeAsync();
					} else {
						callback.OnResult(null);
					}
				}
			}
		});
	}

	/**
	 * Needs both a login and the publish permission before the lookup. If either step fails, the
	 * callback gets null.
	 */
	public static void getUserInfo(final String uid, final _Callback callback) {
		
		doSthWithPushlishActionsPermission(new OnShareResult() {
			
			@Override
			public void OnSuccess() {
				getUserInfoLogic(uid, callback);
			}
			
			@Override
			public void OnFailed() {
				if(callback != null) {
					callback.OnResult(null);
				}
			}
		});
		
	}

	/**
	 * GETs the Graph node named by uid with the listed fields. The callback gets "" for a null
	 * response, null when the JSON is absent or lacks "id", and otherwise the JSONObject itself.
	 */
	private static void getUserInfoLogic(String uid, final _Callback callback) {
		Bundle bundle = new Bundle();
	    bundle.putString("fields", "id,name,email,age_range,first_name,last_name,link,gender,locale,picture,timezone,updated_time,verified");
	    GraphRequest.Callback callback2 = new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {
				if (callback != null) {
					if (response == null) {
						callback.OnResult("");
					} else {
						JSONObject json = response.getJSONObject();
						Logger.e(response.getRawResponse());
						if(json != null && !json.has("id")) {
							json = null;
						}
						callback.OnResult(json);
					}
				}
			}
		};
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
				uid,
		    bundle,
		    HttpMethod.GET,
		    callback2);
		request.executeAsync();
	}

	/**
	 * Fresh CallbackManager, then TryLogin. The callback receives the cached FBUser, or null on
	 * error or cancel.
	 */
	public static void Login(final _Callback callback) {
		fbCallback = CallbackManager.Factory.create();

		TryLogin(callback);
	}

	
	/**
	 * Uses native login with fallback when the Facebook app package is installed, and
	 * web-view-only login otherwise. When already logged in it skips the dialog and only fetches
	 * the profile if none is cached. Success yields selfInfo, which is still null if the profile
	 * fetch returned nothing.
	 */
	private static void TryLogin(final _Callback callback) {
		if (Tools.isInstall(AdSDKApi.GetContext(), "com.facebook.katana")) {
			LoginManager.getInstance().setLoginBehavior(
					LoginBehavior.NATIVE_WITH_FALLBACK);
		} else {
			LoginManager.getInstance().setLoginBehavior(
					LoginBehavior.WEB_VIEW_ONLY);
		}

		if (!getIsLoggedIn()) {
			LoginManager.getInstance().registerCallback(fbCallback,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							Log.e("Unity", "login onSuccess");
							// Records whether publish_actions came with this login, so later flows
							// can skip the separate permission request.
							checkPublishPermissionGranted(loginResult.getRecentlyGrantedPermissions());
							
							if(selfInfo == null) {
								getUserInfoLogic(AccessToken.getCurrentAccessToken().getUserId(), new _Callback() {
									
									@Override
									public void OnResult(Object obj) {
										if(obj != null) {
											selfInfo = new FBUser();
											selfInfo.Init((JSONObject)obj);
										}
										if (callback != null) {
											callback.OnResult(selfInfo);
										}
									}
								});
							} else {
								if (callback != null) {
									callback.OnResult(selfInfo);
								}
							}
						}

						@Override
						public void onError(FacebookException error) {
							Log.e("Unity", "login " + error.getMessage());
							if (callback != null) {
								callback.OnResult(null);
							}
						}

						@Override
						public void onCancel() {
							Log.e("Unity", "login Cancel");
							if (callback != null) {
								callback.OnResult(null);
							}
						}
					});
			// Read permissions only; publish_actions is requested separately by
			// TryRequestPublishActions.
			ArrayList<String> permissions = new ArrayList<String>();
			permissions.add("public_profile");
			permissions.add("email");
			permissions.add("user_friends");
			LoginManager.getInstance().logInWithReadPermissions(mActivity,
					permissions);
		} else {
			
			if(selfInfo == null) {
				getUserInfoLogic(AccessToken.getCurrentAccessToken().getUserId(), new _Callback() {
					
					@Override
					public void OnResult(Object obj) {
						if(obj != null) {
							selfInfo = new FBUser();
							selfInfo.Init((JSONObject)obj);
						}
						if (callback != null) {
							callback.OnResult(selfInfo);
						}
					}
				});
			} else {
				if(callback != null) 
					callback.OnResult(selfInfo);
			}
		}
	}

	/**
	 * Decodes the file on a background thread, then on the main thread compresses it to JPEG at
	 * quality 100 and POSTs the bytes with msg to me/photos. A response error reports OnFailed;
	 * otherwise the buffers are dropped and OnSuccess is called.
	 */
	private static void uploadImage(final OnShareResult uploadCallback,
			final String path,final String msg) {

		new AsyncTask<Void, Void, Void>() {
			Bitmap bi;
			byte[] data = null;

			@Override
			protected Void doInBackground(Void... params) {
				bi = BitmapFactory.decodeFile(path);
				if (bi == null) {
					return null;
				}

				Matrix m = new Matrix();

				bi = Bitmap.createBitmap(bi, 0, 0, bi.getWidth(),
						bi.getHeight(), m, true);
				return null;
			}

			protected void onPostExecute(Void v) {
				if (AccessToken.getCurrentAccessToken() != null) {

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					if (bi != null) {
						bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						// The JPEG bytes already sit in baos, so the bitmap can be recycled before
						// the request is sent.
						bi.recycle();
					}

					data = baos.toByteArray();

					Bundle postParams = new Bundle();

					postParams.putString("message", msg);
					postParams.putByteArray("source", data);

					GraphRequest.Callback callback = new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							FacebookRequestError error = response.getError();
							if (error != null) {
								if (uploadCallback != null) {
									Log.e("Unity", "$#$#$ " + error);
									uploadCallback.OnFailed();
								}
							} else {
								data = null;
								if (bi != null) {
									bi.recycle();
									bi = null;
								}
								System.gc();
								if (uploadCallback != null) {
									uploadCallback.OnSuccess();
								}
							}
						}
					};

					GraphRequest request = new GraphRequest(AccessToken
							.getCurrentAccessToken(), "me/photos", postParams,
							HttpMethod.POST, callback);

					request.executeAsync();
				} else {
					if (bi != null) {
						bi.recycle();
					}
				}

				super.onPostExecute(v);
			}
		}.execute(null, null);

	}

	/**
	 * Shared gate for score and profile calls. It initializes the SDK if needed, resets
	 * fbCallback, logs in, and requests publish permission. OnSuccess fires only when the publish
	 * flag ends up true.
	 */
	private static void doSthWithPushlishActionsPermission(final OnShareResult callback) {
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(mActivity);
		}
		fbCallback = CallbackManager.Factory.create();
		
		TryLogin(new _Callback() {
			
			@Override
			public void OnResult(Object obj) {
				RequestPublishActions(new _Callback() {
					
					@Override
					public void OnResult(Object obj) {
						int resultCode = (Integer) obj;
						if(resultCode == -1) {
							callback.OnFailed();
						} else {
							if(!isGrantedFacebookPublishActions) {
								callback.OnFailed();
							} else {
								callback.OnSuccess();
							}
						}
					}
				});
			}
		});
	}


	public static void uploadScore(final OnShareResult callback, final int score) {
		// Rejects the score before any login. For example, 0 or -5 calls OnFailed at once.
		if(score <= 0) {
			Logger.e("Facebook提交分数必须大于0");
			if(callback != null)
				callback.OnFailed();
			return;
		}
		
		doSthWithPushlishActionsPermission(new OnShareResult() {
			
			@Override
			public void OnSuccess() {
				uploadScoreInner(callback, score);
			}
			
			@Override
			public void OnFailed() {
				if(callback != null)
					callback.OnFailed();
			}
		});
	}

	/**
	 * POSTs the score to me/scores. Success requires "success": true in the response JSON:
	 * {"success":true} gives OnSuccess, while {"error":{...}} or a missing body gives OnFailed.
	 */
	private static void uploadScoreInner(final OnShareResult callback, final int score) {
		Logger.e("uploadScoreInner");
		GraphRequest.Callback callback2 = new GraphRequest.Callback() {

			@Override
			public void onCompleted(GraphResponse response) {

				if (callback != null) {

					if (response == null) {
						callback.OnFailed();
					}
					
					Logger.e("getRawResponse=" + response.getRawResponse());

					if (callback != null) {
						JSONObject jsonObject = response.getJSONObject();
						boolean success = false;
						if (jsonObject != null) {
							success = jsonObject.optBoolean("success", false);
						}

						if (success) {
							callback.OnSuccess();
						}else {
							callback.OnFailed();
						}
					}
				}
			}
		};

		Bundle params = new Bundle();
		params.putInt("score", score);
		GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(), "me/scores", params,
				HttpMethod.POST, callback2);

		request.executeAsync();
	}

	public static void getFacebookFriendsScore(final String callbackName) {
		doSthWithPushlishActionsPermission(new OnShareResult() {
			
			@Override
			public void OnSuccess() {
				GraphRequest.Callback callback2 = new GraphRequest.Callback() {

					@Override
					public void onCompleted(GraphResponse response) {

						if (response == null) {
							UnityPlayer.UnitySendMessage(callbackName, "OnResult", "");
							Logger.e("getFacebookFriendsScore response null");
						} else {

							if(response != null) {
								Logger.d("raw=" + response.getRawResponse());
							}
							HashMap<String,JSONObject> iDs = new HashMap<String, JSONObject>();

							JSONObject jsonObject = response.getJSONObject();
							JSONArray arr = null;
							if (jsonObject == null) {
								UnityPlayer.UnitySendMessage(callbackName, "OnResult", "");
								Logger.e("getFacebookFriendsScore json null");
							} else {
								
								arr = jsonObject.optJSONArray("data");
								
								if (arr == null) {
									UnityPlayer.UnitySendMessage(callbackName, "OnResult", "");
									Logger.e("getFacebookFriendsScore array null");
								} else {
									// An exception on one entry stops the loop. Entries before it
									// stay flattened, later ones keep their "user" object, and the
									// array is still sent.
									try {
										for (int i = 0; i < arr.length(); i++) {
											JSONObject data = arr.getJSONObject(i);
											
											JSONObject userJsonObject = data.getJSONObject("user");
											
											String name = userJsonObject.getString("name");
											String id = userJsonObject.getString("id");
											data.put("name", name);
											data.put("id", id);
											data.remove("user");
											data.put("icon","https://graph.facebook.com/" + id + "/picture?type=large");
											iDs.put(id, data);
										}
									} catch (Exception e) {
									}
									
									UnityPlayer.UnitySendMessage(callbackName, "OnResult", arr == null ? "" : arr.toString());
								}
								

								
							}
						}
					}
				};
				String appId = "";
				Context context = AdSDKApi.GetContext();
				try {
					PackageManager pm = context.getPackageManager();
					ApplicationInfo appinfo = pm.getApplicationInfo(
							context.getPackageName(),
							PackageManager.GET_META_DATA);
					
					// Takes the app id from the manifest meta-data key and drops its first two
					// characters. A failure is only logged, and the request is still sent.
					appId = appinfo.metaData
							.getString("com.facebook.sdk.ApplicationId")
							.substring(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				GraphRequest request = new GraphRequest(
						AccessToken.getCurrentAccessToken(), appId
								+ "/scores", null, HttpMethod.GET, callback2);

				request.executeAsync();
			}
			
			@Override
			public void OnFailed() {
				// A failed login or permission step reaches Unity as "", the same value used for
				// empty or unreadable results.
				Logger.e("getFacebookFriendsScore OnFailed");
				UnityPlayer.UnitySendMessage(callbackName, "OnResult", "");
			}
		});
	}
}
