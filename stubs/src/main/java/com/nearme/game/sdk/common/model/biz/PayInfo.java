package com.nearme.game.sdk.common.model.biz;

/**
 * Stand-in for Oppo's pay order.
 */
public class PayInfo {
	String order;
	String attach;
	int amount;
	String productName;
	String callbackUrl;

	public PayInfo(String order, String attach, int amount) {
		this.order = order;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
