/*
 * Returns the text printStackTrace would print for a Throwable, including its causes, as a String.
 */
package com.raldador.lib.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtil {

	public static String getStackTrace(Throwable t) {
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
