/*
 * Lazily created singleton that reads one row of IntentClass.PAY_INFO by fee index: column 4 is
 * the name, 1 the price, 2 the repeat flag and 3 the activation flag.
 */
package com.raldador.lib.conf;

import com.raldador.lib.pay.IntentClass;

/**
 * 计费点配置, 取自 IntentClass.PAY_INFO
 */
public class GLibConf {
	private static GLibConf instance;

	public static GLibConf getInstance() {
		if (instance == null) {
			instance = new GLibConf();
		}
		return instance;
	}

	public String getFeeName(int feeIndex) {
		// An index outside PAY_INFO throws ArrayIndexOutOfBoundsException.
		return IntentClass.PAY_INFO[feeIndex][4];
	}

	public String getFeeMoney(int feeIndex) {
		return IntentClass.PAY_INFO[feeIndex][1];
	}

	public boolean isFeeRepeat(int feeIndex) {
		// Only the exact string "1" gives true: row 0 gives true and row 2 ("0") gives false.
		return "1".equals(IntentClass.PAY_INFO[feeIndex][2]);
	}

	public boolean isActivate(int feeIndex) {
		return "1".equals(IntentClass.PAY_INFO[feeIndex][3]);
	}
}
