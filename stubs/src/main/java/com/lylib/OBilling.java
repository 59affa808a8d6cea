package com.lylib;

import android.app.Activity;

/**
 * Stand-in for the carriers' billing helper library: nothing to set up here.
 */
public class OBilling {

	public static void init(Activity activity) {
	}

	public static void startBilling(Activity activity) {
	}
}
