/*
 * Wraps android.util.Log behind the static LOG switch and drops null messages; i and v ignore the
 * switch and always log.
 */
package com.calbedor.tools.android;

import android.util.Log;

import com.calbedor.tools.FileUtility;

public class MyLog {

	/**
	 * Public and mutable, so setting it false at runtime silences d, e and writeToFile from then
	 * on.
	 */
	public static boolean LOG = true;

	public static void d(String msg) {
		if (LOG) {
			if (msg != null) {
				Log.d("MyLog", msg);
			}
		}
	}

	public static void d(String tag, String msg) {
		if (LOG) {
			if (msg != null) {
				Log.d(tag, msg);
			}
		}

	}
	
    public static void d(String Tag,final String msg, final Object... args) {
    	if(LOG){
    		if (msg != null) {
				// With no args the message is logged as-is, so a literal '%' in it is never parsed
				// as a format.
				Log.d(Tag, args.length > 0 ? String.format(msg, args) : msg);
			}
    	}
    }

	public static void e(String tag, String msg) {
		if (LOG) {
			if (msg != null) {
				Log.e(tag, msg);
			}
		}
	}

	public static void i(String tag, String msg) {
		if (msg != null) {
			Log.i(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (msg != null) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Logs at error level despite the name; exception must be non-null, and a null info prints as
	 * "null".
	 */
	public static void d(String tag, String info, Exception exception) {
		if (LOG) {
			Log.e(tag, exception.toString() + ":  [" + info + "]");
			StackTraceElement[] e = exception.getStackTrace();
			for (StackTraceElement s : e) {
				Log.e(tag, "        at\t " + s.toString());
			}
		}
	}
	public static void writeToFile(String fileName,String head,String msg){
		if(LOG){
			try {
				// Appends a line such as "net=>timeout"; any failure is printed and swallowed.
				FileUtility.writeFileUTF(head+"=>"+msg, fileName, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
