/*
 * Appends the fields shared by every event to the event's own list and returns that same list.
 * They are the app id, event name and time, device ID and model, and the OS as "android " plus the
 * release.
 */
package com.galvovex.sdk;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Adds the values every event carries to an event's own parameters. */
public class SetParamsList {

	public List<NameValuePair> paramListset(Context context, String event, String etime, List<NameValuePair> paramList) {
		DeviceParam device = DeviceParam.newInstance(context);
		// No check is made for duplicates, so a name already in the list is added a second time.
		paramList.add(new BasicNameValuePair("appid", DataAnalySdkInit.appid));
		paramList.add(new BasicNameValuePair("event", event));
		paramList.add(new BasicNameValuePair("etime", etime));
		paramList.add(new BasicNameValuePair("dev", device.devId));
		paramList.add(new BasicNameValuePair("model", device.model));
		paramList.add(new BasicNameValuePair("os", "android " + device.osVersion));
		return paramList;
	}
}
