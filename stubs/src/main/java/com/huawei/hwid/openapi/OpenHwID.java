package com.huawei.hwid.openapi;

/**
 * Stand-in for Huawei's account SDK: holds nothing to release.
 */
public class OpenHwID {

	public static void releaseResouce() {
	}
}
