/*
 * Empty subclass of WXCallbackActivity; every behavior comes from the inherited class.
 */
package com.calvivio.dangzheng.fjxianyou.wxapi;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
