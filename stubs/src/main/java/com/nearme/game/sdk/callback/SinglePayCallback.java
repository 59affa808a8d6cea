package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * Stand-in for Oppo's pay result callback.
 */
public interface SinglePayCallback {

	void onSuccess(String msg);

	void onFailure(String msg, int code);

	void onCallCarrierPay(PayInfo payInfo, boolean bySelectSMSPay);
}
