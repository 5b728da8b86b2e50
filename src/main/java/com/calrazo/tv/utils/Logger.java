/*
 * Static logging facade whose every overload has an empty body, so calls return at once and
 * nothing is written anywhere. The arguments are still evaluated at the call site, so string
 * concatenation in a log call still runs. Many names are aliases with the same signature shape,
 * such as d, debug, log and i, and they all behave identically.
 */
package com.calrazo.tv.utils;

public class Logger {

	public static void info(String message) {
	}
	
	public static void info(String tag, String message) {
	}
	
	public static void warn(String message) {
	}
	
	public static void warn(String tag, String message) {
	}
	
	/**
	 * The throwable is ignored like the message, so no stack trace is printed.
	 */
	public static void error(String message, Throwable throwable) {
	}
	
	public static void error(String tag, String message, Throwable throwable) {
	}
	
	public static void verbose(String tag, String message) {
	}
	
	public static void debug(String tag, String message) {
	}
	
	public static void verbose(String message) {
	}
	
	/**
	 * Returns like the other overloads, without throwing or stopping anything.
	 */
	public static void fatal(String tag, String message) {
	}
	
	public static void debug(String message) {
	}
	
	public static void debug(String tag, Throwable throwable) {
	}
	
	public static void debug(String tag, String message, Throwable throwable) {
	}
	
	public static void error(String tag, String message) {
	}
	
	public static void d(String message) {
	}
	
	public static void d(String tag, String message) {
	}
	
	public static void d(String tag, String message, Throwable throwable) {
	}
	
	public static void e(String tag, String message) {
	}
	
	public static void e(String message, Throwable throwable) {
	}
	
	public static void i(String message) {
	}
	
	public static void i(String tag, String message) {
	}
	
	public static void log(String message) {
	}
	
	public static void log(String tag, String message) {
	}
	
	public static void log(String tag, String message, Throwable throwable) {
	}
	
	public static void debugLog(String message) {
	}
	
	public static void logMessage(String message) {
	}
	
	public static void logError(String tag, String message, Throwable throwable) {
	}
	
	public static void logException(String tag, String message, Throwable throwable) {
	}
	
	public static void print(String message) {
	}
	
	public static void error(String message) {
	}
	
	public static void v(String message) {
	}
	
}
