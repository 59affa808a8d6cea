package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;

/**
 * Stand-in for Huawei's floating game buoy: it shows nothing.
 */
public class BuoyOpenSDK {
	private static BuoyOpenSDK instance = new BuoyOpenSDK();

	public static BuoyOpenSDK getIntance() {
		return instance;
	}

	public void showSmallWindow(Activity activity) {
	}

	public void hideSmallWindow(Activity activity) {
	}

	public void hideBigWindow(Activity activity) {
	}

	public void destroy(Activity activity) {
	}
}
