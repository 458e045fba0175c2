package com.calbedor.tools.wifihotspotutils;

/**
 * Enumerator with WIFI Access Point AP states
 */
public enum WIFI_AP_STATE {
	/** Indicates that Wi-Fi AP is currently being disabled. */
	WIFI_AP_STATE_DISABLING,
	/** Indicates that Wi-Fi AP is disabled. */
	WIFI_AP_STATE_DISABLED,
	/** Indicates that Wi-Fi AP is currently being enabled. */
	WIFI_AP_STATE_ENABLING,
	/** Indicates that Wi-Fi AP is enabled. */
	WIFI_AP_STATE_ENABLED,
	/** Indicates that Wi-Fi AP is in a failed state. */
	WIFI_AP_STATE_FAILED
}
