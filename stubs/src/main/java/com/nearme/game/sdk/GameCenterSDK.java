package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * Stand-in for Oppo's game center SDK: answers every pay at once with payResult
 * (0 paid, 1 handed to the carrier's pay, any other value fails with it as the code; 1004 is a cancel).
 * It fails unless a test sets another answer.
 */
public class GameCenterSDK {
	public static int payResult = -1;
	private static GameCenterSDK instance = new GameCenterSDK();

	public static void init(String appSecret, Context context) {
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
		if (payResult == 0) {
			callback.onSuccess("pay result " + payResult);
		} else if (payResult == 1) {
			callback.onCallCarrierPay(payInfo, true);
		} else {
			callback.onFailure("pay result " + payResult, payResult);
		}
	}

	public void onResume(Activity activity) {
	}

	public void onPause() {
	}
}
