/*
 * Holds a fee code, a pay id and a package name, set once by the constructor; the fields are
 * package-private and not final.
 */
package com.raldador.lib.pay;

/**
 * 联通计费订单
 */
public class UnicomPayInfo {
	String feeCode;
	String payId;
	String packageName;

	public UnicomPayInfo(String feeCode, String payId, String packageName) {
		this.feeCode = feeCode;
		this.payId = payId;
		this.packageName = packageName;
	}
}
