package com.vivo.sdkplugin.aidl;

import android.app.Activity;
import android.os.Bundle;

import com.bbk.payment.payment.OnVivoSinglePayResultListener;

/**
 * Stand-in for Vivo's union SDK: answers every pay at once, with the order's transNo, through the
 * listener kept by initVivoSinglePayment. It answers payResult, "4000" (failed) unless a test sets another answer.
 */
public class VivoUnionManager {
	public static String payResult = "4000";
	private OnVivoSinglePayResultListener listener;

	public VivoUnionManager(Activity activity) {
	}

	public void singlePaymentInit(Activity activity) {
	}

	public void initVivoSinglePayment(Activity activity, OnVivoSinglePayResultListener listener) {
		this.listener = listener;
	}

	public void singlePayment(Activity activity, Bundle bundle) {
		listener.payResult(bundle.getString("transNo"), "9000".equals(payResult), payResult, "pay result " + payResult);
	}
}
