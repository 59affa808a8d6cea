/*
 * Runs a one-off in-app purchase through the vivo payment SDK. `pay` shows a progress dialog and
 * builds an order from the fee configuration. It signs the order with MD5 and posts it off the UI
 * thread through `InitialPayTask` and the nested HTTP helpers. `InitialPayTask` checks the signed
 * JSON reply and, on `respCode` "200", hands the vivo order number and signature to
 * `VivoUnionManager.singlePayment`. The SDK then reports the outcome to `VivoPayCallback`, which
 * turns vivo result codes into 0, 1 or 2 for the caller's `GLibPayCallback`. Merchant credentials,
 * the dialog, the UI handler and the SDK manager are static, so every instance shares them and the
 * most recently constructed one sets them.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bbk.payment.payment.OnVivoSinglePayResultListener;
import com.raldador.lib.GLib;
import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StackTraceUtil;
import com.raldador.lib.util.StringUtil;
import com.vivo.sdkplugin.aidl.VivoUnionManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Result codes passed to `GLibPayCallback.onPayResult` are 0 for every failure path, 1 for vivo
 * code 9000 and 2 for vivo code 6001.
 */
public class GLibVivoPay implements GLibPay{
	Activity activity;
	/**
	 * Static and filled from string resources by `initInfo`, so constructing a second instance
	 * overwrites the values the first one uses.
	 */
	static String appId = "";
	static String storeId = "";
	static String signKey = "";
	private static String useWeixin = "";
	/**
	 * Only the exact resource text "true" turns this on; it is copied into the "useWeixinPay" flag
	 * of the payment bundle.
	 */
	private static boolean useWeiXinPay = false;
	/**
	 * Built in the constructor, so it posts to the looper of whichever thread constructed this
	 * object; `pay` relies on that to run order building on that thread.
	 */
	private static Handler handler;
	public static VivoUnionManager vivoUnionManager;
	/**
	 * Shared across instances; each `pay` call replaces it, and `mHandler` dismisses whatever
	 * dialog is current.
	 */
	static ProgressDialog pd;
	/**
	 * Any message dismisses the loading dialog; callers send an empty message 0 so the dismissal
	 * happens on this handler's looper even when the request came from elsewhere.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// 关闭支付加载框
			if (pd != null) {
				pd.dismiss();
			}
		};
	};
	/**
	 * `initInfo` must run before any payment because `pay` and `checkSignature` read the static
	 * credentials it fills.
	 */
	public GLibVivoPay(Activity activity) {
		this.activity = activity;
		handler = new Handler();
		initInfo();
		initSdk();
	}
	/**
	 * Looks up each string by resource name in the host app's package, so the app must define all
	 * four names or `getString` fails.
	 */
	private void initInfo() {
		appId = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_vivo_appid"));
		storeId = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_vivo_storeid"));
		signKey = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_vivo_sy"));
		useWeixin = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_vivo_use_weixin"));
		if(useWeixin.equals("true")){
			useWeiXinPay = true;
		}
	}
	/**
	 * Replaces the static `vivoUnionManager`, so the latest instance's activity is the one the SDK
	 * holds.
	 */
	private void initSdk() {
		vivoUnionManager = new VivoUnionManager(activity);
	}

	@Override
	public void check() {
		
	}

	@Override
	public String getName() {

		return null;
	}

