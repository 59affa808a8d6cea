/*
 * Routes purchases through the OPPO GameCenterSDK. The constructor reads the fee names, fee
 * amounts and app credentials, then initialises the SDK with the secret and sets isOppoInit. pay
 * posts a runnable that builds a PayInfo for the fee index and calls doSinglePay. OppoCallback
 * reports 1 on success, 2 for failure code 1004, 0 for other failures, and passes carrier-pay
 * requests to GLib.GLibPay.pay1. The host activity must forward onResume and onPause, because
 * these call into the SDK.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.Random;

public class GLibOppoPay implements GLibPay {

	Activity activity;
	/**
	 * Per instance, unlike the Meizu class, so runnables go to the looper of the thread that built
	 * this object.
	 */
	private Handler handler;
	static String feeNames[] = null;
	/**
	 * Parsed as whole integers and passed to PayInfo unchanged, with no division by 100.
	 */
	static String feeAmounts[] = null;
	private static String feeDiscribes[] = null;
	public static int m_feeindex = 0;
	public static String mhtOrderName = "";
	public static String appkey = "";
	public static String appsecret = "";
	public static boolean isOppo = true;
	public static boolean isOppoInit = false;

	public GLibOppoPay(Activity activity) {
		this.activity = activity;
		handler = new Handler();
		init();
		initOppo();
	}

	private void init() {

		feeNames = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_names"));
		feeAmounts = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_moneys"));
		feeDiscribes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_names"));
		appkey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_oppo_appKey"));
		appsecret = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_oppo_appSecret"));
	}

	private void initOppo() {

		// Uses appsecret, which init fills, so init must run first.
		GameCenterSDK.init(appsecret, activity);
		isOppoInit = true;
		Log.e("OPPOSDK", "success");
	}

	@Override
	public String getName() {
		return "OPPO";
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public GLibPayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public void pay(final int feeIndex, final GLibPayCallback a5PayCallback) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The long and the int are added as numbers before "" makes a string.
				// 1700000000000 plus 42 gives "1700000000042", so two calls with equal sums share
				// an id.
				PayInfo payInfo = new PayInfo(System.currentTimeMillis()
						+ new Random().nextInt(1000) + "", "自定义字段",
						Integer.parseInt(feeAmounts[feeIndex]));
				payInfo.setProductName(feeNames[feeIndex]);
				payInfo.setCallbackUrl("http://www.acmegames.example");
				GameCenterSDK.getInstance().doSinglePay(
						activity.getApplicationContext(), payInfo,
						new OppoCallback(feeIndex, a5PayCallback));
			}
		});
	}

	class OppoCallback implements SinglePayCallback {

		private int feeIndex;
		private GLibPayCallback a5PayCallback;

		public OppoCallback(int feeIndex, GLibPayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		@Override
		public void onSuccess(String msg) {
			isOppo = true;
			a5PayCallback.onPayResult(1, feeIndex);
			Log.e("OPPOSDK", "支付成功");
			Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFailure(String msg, int code) {
			// 1004 is handled as a cancel and reports 2; every other code reports 0.
			if (1004 != code) {
				isOppo = true;
				a5PayCallback.onPayResult(0, feeIndex);
				Log.e("OPPOSDK", "支付失败");
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			} else {
				isOppo = true;
				a5PayCallback.onPayResult(2, feeIndex);
				Log.e("OPPOSDK", "支付取消");
				Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Sets isOppo to false and sends the same feeIndex and callback to pay1, which reports the
		 * result.
		 */
		@Override
		public void onCallCarrierPay(PayInfo payInfo, boolean bySelectSMSPay) {
			isOppo = false;
			GLib.GLibPay.pay1(feeIndex,a5PayCallback);
		}

	}

	@Override
	public void onCreate() {

	}


	@Override
	public void onDestroy() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
		// Forwards the host activity's resume to the SDK.
		GameCenterSDK.getInstance().onResume(activity);	
	}

	@Override
	public void onPause() {
		GameCenterSDK.getInstance().onPause();
	}

	@Override
	public void onStop() {

	}

	@Override
	public void check() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
