package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Huawei's pay plugin: answers every pay at once with a copy of payResp.
 * It answers a failed pay (returnCode 30002) unless a test sets another reply.
 */
public class PluginHandler {
	public static Map payResp = new HashMap();
	private static PluginHandler handler = new PluginHandler();

	static {
		payResp.put("returnCode", "30002");
	}

	public static PluginHandler getHandler() {
		return handler;
	}

	public void pay(Activity activity, String url, IPayHandler payHandler) {
		payHandler.onFinish(new HashMap(payResp));
	}
}
