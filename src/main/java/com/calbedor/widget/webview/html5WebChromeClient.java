/*
 * Routes a WebView's app cache quota requests and page console output: the quota grows on demand,
 * and console messages go to the debug log with their line and source.
 */
package com.calbedor.widget.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.calbedor.tools.android.MyLog;

public class html5WebChromeClient extends WebChromeClient{
	
	
	
	
    /**
     * For example, a request needing 5 MB sets the quota to 10 MB.
     */
    @Override
    public void onReachedMaxAppCacheSize(final long requiredStorage, final long quota,
            final WebStorage.QuotaUpdater quotaUpdater) {
        // The new quota is set to twice the required storage
        quotaUpdater.updateQuota(requiredStorage * 2);
    }
    
    
    @Override
    public boolean onConsoleMessage(final ConsoleMessage cm) {
        MyLog.d("MyApplication", cm.message() + " -- From line "
                 + cm.lineNumber() + " of "
                 + cm.sourceId() );
        // True marks the message handled, so the default console handling is skipped.
        return true;
    }

    @Override
    public void onConsoleMessage(final String message, final int lineNumber, final String sourceID) {
         MyLog.d("MyApplication", message + " -- From line "
                 + lineNumber + " of "
                 + sourceID );
    }

	
}
