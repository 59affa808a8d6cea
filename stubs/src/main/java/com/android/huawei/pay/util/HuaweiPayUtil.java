package com.android.huawei.pay.util;

import android.util.Log;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Huawei's pay request helper: builds the request query and signs it for real
 * (SHA256withRSA, base64). The pay server's address is a placeholder that nothing connects to.
 */
public class HuaweiPayUtil {
	public static final String CHANNLE_SDK = "sdk";
	public static final String SDK_RETURN_CODE_YES = "yes";
	private static final String SDK_SERVER_URL = "https://pay.sdk.invalid/pay";

	public static String getRequestParams(Map params, String isCheckReturnCode) {
		StringBuilder query = new StringBuilder("isCheckReturnCode=" + isCheckReturnCode);
		try {
			for (Object key : new TreeMap(params).keySet()) {
				query.append('&').append(key).append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
			}
		} catch (Exception e) {
			Log.e("HuaweiPayUtil", "encode error", e);
		}
		params.put("sdkServerUrl", SDK_SERVER_URL);
		return query.toString();
	}

	public static String getSignData(Map params) {
		StringBuilder data = new StringBuilder();
		for (Object key : new TreeMap(params).keySet()) {
			Object value = params.get(key);
			if ("sign".equals(key) || "signType".equals(key) || value == null || "".equals(value.toString())) {
				continue;
			}
			data.append(data.length() == 0 ? "" : "&").append(key).append('=').append(value);
		}
		return data.toString();
	}

	public static String getSign(Map params, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			signature.update(getSignData(params).getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			Log.e("HuaweiPayUtil", "sign error", e);
			return null;
		}
	}

	public static String getSignType() {
		return "RSA256";
	}
}
