package com.bbk.payment.payment;

/**
 * Stand-in for Vivo's pay result listener.
 */
public interface OnVivoSinglePayResultListener {

	void payResult(String transNo, boolean isSuccess, String resultCode, String resultMsg);
}