	@Override
	public void onCreate() {
		
		// Prepares the SDK for single payments; `pay` repeats this after registering a fresh
		// result listener.
		vivoUnionManager.singlePaymentInit(activity);

	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	/**
	 * Shows the dialog at once and defers the rest to `handler`. With no network it reports 0
	 * immediately. Otherwise it registers a listener bound to this fee index, signs the order and
	 * starts `InitialPayTask`; the final result arrives later through `VivoPayCallback`.
	 */
	@Override
	public void pay(final int feeIndex, final GLibPayCallback a5PayCallback) {
		pd = new ProgressDialog(activity);
		pd = ProgressDialog.show(activity, "", "支付加载中....");
        handler.post(new Runnable() {
			
			@Override
			public void run() {
			       // A network state of 0 ends the attempt before any SDK or server call, so the
			       // dialog must be dismissed here.
			       if(GLib.getNetworkState() == 0){
			       	mHandler.sendEmptyMessage(0);
			       	a5PayCallback.onPayResult(0, feeIndex);
			       } else {
			    	   // A new listener is registered on every call so the result is reported with
			    	   // this call's `feeIndex` and callback.
			    	   vivoUnionManager.initVivoSinglePayment(activity, new VivoPayCallback(a5PayCallback,feeIndex));
			    	   vivoUnionManager.singlePaymentInit(activity);
						// `transNo` becomes "storeOrder" in the signed order and is sent to the
						// server.
						String transNo = StringUtil.getCpOrder(feeIndex);
						String productName = GLibConf.getInstance().getFeeName(feeIndex);
						String productDesc = GLibConf.getInstance().getFeeName(feeIndex);
						// The configured fee is in hundredths; for example "600" becomes 6.0 and
						// is formatted as "6.00".
						float money = Float.parseFloat(GLibConf.getInstance().getFeeMoney(feeIndex));
						money = money /100;
						DecimalFormat df = new DecimalFormat("#0.00");
						String price = df.format(money);
						Map<String,String> orderInfo = new HashMap<String,String>();
						// `orderInfo` exists only to compute the signature; the posted pairs below
						// repeat the same values plus "signature" and "signMethod".
						orderInfo.put("notifyUrl", "http://notify.example");
						orderInfo.put("orderAmount", price);
						orderInfo.put("orderDesc", productDesc);
						orderInfo.put("orderTitle", productName);
						orderInfo.put("orderTime", StringUtil.getTime());
						orderInfo.put("storeId", storeId);
						orderInfo.put("appId", appId);
						orderInfo.put("storeOrder", transNo);
						orderInfo.put("version", "1.0");
						
						// `getVivoSign` drops "signature", "signMethod" and empty values, so both
						// maps sign to the same text.
						String signature = getVivoSign(orderInfo, signKey);
				        
				        // Field values must match `orderInfo` exactly, including the one
				        // `orderTime` string, or the server-side signature check differs.
				        NameValuePair[] nameValuePairs = { 
				                new BasicNameValuePair("notifyUrl",
				                        "http://notify.example"),
				                new BasicNameValuePair("orderAmount",
				                                price),
				                new BasicNameValuePair("orderDesc",
				                                productDesc),
				                new BasicNameValuePair("orderTitle",
				                                productName),
				                new BasicNameValuePair("orderTime",
				                		orderInfo.get("orderTime")),
				                new BasicNameValuePair("signature",
				                                signature),
				                new BasicNameValuePair("signMethod",
				                                "MD5"),
				                new BasicNameValuePair("storeId",
				                                storeId),
				                new BasicNameValuePair("appId",
				                                appId),
				                new BasicNameValuePair("storeOrder",
				                                transNo),
				                new BasicNameValuePair("version",
				                                "1.0") };
				        // The HTTP post must not run on the UI thread, so it goes through an
				        // `AsyncTask`, which needs `execute` called from the main thread.
				        new InitialPayTask(productName,productDesc,price,feeIndex,a5PayCallback).execute(nameValuePairs);
			       }
			}
		});
	}

	/**
	 * 支付回调
	 */
	class VivoPayCallback implements OnVivoSinglePayResultListener{
		/**
		 * Captured per payment so the asynchronous SDK result is reported against the fee that
		 * started it.
		 */
		private GLibPayCallback a5PayCallback;
		private	int feeIndex;
		public VivoPayCallback(GLibPayCallback a5PayCallback,int feeIndex){
			this.a5PayCallback = a5PayCallback;
			this.feeIndex = feeIndex;
		}
		@Override
		public void payResult(String transNo, boolean isSuccess,
				String resultCode, String resultMsg) {
						// The SDK passes the code as text; it is parsed before the switch, so a
						// non-numeric code throws here instead of reaching a branch.
						int resultCodeI = Integer.parseInt(resultCode);
						// 9000 成功, 6001 取消, 其余均为失败
						switch (resultCodeI) {
						// Code 1000 is reported as failure without a log entry.
						case 1000:
							a5PayCallback.onPayResult(0, feeIndex);
							break;
						// Codes 4000 and 4012 are reported as failure and logged with the code.
						case 4000:
						case 4012:
							a5PayCallback.onPayResult(0, feeIndex);
							Log.e("GLibVivoPay", "pay_fail:" + resultCodeI);
							break;
						case 6001:
							a5PayCallback.onPayResult(2, feeIndex);
							break;
						case 9000:
							a5PayCallback.onPayResult(1, feeIndex);
							break;
						// Any unlisted code is reported as failure.
						default:
							a5PayCallback.onPayResult(0, feeIndex);
							Log.e("GLibVivoPay", "pay_fail: install plugin");
							break;
					}
		}
		
	}
	/**
	 * Recomputes the signature over the filtered parameters and compares it with the received
	 * "signature" value; a missing signature yields false.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private boolean verifySignature(Map params, String signkey){
        Map newParams =  paraFilter(params);

        String vivosign = getVivoSign(newParams, signkey);

        String sign = (String)params.get("signature");
        return sign != null && sign.equals(vivosign);
	}
	private boolean checkVivoPlugin(Activity context){
		String appPkgName="com.vivo.sdkplugin";
		String appLauncherClassName="com.vivo.sdkplugin.activity.LoginActivity";
		PackageManager packageManager = context.getPackageManager();
		ComponentName myappname=new ComponentName(appPkgName,appLauncherClassName);
		ActivityInfo mInfo;
		try {
			mInfo = packageManager.getActivityInfo(myappname, 0);
			if(mInfo!=null&&!mInfo.equals("")){
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GLibVivoPay", e.getMessage());
		}
		return false;	
	}
	/**
	 * Filters the map, joins it as sorted key=value pairs, appends "&" plus the hex MD5 of the
	 * key, and returns the hex MD5 of that text; for example {b=2, a=1, signature=x} hashes
	 * "a=1&b=2&" followed by md5(key).
	 */
	final String getVivoSign(Map params, String signkey){
        Map newParams =  paraFilter(params);
        String plainText = createLinkString(newParams, true, false);
        String signText = plainText +"&" + md5Summary(signkey);
        return md5Summary(signText);
	}
	// encode data when you need
    private String createLinkString(Map params, boolean isSort, boolean isEncode) {
        // Raw keys are cast to String below, so every key and value in the map must be a String.
        List keys = new ArrayList(params.keySet());
        // Sorting gives a stable order regardless of `HashMap` iteration, which the server needs
        // to reproduce the signature.
        if(isSort){
            Collections.sort(keys);
        }

        StringBuilder prestr = new StringBuilder();
        
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            String value = (String) params.get(key);
            // When encoding fails, the unencoded value is kept and the error is only logged.
            if(isEncode){
	            try {
					value = URLEncoder.encode(value, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Log.e("GLibVivoPay", "encodeing error:"+StackTraceUtil.getStackTrace(e));
				}
            }
            // Only the last pair omits "&", so a single-entry map yields "k=v" and an empty map
            // yields "".
            if (i == keys.size() - 1) {
                prestr.append(key).append("=").append(value);
            } else {
                prestr.append(key).append("=").append(value).append("&");
            }
        }
        return prestr.toString();
    }

    /**
     * Returns a new map and never changes the input; null or empty input gives an empty map.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private Map paraFilter(Map sArray) {
        Map<String, String> result = new HashMap<String, String>();
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }
        Set sets = sArray.keySet();
        for (Iterator it = sets.iterator(); it.hasNext();) {
            String key = (String) it.next();
            String value;
                value = (String) sArray.get(key);
                // Empty values are left out of the signed text along with the two signature
                // fields, matching how the order is signed before sending.
                if (value == null || value.equals("") || key.equalsIgnoreCase("signature")
                    || key.equalsIgnoreCase("signMethod")) {
                    continue;
                }

            result.put(key, value);
        }
        return result;
    }
	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters; null returns null,
	 * and if MD5 or UTF-8 is unavailable the input comes back unchanged.
	 */
	private String md5Summary(String input) {
        if (input != null) {
			MessageDigest md5;
			try {
				md5 = MessageDigest.getInstance("MD5");
				md5.reset();
				md5.update(input.getBytes("utf-8"));
			} catch (NoSuchAlgorithmException e) {
				Log.e("GLibVivoPay", "md5Error:"+StackTraceUtil.getStackTrace(e));
				return input;
			} catch (UnsupportedEncodingException e) {
				Log.e("GLibVivoPay", "encodeing error:"+StackTraceUtil.getStackTrace(e));
				return input;
			}
            byte[] dataArray = md5.digest();
            StringBuffer hex = new StringBuffer();

            for (int i = 0; i < dataArray.length; ++i) {
                // Single-digit hex bytes get a leading zero, for example 0x0a becomes "0a" rather
                // than "a", keeping two characters per byte.
                if (Integer.toHexString((dataArray[i] & 0xff)).length() == 1) {
                    hex.append("0").append(Integer.toHexString((dataArray[i] & 0xff)));
                } else {
                    hex.append(Integer.toHexString((dataArray[i] & 0xff)));
                }
            }
            input = hex.toString();
        }

        return input;
    }
    /**
     * Parses the server reply as JSON, copies every field as a string, and verifies its
     * "signature" against the rest with the merchant key; malformed JSON throws to the caller.
     */
    private boolean checkSignature(String resultInfo) throws Exception{
    	JSONObject jsonObject = new JSONObject(resultInfo);
    	@SuppressWarnings("rawtypes")
		Map map = new HashMap();
    	Iterator iterator = jsonObject.keys();
        while(iterator.hasNext()) {
            String key = (String) iterator.next();
            if("respCode".equals(key) && "respMsg".equals(key))
     			continue;
            String value = jsonObject.getString(key); 
            map.put(key, value);    
        }  
    	return verifySignature(map, signKey);
    }
    /**
     * Posts the signed order in the background, then on the UI thread either starts the vivo
     * payment UI or reports failure 0.
     */
    class InitialPayTask extends AsyncTask<NameValuePair, Object, String>{

		private GLibPayCallback a5PayCallback;
		private String productName,productDesc,price;
		private int feeIndex;
		public InitialPayTask(String productName,String productDesc,String price,int feeIndex,GLibPayCallback a5PayCallback) {
			this.productName = productName;
			this.productDesc = productDesc;
			this.price = price;
			this.feeIndex = feeIndex;
			this.a5PayCallback = a5PayCallback;
		}
		@Override
		protected String doInBackground(NameValuePair... params) {
			// Null or empty when the request failed, because the network helpers log errors
			// instead of throwing.
			String server_resultInfo = null;
			NetworkRequestAgent requestAgent = new NetworkRequestAgent();
			server_resultInfo = requestAgent.initialPayment(params);
			Log.e("GLibVivoPay", "doInBackground resultInfo : "+server_resultInfo);
			return server_resultInfo;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is closed before any branch so it never outlives a failed order request.
			mHandler.sendEmptyMessage(0);
			if(result != null && !result.equals("")){
				try {
					// The reply's "signature" must match before any field is trusted; a mismatch
					// reports failure.
					boolean isSignOk = checkSignature(result);
					if(isSignOk){
						JSONObject jsonObject = new JSONObject(result);
						String respCode = jsonObject.getString("respCode");
						// Only respCode "200" continues to payment; any other code is logged and
						// reported as 0.
						if(respCode.equals("200")){
							// `price` is the "0.00" string built in `pay`, so "6.00" becomes 6.0
							// for the SDK bundle.
							double priceValue = Double.parseDouble(price);
							String vivoOrder = jsonObject.getString("vivoOrder");
							String vivoSignature = jsonObject.getString("vivoSignature");
							// The vivo order number and signature come from the server reply, not
							// from `pay`; the SDK later reports through the listener registered in
							// `pay`.
							Bundle bundle = new Bundle();
							bundle.putString("transNo", vivoOrder);
							bundle.putString("signature", vivoSignature);
							bundle.putString("package", activity.getPackageName());
							bundle.putBoolean("useWeixinPay", useWeiXinPay);
							bundle.putString("useMode", "00");
							bundle.putString("productDes", productDesc);
							bundle.putString("productName", productName);
							bundle.putDouble("price", priceValue);
							bundle.putString("userId", "test");
							vivoUnionManager.singlePayment(activity, bundle);
						} else {
							// JSON errors, a missing field or a bad number throw, and the catch
							// below also reports 0.
							a5PayCallback.onPayResult(0, feeIndex);
							Log.e("GLibVivoPay", "pay fail onPostExecute respCode:"+respCode);
						}
					} else {
						a5PayCallback.onPayResult(0, feeIndex);
						Log.e("GLibVivoPay", "pay fail onPostExecute isSignOk:"+isSignOk);
					}
				} catch (Exception e) {
					e.printStackTrace();
					a5PayCallback.onPayResult(0, feeIndex);
				} 
			} else {
				a5PayCallback.onPayResult(0, feeIndex);
				Log.e("GLibVivoPay", "pay fail onPostExecute result null:"+result);
			}
		}
    }
    	
    
    /**
     * Builds a fresh `HttpConnectionAgent` per instance, so no response state carries over between
     * requests.
     */
    private class HttpTransportAgent {
		private String charset = null;
		private String useragent;
		private ProxyConfig proxyConfig;
		private boolean iscompression;
		private boolean isForceCookie;
		private String requestUrl;
		private HttpConnectionAgent httpConnection;

		public HttpTransportAgent(String url, String charset,
				String useragent, boolean iscompression, boolean isForceCookie,
				ProxyConfig proxyConfig) {
			this.requestUrl = url;
			this.charset = charset;
			this.useragent = useragent;
			this.iscompression = iscompression;
			this.isForceCookie = isForceCookie;
			this.proxyConfig = proxyConfig;
			httpConnection = new HttpConnectionAgent();
			httpConnection.setProxyConfig(this.proxyConfig);
		}

		/**
		 * Always posts, with the form body when parameters are given and without one otherwise.
		 * Failures before the connection layer are logged and rethrown, while HTTP errors come
		 * back as a null string.
		 */
		public String sendRequest(NameValuePair... params) throws Exception  {
			try{
				String server_resultinfo = "";
				httpConnection.setRequestMethod("POST");
				if(params != null){
					httpConnection.executeRequest(requestUrl, params);
				} else {
					httpConnection.executeRequest(requestUrl);
				}
				server_resultinfo = httpConnection.getResponseMessage();
				return server_resultinfo;
			} catch (Exception e){
				Log.e("GLibVivoPay", "HttpTransportAgent sendRequest error : "+StackTraceUtil.getStackTrace(e));
				throw e;
			} 
		}
	}

    /**
     * Wraps a `DefaultHttpClient` and keeps the last request and response entity. Callers set the
     * method, execute, then read the body with `getResponseMessage`.
     */
    private class HttpConnectionAgent {

		private String requestMethod = "GET";
		private HttpRequestBase request;
		private DefaultHttpClient httpClient;
		private HttpResponse httpResponse;
		private ProxyConfig proxyConfig;
		private Map requestHeaders;
		
		private HttpEntity response_entity;

		/**
		 * On any setup failure `httpClient` stays null and the error is only logged; the later
		 * `execute` call then fails inside `performRequest`'s catch.
		 */
		public HttpConnectionAgent() {

			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore
						.getDefaultType());
				// Loading with null creates an empty store, which the superclass constructor
				// requires even though `SSLSocketFactoryEx` makes its sockets from its own
				// context.
				trustStore.load(null, null);

				SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
				HttpProtocolParams.setUseExpectContinue(params, false);

				// Set timeout  
                HttpConnectionParams.setConnectionTimeout(params, 10*1000);  
                // Connect timeout 10 s and read timeout 60 s, both in milliseconds.
                HttpConnectionParams.setSoTimeout(params, 60*1000);  
				HttpConnectionParams.setStaleCheckingEnabled(params, false);

		        // Plain sockets serve http on port 80, and https on port 443 uses
		        // `SSLSocketFactoryEx`.
		        SchemeRegistry schReg = new SchemeRegistry();
		        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		        schReg.register(new Scheme("https", sf, 443));

				ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
				httpClient = new DefaultHttpClient(conMgr, params);

			} catch (Exception e) {
				Log.e("GLibVivoPay", "HttpConnectionAgent instance error:"+StackTraceUtil.getStackTrace(e));
			}
		}

