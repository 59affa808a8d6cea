/*
 * Looks up Android resource ids by name through reflection on the generated class
 * packageName.R$type, which needs no compile-time reference to that R class. Any failure is logged
 * and gives 0, whether the class or field is missing or cannot be read.
 */
package com.raldador.lib.util;

import android.util.Log;

public class CommUtils {

	/**
	 * @return packageName.R.array.name, 没有时为 0
	 */
	public static int getResArray(String packageName, String name) {
		return getResId(packageName, "array", name);
	}

	/**
	 * @return packageName.R.string.name, 没有时为 0
	 */
	public static int getResString(String packageName, String name) {
		return getResId(packageName, "string", name);
	}

	/**
	 * Returns its argument unchanged.
	 */
	public static String getPackageName(String packageName) {
		return packageName;
	}

	private static int getResId(String packageName, String type, String name) {
		try {
			// For example, ("com.raldador.lib", "array", "glib_sms_fee_names") reads the static
			// int field glib_sms_fee_names of com.raldador.lib.R$array.
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			Log.e("GLibCommUtils", "no resource " + type + "/" + name);
			return 0;
		}
	}
}
