/*
 * Keeps the game's Activity and a GLibSmsPay built from it in static fields, so init must run
 * before getNetworkState is called or GLib.GLibPay is used.
 */
package com.raldador.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raldador.lib.pay.GLibSmsPay;

/**
 * GLib 入口: 游戏的Activity启动时调用 init
 */
public class GLib {
	private static Activity activity;
	/**
	 * This field holds a GLibSmsPay, not an implementation of the GLibPay interface.
	 */
	public static GLibSmsPay GLibPay;

	public static void init(Activity act) {
		activity = act;
		GLibPay = new GLibSmsPay(act);
	}

	/**
	 * @return 0 无网络, 1 有网络
	 */
	public static int getNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network (null) and a network that is present but not connected both give 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return 1;
	}
}
