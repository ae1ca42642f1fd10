/*
 * Runs one blocking HTTP exchange per call on the calling thread: it encodes the pairs, opens the
 * connection, writes the body for POST, reads the full reply into memory and parses it.
 */
package com.weldafen.highscores;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends form-encoded parameters to a URL, in the query for GET and in the body for POST, and
 * reads the answer as a JSON object. A failed request gives an empty object.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params) {
				// Pairs are joined with &, and each name and value is UTF-8 form-encoded, so name
				// "a b" and score "5" become name=a+b&score=5.
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			// Only the exact string POST sends a body. Any other method gets the form in the
			// query, and an empty form adds no question mark.
			boolean post = method.equals("POST");
			HttpURLConnection conn = (HttpURLConnection) new URL(post || form.length() == 0 ? url
					: url + "?" + form).openConnection();
			conn.setRequestMethod(method);
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			// Every failure ends up here, such as a connection error, an HTTP error status that
			// makes getInputStream throw, or a body that isn't valid JSON. Callers therefore can't
			// tell a failure from an empty reply.
			Log.e("JSON Parser", "Request to " + url + " failed: " + e);
			return new JSONObject();
		}
	}
}
