/*
 * Logging facade with verbose, info, debug, error and warning methods, each taking a message and
 * an optional tag; every method body is empty, so calls have no effect whatever arguments are
 * passed.
 */
package com.alvirel.common;

public class CommonLog
{
	public static final boolean isDebug = false;
	private static final String TAG = "Finals";

    public static void v(String msg) 
    {
    }

    public static void v(String tag, String msg) 
    {
    }

    public static void i(String msg) 
    {
    }

    public static void i(String tag, String msg) 
    {
    }

    public static void d(String msg) 
    {
    }

    public static void d(String tag, String msg) 
    {
    }

    public static void e(String msg)
    {
    }

    public static void e(String tag, String msg)
    {
    }

    public static void w(String msg) 
    {
    }

    public static void w(String tag, String msg) 
    {
    }
}
