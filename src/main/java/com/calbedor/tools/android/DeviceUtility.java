/*
 * Returns the http.agent system property, or builds a Dalvik-style user agent from the VM version
 * and build fields when that property is unset or empty.
 */
package com.calbedor.tools.android;

import android.os.Build;

public class DeviceUtility {

	/**
	 * 当前系统的HTTP User-Agent
	 */
	public String getCurrentUserAgent() {
		String agent = System.getProperty("http.agent");
		if (agent == null || agent.length() == 0) {
			agent = "Dalvik/" + System.getProperty("java.vm.version", "2.1.0")
					+ " (Linux; U; Android " + Build.VERSION.RELEASE + "; "
					+ Build.MODEL + " Build/" + Build.ID + ")";
		}
		return agent;
	}
}
