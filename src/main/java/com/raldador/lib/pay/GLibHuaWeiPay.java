/*
 * Drives a purchase through the Huawei pay plugin and the buoy OpenSDK, reporting 1, 0 or 2 to a
 * GLibPayCallback. The constructor runs init, which fills the static id, key, company and
 * orientation fields from string resources. It then runs buoyInit, which initializes OpenSDK with
 * mUserInfo. pay builds a signed request URL, and HuaweiCallback verifies the returned signature
 * with payPublicKey. On returnCode 30008 the callback saves the request, sets payLogin and
 * reinitializes the SDK, and mUserInfo replays the payment after a successful login.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.PluginHandler;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.raldador.lib.util.CommUtils;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 华为BUOY计费类
 */
public class GLibHuaWeiPay  implements GLibPay{
	private Handler handler;
	static String appId = "";
	private static String cpId = "";
	private static String buoyPrivateKey = "";
	static String payPrivateKey = "";
	private static String payPublicKey = "";
	static String companyName = "";
	static String payId = "";
	private static String scrren = "";
	Activity activity;
	/**
	 * Sent as orientation with every payment: 2 by default, 1 when the orientation resource reads
	 * portrait. Being static, it keeps 1 for the rest of the process once set.
	 */
	static int payori = 2;
	/**
	 * Set by HuaweiCallback on returnCode 30008 and cleared by mUserInfo just before the saved
	 * payment is replayed. While it is set, a failed login makes mUserInfo call buoyInit again.
	 */
	static boolean payLogin = false;
	/**
	 * Together with loginFeeIndex, holds the request to replay after login. Each 30008 response
	 * overwrites both fields, so only the latest request is kept.
	 */
	GLibPayCallback loginCallback;
	int loginFeeIndex;

	public GLibHuaWeiPay(Activity act) {

		activity =act;
		handler = new Handler();

		init();
		buoyInit();
	}
		
	private void buoyInit()
	{
        // 使用apk内的appId、cpId,密钥、用户信息类进行初始化       
        int retCode = OpenSDK.init(activity, appId, cpId, buoyPrivateKey, mUserInfo);
        Log.e("GLibHuaWeiPay", "login--retCode = " + retCode);
        // OpenSDK.start runs only when init returns 0; any other code is only logged.
        if (retCode == 0) {
            OpenSDK.start();
            Log.e("GLibHuaWeiPay", "login--success");
        }
    }

	private void init()
	{
		Log.e("GLibHuaWeiPay", "init start");
		// Each value comes straight from activity.getString with the id CommUtils resolves by
		// name, without the id check used in GLibCuPay.getString, so all these resources must
		// exist.
		appId = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_huawei_appid"));
		cpId = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_huawei_cp"));
		buoyPrivateKey = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_huawei_buyo"));
		payPrivateKey = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_huawei_pay"));
		payPublicKey = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_huawei_public"));
		companyName = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_company_name"));
		payId = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_huawei_code"));
		scrren = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_screen_orientation"));
		// Only an exact "portrait" value switches payori to 1; anything else leaves it at its
		// current value.
		if(scrren.equals("portrait"))
			payori = 1;
		Log.e("GLibHuaWeiPay", "init end");
	}

	private void login()
	{
		Log.e("GLibHuaWeiPay", "post-login start");
		OpenSDK.asyncLogin(activity, appId, cpId, buoyPrivateKey);
	}
	
