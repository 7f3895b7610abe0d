// Stand-in for the Facebook SDK's GraphRequest (a sign-in service, not served here): answers, on
// the main looper, from the JSON bodies that a test or a run puts in responses by graph path (an
// unknown path answers an error), and keeps each request.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	/**
	 * Graph path to JSON body. Empty until a test or a run fills it.
	 */
	public static final Map<String, String> responses = new HashMap<String, String>();
	public static final List<GraphRequest> requests = new ArrayList<GraphRequest>();

	public final AccessToken accessToken;
	public final String graphPath;
	public final Bundle parameters;
	public final HttpMethod httpMethod;
	private final Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	public void executeAsync() {
		requests.add(this);
		String body = responses.get(graphPath);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (body == null) {
				callback.onCompleted(new GraphResponse(null, new FacebookRequestError("Unknown path " + graphPath)));
			} else {
				callback.onCompleted(new GraphResponse(body, null));
			}
		});
	}
}
