package update.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.DownloadListener;

import cn.galvilio.uikit.appnotification.ICMUpdateNewURLPage;

public final class DownloadStartListener implements DownloadListener {
    public final ICMUpdateNewURLPage page;

    public DownloadStartListener(ICMUpdateNewURLPage page) {
        this.page = page;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try {
            // Pins the VIEW intent to the stock browser component. Where that browser is absent,
            // startActivity throws, the error is logged, and an unpinned VIEW intent is tried
            // instead.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            this.page.getContext().startActivity(intent);
        } catch (Exception e) {
            Log.e(this.page.tag, Log.getStackTraceString(e));
            try {
                this.page.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e2) {
                Log.e(this.page.tag, Log.getStackTraceString(e2));
            }
        }
    }
}
