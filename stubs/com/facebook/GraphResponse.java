// Stand-in for the Facebook SDK's GraphResponse (a sign-in service, not served here): a JSON body
// or an error.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphResponse {

	private final String rawResponse;
	private final FacebookRequestError error;

	GraphResponse(String rawResponse, FacebookRequestError error) {
		this.rawResponse = rawResponse;
		this.error = error;
	}

	public String getRawResponse() {
		return rawResponse;
	}

	/**
	 * The body as a JSON object, null when there is none or it is not an object.
	 */
	public JSONObject getJSONObject() {
		if (rawResponse == null) {
			return null;
		}
		try {
			return new JSONObject(rawResponse);
		} catch (JSONException e) {
			return null;
		}
	}

	public FacebookRequestError getError() {
		return error;
	}
}
