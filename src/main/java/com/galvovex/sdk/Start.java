/*
 * Posts one event as a URL-encoded form and returns the response body as text. The body starts
 * with appkey, followed by each pair in list order. A missing host, a status of 300 or above, and
 * any exception all log under one tag and return "". AlarmReceiver deletes a stored event only
 * when the result is not empty.
 */
package com.galvovex.sdk;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/** Sends one event: a form POST to DataAnalySdkInit.hostURL + the event's path. */
public class Start {
	private static final String TAG = "REC";

	/** Returns the host's answer, or "" when there is no host or the request failed. */
	public String starttimeapp(Context context, List<NameValuePair> paramList, String path, String appid) {
		if (DataAnalySdkInit.hostURL == null || DataAnalySdkInit.hostURL.isEmpty()) {
			Log.w(TAG, "no hostURL, event " + path + " not sent");
			return "";
		}
		HttpURLConnection conn = null;
		try {
			// A null appid or pair value is sent as empty, so a null appid gives "appkey=".
			StringBuilder body = new StringBuilder("appkey=").append(URLEncoder.encode(appid == null ? "" : appid, "UTF-8"));
			for (NameValuePair pair : paramList) {
				body.append('&').append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			byte[] bytes = body.toString().getBytes("UTF-8");
			// No separator is added: the path is appended to hostURL exactly as it stands.
			conn = (HttpURLConnection) new URL(DataAnalySdkInit.hostURL + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// A redirect status counts as a failure here as well.
			if (conn.getResponseCode() >= 300) {
				Log.w(TAG, "event " + path + " answered " + conn.getResponseCode());
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				answer.write(buf, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (Exception e) {
			Log.w(TAG, "event " + path + " not sent", e);
			return "";
		} finally {
			// Runs on every path once a connection exists, including the failure returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
