/*
 * Lazily created singleton that keeps the last UnicomPayInfo it was given. creatPayId ignores its
 * Activity and returns a random UUID as 32 hex characters with the dashes removed.
 */
package com.raldador.lib.pay;

import android.app.Activity;

import java.util.UUID;

/**
 * 联通计费: 保存进行中的订单
 */
public class Pay4GlibCu {
	private static Pay4GlibCu instance;
	UnicomPayInfo unicomPayInfo;

	public static Pay4GlibCu getInstance() {
		if (instance == null) {
			instance = new Pay4GlibCu();
		}
		return instance;
	}

	public String creatPayId(Activity activity) {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public void setUnicomPayInfo(UnicomPayInfo info) {
		unicomPayInfo = info;
	}
}
