package com.huawei.gamebox.buoy.sdk.inter;

import java.util.Map;

/**
 * Stand-in for Huawei's sign-in result handler.
 */
public interface UserInfo {

	void onLoginResult(Map map);

	void onLogoutResult(int result);
}