	UserInfo mUserInfo = new UserInfo() {
        @Override
        public void onLoginResult(Map map) {

			// The unboxing cast requires loginRspCode to be present in the map as an Integer.
			int rspCode = (Integer) map.get("loginRspCode");
			Log.e("GLibHuaWeiPay", "login rspCode = " + rspCode);
			// On a non-zero code while a payment is pending, buoyInit runs OpenSDK.init again.
			// payLogin stays set, so the saved request survives for the next successful login.
			if(rspCode != 0)
			{
				if(payLogin)
				{
					buoyInit();
				}
				return;
			}
			if(payLogin && loginCallback != null)
			{
				// Cleared before calling pay, so a later login does not replay the same request
				// twice. If the replay meets 30008 again, HuaweiCallback sets it back.
				payLogin = false;
				
				GLibHuaWeiPay.this.pay(loginFeeIndex, loginCallback);
			}
            
            // Runs after every successful login, whether or not a payment was replayed.
            OpenSDK.initAuthenticator(activity);
           
        }

		@Override
		public void onLogoutResult(int result) {

			if (result == 0) {
				Log.e("GLibHuaWeiPay", "logout success");
			}
		}

    };
    
	@Override
	public void pay(final int feeIndex, final GLibPayCallback a5PayCallback) {
		
		handler.post(new Runnable() {
			
			public void run() {

				//获取购买请求参数
				final  HashMap  payParams = new  HashMap(); 

					// Column 4 of the IntentClass.PAY_INFO row for feeIndex serves as both product
					// name and product description.
					String prodouctName = IntentClass.PAY_INFO[feeIndex][4];
					
					payParams.put("applicationID", appId); //应用ID
	        		// requestId is the static payId read from resources, so every payment carries
	        		// the same value, and amount is a fixed string that does not depend on
	        		// feeIndex.
	        		payParams.put("requestId", payId); //商户订单号
	        		payParams.put("amount", "0.01"); //支付金额，单位：元
	        		payParams.put("productName", prodouctName); //商品名
	        		payParams.put("productDesc", prodouctName); //商品描述
	        		payParams.put("sdkChannel", HuaweiPayUtil.CHANNLE_SDK);//渠道号
	        		payParams.put("urlver", "2");
	        		payParams.put("sdkReserved", "reserved"); //透传字段
	        		payParams.put("orientation", payori);//1 竖版支付, 2 横版支付
	        		//debug mode：0 为正式签名版本，1 为测试版本
	        		payParams.put("debugMode", "0");
	        		
	        		String paramStr = HuaweiPayUtil.getRequestParams(payParams, HuaweiPayUtil.SDK_RETURN_CODE_YES);
	        		String sign = HuaweiPayUtil.getSign(payParams, payPrivateKey);    
	        		// The URL starts with the map's sdkServerUrl entry, then the serialized
	        		// parameters, then the sign and signType query parameters. getSign signs the
	        		// same map with payPrivateKey.
	        		String urlStr = payParams.get("sdkServerUrl")  + "?" + paramStr + "&sign=" + sign  
	        				+ "&signType=" + HuaweiPayUtil.getSignType();  
	        		PluginHandler.getHandler().pay(activity,urlStr,new HuaweiCallback(a5PayCallback,feeIndex));
			}
		});	
		
	}

	class HuaweiCallback implements IPayHandler
	{
		private GLibPayCallback a5PayCallback;
		private int feeIndex;
		
		public HuaweiCallback(GLibPayCallback a5PayCallback, int feeIndex) {
			
			this.a5PayCallback = a5PayCallback;
			this.feeIndex = feeIndex;
		}

