/*
 * Sends a form POST through HttpURLConnection. The parameters are URL-encoded and joined as
 * name=value pairs into the body, and the whole 2xx response is read back as UTF-8 text.
 */
package com.games.gp.sdks.account;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HttpClientUtil {

	/**
	 * POSTs the parameters form-encoded in UTF-8 and returns the body. Throws on a failed
	 * connection or a status that is not 2xx.
	 */
	public static String postString(String url, List<BasicNameValuePair> parameters) throws IOException {
		StringBuilder form = new StringBuilder();
		for (BasicNameValuePair pair : parameters) {
			// The separator goes only between pairs: for a=1 and b=2 the body is a=1&b=2.
			if (form.length() > 0) {
				form.append('&');
			}
			// A null value is sent as an empty one, name=, because URLEncoder.encode would fail on
			// null.
			String value = pair.getValue() == null ? "" : pair.getValue();
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Allows 15 s to connect and 15 s for each read, so a dead server fails the call
			// instead of holding its thread.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			// Reading the status completes the request. Only a 2xx body is read; any other status
			// becomes an IOException carrying the code and URL.
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
			}
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on every throw, so the connection is released either way.
			connection.disconnect();
		}
	}
}
