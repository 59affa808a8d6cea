package com.android.huawei.pay.plugin;

import java.util.Map;

/**
 * Stand-in for Huawei's pay plugin reply handler.
 */
public interface IPayHandler {

	void onFinish(Map payResp);
}
