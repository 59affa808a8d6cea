/*
 * Builds order ids from the local clock, precise to the second.
 */
package com.raldador.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

	/**
	 * 生成商户订单号: 计费点索引 + 时间
	 */
	public static String getCpOrder(int feeIndex) {
		// Index 1 gives "1" followed by the 14-digit yyyyMMddHHmmss time, so the same index twice
		// within one second gives the same id.
		return feeIndex + getTime();
	}

	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
