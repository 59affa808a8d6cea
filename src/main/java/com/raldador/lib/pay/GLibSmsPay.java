/*
 * Chooses a pay channel from the SIM operator code each time pay1 runs. The codes in the first
 * group go to GLibCmPay, the second group to GLibCuPay and the third to GLibCtPay. Any other code,
 * including "", fails at once with result 0. Each channel is created on its first use and kept, so
 * later pays on the same operator reuse it.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 运营商短信计费: 按SIM卡的运营商用移动、联通或电信计费
 */
public class GLibSmsPay {
	private Activity activity;
	private GLibPay cmPay;
	private GLibPay cuPay;
	private GLibPay ctPay;

	public GLibSmsPay(Activity act) {
		activity = act;
	}

	public void pay1(int feeIndex, GLibPayCallback a5PayCallback) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String oper = tm.getSimOperator();
		Log.e("GLibSmsPay", "SIM operator:" + oper);
		// A null operator is mapped to "" so the string switch does not throw and instead falls to
		// default.
		switch (oper == null ? "" : oper) {
		case "46000":
		case "46002":
		case "46004":
		case "46007":
		case "46008":
			if (cmPay == null) {
				cmPay = new GLibCmPay(activity);
			}
			cmPay.pay(feeIndex, a5PayCallback);
			break;
		case "46001":
		case "46006":
		case "46009":
			if (cuPay == null) {
				cuPay = new GLibCuPay(activity);
			}
			cuPay.pay(feeIndex, a5PayCallback);
			break;
		case "46003":
		case "46005":
		case "46011":
			if (ctPay == null) {
				ctPay = new GLibCtPay(activity);
			}
			ctPay.pay(feeIndex, a5PayCallback);
			break;
		default:
			a5PayCallback.onPayResult(0, feeIndex);
			break;
		}
	}
}
