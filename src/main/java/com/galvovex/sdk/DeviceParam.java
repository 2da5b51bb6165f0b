/*
 * Reads the device values that go with each event: the secure-settings Android ID (empty when
 * absent), the model and the OS release. Each newInstance call reads them again.
 */
package com.galvovex.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** The device values sent with each event. */
public class DeviceParam {
	public String devId;
	public String model;
	public String osVersion;

	public static DeviceParam newInstance(Context context) {
		DeviceParam param = new DeviceParam();
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		param.devId = id == null ? "" : id;
		param.model = Build.MODEL;
		param.osVersion = Build.VERSION.RELEASE;
		return param;
	}
}
