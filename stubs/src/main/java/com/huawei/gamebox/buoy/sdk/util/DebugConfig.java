package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

/**
 * Stand-in for Huawei's debug log helper.
 */
public class DebugConfig {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
