/*
 * GLibConf indexes these rows directly by feeIndex, so a row's position equals the id in its
 * column 0.
 */
package com.raldador.lib.pay;

public class IntentClass {

	/**
	 * 计费点: { 计费点id, 价格(分), 可重复购买 "1"/"0", 激活 "1"/"0", 名称 }, 与 glib_sms_fee_names, glib_sms_fee_moneys 一致
	 */
	public static final String[][] PAY_INFO = {
		{ "0", "200", "1", "0", "金币礼包" },
		{ "1", "600", "1", "0", "钻石礼包" },
		{ "2", "1000", "0", "1", "激活正版" },
	};
}
