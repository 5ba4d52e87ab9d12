package update;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

import cn.galvilio.uikit.appnotification.ICMWebView;

/**
 * Download listener of ICMWebView: a link that starts a download is handed to the system as a
 * VIEW intent, so a browser or store app opens it.
 */
public final class PrivacyPolicyTermSpan implements DownloadListener {
    public final ICMWebView webView;

    public PrivacyPolicyTermSpan(ICMWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("ICMWebView", Log.getStackTraceString(e));
        }
    }
}
