package com.meizu.gamesdk.offline.core;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.gamesdk.model.callback.MzPayListener;

/**
 * Stand-in for Meizu's game center SDK: answers every pay at once with payResult and the order bundle
 * (0 paid, 2 cancelled, -1 handed to the carrier's pay). It answers 1 (failed) unless a test sets another answer.
 */
public class MzGameCenterPlatform {
	public static int payResult = 1;

	public static void init(Activity activity, String appId, String appKey) {
	}

	public static void singlePay(Activity activity, Bundle bundle, MzPayListener listener) {
		listener.onPayResult(payResult, bundle, "pay result " + payResult);
	}
}
