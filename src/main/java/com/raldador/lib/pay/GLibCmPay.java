/*
 * Routes a purchase for a fee index through the GameInterface billing SDK and reports the outcome
 * to a GLibPayCallback as 1, 0 or 2. The constructor runs init. Under the static init_flag, init
 * initializes GameInterface and OBilling once per process. It reloads the static feeIndexs array
 * from the glib_sms_cm_fee_indexs resource on every construction. pay posts the billing call to a
 * handler bound to the constructing thread, and CmCallback translates the SDK result code. The
 * lifecycle hooks do nothing.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.util.CommUtils;
import com.lylib.OBilling;

/**
 * 移动支付类
 */
public class GLibCmPay  implements GLibPay{
	private Handler handler;
	/**
	 * Static, so SDK initialization runs once per process even when several instances are
	 * constructed.
	 */
	private static boolean init_flag =false;
	Activity activity;
	private static int propsType = 2;
	/**
	 * Indexed directly by feeIndex in pay with no bounds check, so every fee index passed in must
	 * fall inside this resource array.
	 */
	static String[] feeIndexs = null;
	Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
               
        }
    };

	public GLibCmPay(Activity act) {
		activity =act;
		// new Handler() binds to the constructing thread's Looper, so the object must be built on
		// a thread that has one, and pay's Runnable later runs on that same thread.
		handler = new Handler();
		init();
	}

	private void init()
	{
		if (init_flag == false)
        {
        	GameInterface.initializeApp(activity);
            OBilling.init(activity);
            
            Log.e("GLibCmPay", "init end");
            init_flag = true;
        }
		
		Resources resources = activity.getResources();
		int ids = CommUtils.getResArray(activity.getPackageName(), "glib_sms_cm_fee_indexs");
		feeIndexs = resources.getStringArray(ids);
	}

	@Override
	public void pay(final int feeIndex, final GLibPayCallback a5PayCallback) {

			Log.e("GLibPay_CM", "移动计费类型:"+propsType);
			if(GLibConf.getInstance().isActivate(feeIndex))
			{
				propsType = 1;
			}
			
			handler.post(new Runnable() {
				public void run() {
					Log.e("GLibPay_CM", "移动计费索引:"+feeIndexs[feeIndex]);
					OBilling.startBilling(activity);
					// OBilling.startBilling runs first, in the same posted Runnable and on the
					// same thread as doBilling. The repeat flag comes from GLibConf.isFeeRepeat
					// and the billing code is the feeIndexs entry for this index.
					GameInterface.doBilling(activity,true,GLibConf.getInstance().isFeeRepeat(feeIndex), feeIndexs[feeIndex], null, new CmCallback(feeIndex,a5PayCallback));
				}
			});
	}
	
	class CmCallback implements GameInterface.IPayCallback
	{
		private int feeIndex;
		private GLibPayCallback a5PayCallback;
		
		public CmCallback(int feeIndex, GLibPayCallback a5PayCallback) {
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}

		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			try {
				// Example: resultCode 3 becomes onPayResult(2, feeIndex), the value the other
				// carrier classes use for a cancel; any code other than 1, 2 or 3 is reported as
				// 0.
				switch (resultCode) 
				{
				case 1:								//购买道具成功
					mHandler.sendEmptyMessage(0);
					a5PayCallback.onPayResult(1,feeIndex);
					break;
				case 2:								//购买道具失败
					Log.e("GLibPay_CM", billingIndex);
		                
					a5PayCallback.onPayResult(0,feeIndex);
					break;
				case 3:
					a5PayCallback.onPayResult(2,feeIndex);
					break;
				default:
					a5PayCallback.onPayResult(0,feeIndex);
					break;
				}
			} catch (Exception e) {
				// Exceptions thrown inside the switch, including from the caller's onPayResult,
				// are caught and only logged, so they never reach the SDK's calling code.
				Log.e("GLibPay_CM", "exception");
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
		// 255 is 0xFF; GLibCuPay returns 0xFF00 and GLibCtPay 0x00FF0000, so the three values
		// share no set bits.
		return 255;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public String getName() {
		return "移动基地";
	}

	@Override
	public void check() {
		
	}
	
	
}
