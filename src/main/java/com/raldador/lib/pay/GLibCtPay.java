/*
 * Runs a purchase for a fee index through the EgamePay SDK and reports success, failure or cancel
 * to a GLibPayCallback as 1, 0 or 2. The constructor initializes EgamePay and OBilling once per
 * process under the static init_flag. init then reloads the static feeNames and feeCodes arrays
 * from resources. pay posts to a handler bound to the constructing thread, fills the shared static
 * payParams map, and hands a CtCallback to EgamePay.pay.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.raldador.lib.util.CommUtils;
import com.lylib.OBilling;

import java.util.HashMap;
import java.util.Map;

/**
 * 电信计费类
 */
public class GLibCtPay implements GLibPay{
	private Handler handler;
	private static boolean init_flag =false;
	Activity activity;
	static String[] feeCodes = null;
	private static String[] feeNames = null;
	/**
	 * Static and shared by every instance and call. Each pay overwrites its toolsAlias and
	 * priority keys rather than starting from an empty map.
	 */
	static HashMap payParams = new HashMap();

	public GLibCtPay(Activity act) {
		Log.i("GLib", "CT Pay SDK created");
		activity =act;
		handler = new Handler();
		// The guard sits in the constructor, so a second instance skips SDK initialization but
		// still calls init and reloads the resource arrays.
		if(!init_flag)
	    {
	    	EgamePay.init(activity);
	    	OBilling.init(activity);
	    	init_flag = true;
	    }
		init();
	}

	private void init()
	{

		Resources resources = activity.getResources();
		int ids = CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_names");
		feeNames = resources.getStringArray(ids);
		
		ids = CommUtils.getResArray(activity.getPackageName(), "glib_sms_ct_codes");
		// feeCodes[feeIndex] becomes the toolsAlias sent to EgamePay, so the order of this
		// resource array decides which fee index buys which item.
		feeCodes = resources.getStringArray(ids);
	}

	@Override
	public void pay(final int feeIndex, final GLibPayCallback a5PayCallback) {
			handler.post(new Runnable() {
				public void run() {
					payParams.put("toolsAlias", feeCodes[feeIndex]);
					// 优先使用短信计费
					payParams.put("priority", "sms");
					OBilling.startBilling(activity);
					// OBilling.startBilling runs just before EgamePay.pay in the same posted
					// Runnable, after payParams holds this fee's alias.
					EgamePay.pay(activity, payParams, new CtCallback(feeIndex,a5PayCallback));
				}
			});
	}
	
	class CtCallback implements EgamePayListener
	{
		private int feeIndex;
		private GLibPayCallback a5PayCallback;
		
		public CtCallback(int feeIndex, GLibPayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		// 支付失败回调
		@Override
		public void payFailed(Map paramMap, int paramInt) {
			// paramMap is the map the SDK passes back; its toolsAlias entry is logged with the
			// error code, while the caller only receives 0 and the fee index.
			Log.e("Pay_CT", paramMap.get("toolsAlias")
					+ "支付失败：错误代码：" + paramInt);
			a5PayCallback.onPayResult(0,feeIndex);
		}

		// 取消支付回调
		@Override
		public void payCancel(Map paramMap) {
			Log.e("Pay_CT", paramMap.get("toolsAlias")
					+ "支付取消");
			a5PayCallback.onPayResult(2,feeIndex);
		}
		
		@Override
		public void paySuccess(Map paramMap) {
			Log.e("Pay_CT", paramMap.get("toolsAlias")
					+ "支付成功");
			a5PayCallback.onPayResult(1,feeIndex);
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
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}


	@Override
	public int getOper() {
		// 0x00FF0000 shares no bits with the 255 of GLibCmPay or the 65280 of GLibCuPay.
		return 0x00ff0000;
	}

	@Override
	public String getName() {
		return "电信";
	}

	@Override
	public void check() {
		
	}

}
