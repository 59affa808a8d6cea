package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for China Unicom's pay SDK: answers every pay at once with payResult
 * (1 paid, 2 failed, 3 cancelled). It answers 2 unless a test sets another answer.
 */
public class Utils {
	public static int payResult = 2;
	private static Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String transactionid, int paycode, int money, String result);
	}

	public static Utils getInstances() {
		return instance;
	}

	public boolean isInit() {
		return true;
	}

	public void pay(Context context, String feeCode, UnipayPayResultListener listener) {
		listener.PayResult(String.valueOf(System.currentTimeMillis()), payResult, 0, feeCode);
	}
}
