package com.raldador.lib.pay;

/**
 * 计费结果回调
 */
public interface GLibPayCallback {

	/**
	 * @param result 1 成功, 0 失败, 2 取消
	 */
	void onPayResult(int result, int feeIndex);
}
