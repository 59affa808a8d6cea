package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for China Telecom's pay SDK: answers every pay at once with payResult
 * (0 paid, 1 cancelled, any other value fails with it as the error code), handing the params back.
 * It fails unless a test sets another answer.
 */
public class EgamePay {
	public static int payResult = -1;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map params, EgamePayListener listener) {
		if (payResult == 0) {
			listener.paySuccess(params);
		} else if (payResult == 1) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, payResult);
		}
	}
}
