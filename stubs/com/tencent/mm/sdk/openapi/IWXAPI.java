/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry here serves:
 * only the members the app calls.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();
}
