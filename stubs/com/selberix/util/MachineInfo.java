// Stands in for the JDBC driver's information about the client machine.
package com.selberix.util;

import java.io.File;

/**
 * Facts about the client process.
 */
public class MachineInfo {

	/**
	 * The name of the program that runs: the main class or jar the JVM was started with, without
	 * its directory, or "java" when the JVM does not tell.
	 */
	public static String getExeName() {
		String cmd = System.getProperty("sun.java.command", "").trim();
		String exe = cmd.length() == 0 ? "java" : cmd.split(" ")[0];
		return new File(exe).getName();
	}
}