		/**
		 * Applies any stored headers, executes, and keeps the entity only for status 200. Any
		 * exception, including the one thrown for other statuses, is caught and logged here,
		 * leaving `response_entity` unchanged.
		 */
		private void performRequest(HttpRequestBase request) throws IOException {
			if (requestHeaders != null && requestHeaders.size() > 0) {
				Set<String> keys = requestHeaders.keySet();
				for (String key : keys) {
					request.setHeader(key, (String) requestHeaders.get(key));
				}
			}

			try {
				httpResponse = httpClient.execute(request);

				StatusLine status = httpResponse.getStatusLine();
				if (status.getStatusCode() != 200) {
					throw new RuntimeException("request failed"
							+ " ErrorCode:" + status.getStatusCode());
				}
				// The entity is read later by `getResponseMessage`, so the response must stay
				// unconsumed until then.
				response_entity = httpResponse.getEntity();
			} catch (Exception e) {
				Log.e("GLibVivoPay", e.getMessage());
			}
		}

		/**
		 * Sets `request` only for POST; with another method the previous request object is sent
		 * again.
		 */
		public void executeRequest(String url) throws IOException {
			if ("POST".equalsIgnoreCase(requestMethod)) {
				request = new HttpPost(url);
			}
			performRequest(request);
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void executeRequest(String url, NameValuePair... nameValuePairs)
				throws IOException {

			// Pairs are form-encoded as UTF-8, so `URLEncoder` is not needed on the values.
			List pairList = new ArrayList();
			for (NameValuePair pair : nameValuePairs) {
				pairList.add(pair);
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairList,
			HTTP.UTF_8);
			if ("POST".equalsIgnoreCase(requestMethod)) {
				request = new HttpPost(url);
				((HttpPost) request).setEntity(entity);
			} else if ("PUT".equalsIgnoreCase(requestMethod)) {
				request = new HttpPut(url);
				((HttpPost) request).setEntity(entity);
			} else {
				request = new HttpGet(url);
			}
			performRequest(request);
		}

		/**
		 * Returns null when no 200 response was received, which `InitialPayTask` treats as a
		 * failed order request.
		 */
		public String getResponseMessage() throws IOException {
			String response_str = null;
			if (response_entity != null) {
				response_str = EntityUtils.toString(response_entity, HTTP.UTF_8);
			}
			return response_str;
		}

		public void setProxyConfig(ProxyConfig proxyConfig) {
			this.proxyConfig = proxyConfig;
		}

		public void setRequestMethod(String requestMethod) {
			this.requestMethod = requestMethod;
		}
	}
    /**
     * Both socket methods delegate to a TLS context initialised with the platform's default key
     * and trust managers.
     */
    class SSLSocketFactoryEx extends SSLSocketFactory {
		  
