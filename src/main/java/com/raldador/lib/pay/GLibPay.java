/*
 * Implemented by the channel classes such as GLibCmPay and GLibVivoPay; the tests call onCreate
 * and onResume before pay and expect the callback to return the same feeIndex.
 */
package com.raldador.lib.pay;

import android.content.Intent;

/**
 * 计费接口: 游戏的Activity把生命周期转给它, 用pay(feeIndex, callback)计费
 */
public interface GLibPay {

	void pay(int feeIndex, GLibPayCallback a5PayCallback);

	GLibPayInfo getA5PayInfo(int feeIndex);

	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	int getOper();

	String getName();

	void check();
}
