package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

/**
 * Stand-in for Meizu's pay result listener.
 */
public interface MzPayListener {

	void onPayResult(int code, Bundle info, String message);
}