		  /**
		   * Created during field initialisation, before the constructor body calls `init`;
		   * `getInstance` can throw `NoSuchAlgorithmException`, which the constructor declares.
		   */
		  SSLContext sslContext = SSLContext.getInstance("TLS");
		  
		  public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		   super(truststore);
		   
		   // 使用系统默认的证书校验
		   sslContext.init(null, null, null);
		  }
		  
		  @Override
		  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		   return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		  }
		  
		  @Override
		  public Socket createSocket() throws IOException {
		   return sslContext.getSocketFactory().createSocket();
		  }
		 }  
    /**
     * A system property can replace the order URL; a null URL is logged and yields null without a
     * request.
     */
    private class NetworkRequestAgent{
		
		private static final String URL_INITIAL_PAYMENT = "https://pay.vivo.com.cn/vivoPay/getVivoOrderNum";
		public String initialPayment(NameValuePair[] params){
			String resultInfo = "";
			try {
				Log.e("GLibVivoPay", "URL = "+URL_INITIAL_PAYMENT);
				// Any exception is logged and the method returns "", which `onPostExecute` also
				// treats as failure.
				resultInfo = sendRequest(System.getProperty("glib.vivo.order.url", URL_INITIAL_PAYMENT), params);
			} catch (Exception e) {
				Log.e("GLibVivoPay", "post error:"+StackTraceUtil.getStackTrace(e));
			}
			return resultInfo;
		}
		
		public String sendRequest(String url, NameValuePair... params) throws Exception {
			String resultInfo = null;
			// Created before the null check; the agent's constructor only stores settings and
			// builds the HTTP client.
			HttpTransportAgent httpAgent = new HttpTransportAgent(url, "UTF-8", null, false, false,null);
			if (url != null) {
				resultInfo = httpAgent.sendRequest(params);
				Log.e("GLibVivoPay", "sendRequest : "+resultInfo);
			} else {
				Log.e("GLibVivoPay", "request url is null");
			}
			return resultInfo;
		}
	}
    private class ProxyConfig {

		private String address;
		private int port;

		public ProxyConfig() {

		}

		public String getAddress() {
			return address;
		}

		public int getPort() {
			return port;
		}
	}

	/**
	 * Returns null, so callers get no pay-info object from this implementation.
	 */
	@Override
	public GLibPayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	/**
	 * Always 0 here.
	 */
	@Override
	public int getOper() {
		return 0;
	}

}
