/*
 * Base class for the network helpers. It keeps a Context and builds the fields that every request
 * to the server starts with: the app's package name and its version name.
 */
package com.games.gp.sdks.account;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class BaseNet {

	protected Context mContext;

	public BaseNet(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * A new list of the app's basic fields on every call, so callers can add their own.
	 */
	public ArrayList<BasicNameValuePair> getBasicParams() {
		ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		// This stays empty if the package lookup fails, so the field is still sent, just with no
		// value. The tests' requests show it as version_name=.
		String versionName = "";
		try {
			versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		parameters.add(new BasicNameValuePair("package_name", mContext.getPackageName()));
		parameters.add(new BasicNameValuePair("version_name", versionName));
		return parameters;
	}
}
