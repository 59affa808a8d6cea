/*
 * Sends a purchase for a fee index through the Utils unipay API and maps its pay code to the 1, 0
 * or 2 result of GLibPayCallback. init loads the static feeCodes array from the glib_sms_cu_codes
 * resource and logs what Utils.isInit reports. Nothing here initializes that SDK. On the handler's
 * thread, each pay first stores a UnicomPayInfo in the Pay4GlibCu singleton, then starts the
 * payment with a CuCallback.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import com.raldador.lib.util.CommUtils;
import com.unicom.dcLoader.Utils;

/**
 * 联通计费类
 */
public class GLibCuPay  implements GLibPay{
	private Handler handler;
	private static int is_official_version = 0;
	static String[] feeCodes = null;
	private Activity activity;

	public GLibCuPay(Activity act) {
		activity =act;
		handler = new Handler();
		init();
		
	}
	

	/**
	 * Resource ids of 0 or below are treated as missing and yield null instead of being passed to
	 * activity.getString.
	 */
	private String getString(String resName) {
		int ids = CommUtils.getResString(activity.getPackageName(), resName);
		if(ids > 0)
		{
			return activity.getString(ids);
		}
		return null;
	}

	private void init()
	{
		String pack = activity.getPackageName();
		
		Resources resources = activity.getResources();
		int ids = CommUtils.getResArray(pack, "glib_sms_cu_codes");
		feeCodes = resources.getStringArray(ids);
	    Log.e("GLib", "CUPay INIT   " + Utils.getInstances().isInit());
	}

	@Override
	public void pay(final int feeIndex, final GLibPayCallback a5PayCallback) {
			
			handler.post(new Runnable() {
				public void run() {
					Log.e("CuPay", "CUFeeCode:"+feeCodes[feeIndex]);
					Pay4GlibCu mUnipayPayHandler = Pay4GlibCu.getInstance();
					// The stored order details are the fee code, a pay id created by Pay4GlibCu
					// and the package name. They are set before Utils.pay, so they are in place
					// when the payment starts.
					UnicomPayInfo unicomInfo = new UnicomPayInfo(feeCodes[feeIndex], mUnipayPayHandler.creatPayId(activity), CommUtils.getPackageName(activity.getPackageName()));
					Pay4GlibCu.getInstance().setUnicomPayInfo(unicomInfo);
					Utils.getInstances().pay(activity, feeCodes[feeIndex], new CuCallback(feeIndex,a5PayCallback));
				}
			});
	}

	class CuCallback implements Utils.UnipayPayResultListener
	{
		private int feeIndex;
		private GLibPayCallback a5PayCallback;
		
		public CuCallback(int feeIndex, GLibPayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		@Override
		public void PayResult(String transactionid, int paycode, int money,
				String result) {
			// Example: paycode 3 gives onPayResult(2, feeIndex), while paycode 2 and any unlisted
			// code both give 0. There is no try/catch, so an exception from the caller propagates
			// into the listener call.
			switch (paycode) {
			case 1:
				// 认购操作执行成功
				a5PayCallback.onPayResult(1,feeIndex);
				break;
			case 2:
				a5PayCallback.onPayResult(0,feeIndex);
				break;
			case 3:
				// 用户取消了认购操作
				a5PayCallback.onPayResult(2,feeIndex);
				break;
			default:
				a5PayCallback.onPayResult(0,feeIndex);
				break;
			}
		}
		
	}

	@Override
	public GLibPayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public void onCreate() {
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
	public void onDestroy() {
	}

	@Override
	public void onStop() {
	}
	
	@Override
	public int getOper() {
		// 65280 is 0xFF00, which shares no bits with the values returned by GLibCmPay and
		// GLibCtPay.
		return 65280;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}


	@Override
	public String getName() {
		return "联通";
	}

	@Override
	public void check() {
		
	}

}
