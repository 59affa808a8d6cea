package com.huawei.opensdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Huawei's sign-in SDK: start() and asyncLogin() report a signed-in user
 * (loginRspCode 0) to the UserInfo handed to init().
 */
public class OpenSDK {
	private static UserInfo userInfo;

	public static int init(Activity activity, String appId, String cpId, String privateKey, UserInfo info) {
		userInfo = info;
		return 0;
	}

	public static void start() {
		Map map = new HashMap();
		map.put("loginRspCode", 0);
		userInfo.onLoginResult(map);
	}

	public static void asyncLogin(Activity activity, String appId, String cpId, String privateKey) {
		start();
	}

	public static void initAuthenticator(Activity activity) {
	}
}
