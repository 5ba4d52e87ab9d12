/*
 * A chrome client that only hands received page titles to the base class; ICMUpdateNewURLPage
 * installs it on its web view.
 */
package cn.galvilio.uikit.appnotification;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class TitleChromeClient extends WebChromeClient {

    public TitleChromeClient() {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }


}