		@Override
		public void onFinish(Map payResp) {
			
            Log.e("GLibHuaWeiPay", "payResp = " + payResp);    
            Log.e("GLibHuaWeiPay", "resultCode = " + payResp.get("returnCode"));  
            
            // A result of 1 needs returnCode "0", errMsg "success" and a passing RSA check; a miss
            // on any of them inside this branch reports 0.
            if ("0".equals(payResp.get("returnCode"))){    
                if("success".equals(payResp.get("errMsg"))){
                    //接口返回成功，进行验签
                    if (payResp.containsKey("isCheckReturnCode")&&"yes".equals(payResp.get("isCheckReturnCode"))){
                        //返回码参与验签时，需要从待验签的字段中剔除isCheckReturnCode字段
                        payResp.remove("isCheckReturnCode");  
                    }else{
                    	//返回码不参与验签时，需要从待验签的字段中剔除isCheckReturnCode字段
                        payResp.remove("isCheckReturnCode");  
                        //返回码不参与验签时，需要从待验签的字段中剔除returnCode字段 
                        payResp.remove("returnCode");
                    }
                    // The fields dropped before verification depend on isCheckReturnCode. With
                    // "yes", returnCode stays in the signed data; otherwise returnCode is removed
                    // too. sign is always taken out of the map and used as the expected signature.
                    String sign = (String) payResp.remove("sign");     
                    String signData = HuaweiPayUtil.getSignData(payResp);     
                    // Rsa.doCheck verifies signData against sign using payPublicKey from
                    // resources; only a true result reports 1.
                    boolean flag = Rsa.doCheck(signData, sign, payPublicKey);          
                    if (flag) 
                    {
                    	a5PayCallback.onPayResult(1,feeIndex);
                    }
                    else
                    {
                    	a5PayCallback.onPayResult(0,feeIndex);
                    }                                   
                    DebugConfig.d("GLibHuaWeiPay","支付结束：sign= " + sign + "，待验证字段：" + signData + "，Rsa.doChec = " + flag);      
                }else{      
                	a5PayCallback.onPayResult(0,feeIndex);
                    DebugConfig.d("GLibHuaWeiPay","支付失败 errMsg= " + payResp.get("errMsg"));   
                }        

            }else {
				// Example: returnCode 200001 reports 2; 30002, 100001 and 100002 report 0. 30008
				// reports nothing and queues a replay after login. Any other non-zero code matches
				// no branch, and the callback is not called at all.
				if ("30002".equals(payResp.get("returnCode"))) {
					a5PayCallback.onPayResult(0,feeIndex);
				} else if ("200001".equals(payResp.get("returnCode"))) {
					// 支付取消
					a5PayCallback.onPayResult(2,feeIndex);
				} else if ("100002".equals(payResp.get("returnCode")) || "100001".equals(payResp.get("returnCode"))) {
					a5PayCallback.onPayResult(0,feeIndex);
				} else if ("30008".equals(payResp.get("returnCode"))) {
					// 用户未登录，登录后重新发起支付
					payLogin = true;
					loginCallback = a5PayCallback;
					loginFeeIndex = feeIndex;
					// buoyInit reruns OpenSDK.init with mUserInfo, whose onLoginResult replays pay
					// with the saved fee index and callback once a login succeeds.
					buoyInit();
				}
            }               
		}
		
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {

		// Resources are released only when this activity is the task root. Destroying a non-root
		// activity leaves the HwID and floating-window resources in place.
		if(activity.isTaskRoot())
		{
			OpenHwID.releaseResouce();
			//销毁悬浮窗资源
			BuoyOpenSDK.getIntance().destroy(activity);
		}
	}

	@Override
	public void onResume() {

		//在onResume方法中调用悬浮球的方法showSmallWindow
		Log.e("GLibHuaWeiPay", "onResume showSmallWindow");
        BuoyOpenSDK.getIntance().showSmallWindow(activity);
		
	}

	@Override
	public void onPause() {

		//在onPause方法中调用悬浮球的隐藏方法
		Log.e("GLibHuaWeiPay", "onPause hideSmallWindow");
		// onPause hides both the small and the big window, while onResume restores only the small
		// one.
		BuoyOpenSDK.getIntance().hideSmallWindow(activity);
        BuoyOpenSDK.getIntance().hideBigWindow(activity);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	
	@Override
	public int getOper() {
		// 0 has no bits set, unlike the single-byte values returned by the carrier classes.
		return 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}


	@Override
	public String getName() {
		// Returns null, so callers that show or compare provider names must handle a missing name.
		return null;
	}

	@Override
	public GLibPayInfo getA5PayInfo(int feeIndex) {
		return null;
	}
	@Override
	public void check() {
		
	}

}
