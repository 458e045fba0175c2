/*
 * Adds nothing of its own; all behaviour comes from WXCallbackActivity.
 */
package com.calvivio.dangzheng.fjxianyou;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
