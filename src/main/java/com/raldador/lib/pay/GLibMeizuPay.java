/*
 * Routes purchases of numbered fee items through the Meizu game SDK. The constructor loads the fee
 * name and price arrays and the app id and key from resources, then initialises
 * MzGameCenterPlatform, so it must finish before pay is called. pay posts work to a handler,
 * builds an MD5-signed order bundle from the fee index and hands it to singlePay. MeizuCallback
 * turns the SDK result code into GLibPayCallback codes: 1 for code 0, 2 for codes 2 and 6, and 0
 * for unlisted codes. On -1 it passes the purchase to GLib.GLibPay.pay1. The fields are static, so
 * every instance shares the values loaded last.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.offline.core.MzGameCenterPlatform;
import com.meizu.gamesdk.utils.MD5Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GLibMeizuPay implements GLibPay {

	Activity activity;
	/**
	 * Set false only when the SDK answers -1 and payment moves to pay1; code 5 leaves it
	 * unchanged.
	 */
	public static boolean isMeiZuPay = true;
	static String meizuid = "";
	private static String meizukey = "";
	/**
	 * Static, so each new instance replaces it, and pay runs its work on the looper of the thread
	 * that built the newest instance.
	 */
	private static Handler handler;
	public static int feeIndex = 0;
	private static String feeCodes[] = null;
	static String feeNames[] = null;
	/**
	 * Prices in hundredths, read in pay, which divides by 100: "600" becomes 6.0.
	 */
	static String feeMoneys[] = null;
	public static String mhtOrderName= "";
	
	public GLibMeizuPay(Activity activity){
		this.activity = activity;
		handler = new Handler();
		init();
		initMeizu();
	}


	/**
	 * 生成商户订单号
	 */
	final String getCpOrder(int feeIndex) {
		Date date = new Date();
		StringBuffer cpOrder = new StringBuffer(String.valueOf(feeIndex));
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		df.format(date);
		cpOrder.append(df.format(date));
		return cpOrder.toString();
	}
	
	/**
	 * Both arrays are read at the same feeIndex in pay, so the two resources must list items in
	 * the same order.
	 */
	private void init() {
		feeNames = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_names"));
		feeMoneys = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_moneys"));
		
    	meizuid = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_meizu_appid"));
    	meizukey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_meizu_appkey"));
    	
	}
	
	private void initMeizu(){
    	MzGameCenterPlatform.init(activity, meizuid, meizukey);
	}
	
	@Override
	public String getName() {
		return null;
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
				// A non-numeric entry throws NumberFormatException here, and an index past the
				// array end throws ArrayIndexOutOfBoundsException. "600" gives a total_price of
				// "6.0".
				float amount = Float.parseFloat(feeMoneys[feeIndex]) / 100;
				mhtOrderName = feeNames[feeIndex];
				String app_id = meizuid;
				String total_price = Float.toString(amount);
				String cp_order_id = getCpOrder(feeIndex);
				String product_id = Integer.toString(feeIndex);
				String product_subject = mhtOrderName;
				long createTime = System.currentTimeMillis();
				int payType = 0;
				String product_body = "";
				String user_info = "acmegames";
				int pay_channel = 0;
				// Keys go in alphabetical order, and each value must match the one put in the
				// bundle below, or the signature will not match the order.
				StringBuffer sb = new StringBuffer();
				sb.append("app_id=" + app_id + "&");
				sb.append("cp_order_id=" + cp_order_id + "&");
				sb.append("create_time=" + createTime + "&");
				sb.append("pay_type=" + payType + "&");
				sb.append("product_body=" + product_body + "&");
				sb.append("product_id=" + product_id + "&");
				sb.append("product_subject=" + product_subject + "&");
				sb.append("total_price=" + total_price + "&");
				sb.append("user_info=" + user_info);
				// Signs the query string with a fixed suffix added; signType is sent as "md5".
				String sign = MD5Utils.sign(sb.toString() + ":MEIZU_APP_SECRET");
				final Bundle bundle = new Bundle();
				bundle.putString("orderAppid", app_id);
				bundle.putString("cpInfo", "acmegames");
				bundle.putString("amount", total_price);
				bundle.putString("orderId", cp_order_id);
				bundle.putString("productBody", product_body);
				bundle.putString("productId", product_id);
				bundle.putString("productSubject", product_subject);
				bundle.putInt("payType", payType);
				bundle.putString("sign", sign);
				bundle.putString("signType", "md5");
				bundle.putLong("createTime", createTime);
				bundle.putInt("payChannel", pay_channel);
						
				MzGameCenterPlatform.singlePay(activity, bundle, new MeizuCallback(feeIndex, a5PayCallback));
			}
		});
	}
	
	class MeizuCallback implements MzPayListener{
		
		private int feeIndex;
		private GLibPayCallback a5PayCallback;
		
		public  MeizuCallback(int feeIndex, GLibPayCallback a5PayCallback){
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		@Override
		public void onPayResult(int code, Bundle bundle, String message) {
			if (bundle != null) {
				bundle.getString("orderId");
			}
			switch (code) {
			case 0:
				isMeiZuPay = true;
				a5PayCallback.onPayResult(1, feeIndex);
				break;
			case 2:
				isMeiZuPay = true;
				a5PayCallback.onPayResult(2, feeIndex);
				break;
			// Code 5 calls Toast with the message but never notifies a5PayCallback, so the caller
			// gets no result.
			case 5:
				Toast(message);
				break;
			case 6:
				isMeiZuPay = true;
				a5PayCallback.onPayResult(2, feeIndex);
				break;
			// The same feeIndex and callback go to pay1, which then reports the result.
			case -1:
				isMeiZuPay = false;
		 		GLib.GLibPay.pay1(feeIndex,a5PayCallback);
				break;
			// Any unlisted code counts as a failure: result 0, plus a log line with the code and
			// message.
			default:
				isMeiZuPay = true;
				a5PayCallback.onPayResult(0, feeIndex);
				Toast(code + "," + message);
				Log.e("meizuerror", "支付失败:" + code + "," + message);
				break;
			}

			Log.i("MzGameSDK", "" + message + code);
			}

			private void Toast(String string) {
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
	}


	@Override
	public void onPause() {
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
