/*
 * A WebView whose three constructors all call configureSettings. That method enables JavaScript,
 * DOM storage, database and zoom, accepts cookies, and installs JsChromeClient, LinkWebViewClient
 * and a PrivacyPolicyTermSpan download listener. JsChromeClient shows no alert or confirm dialog
 * and turns prompt text into a toast. LinkWebViewClient hands tel and mailto links to the system,
 * swallows one shop URL and lets everything else load in place. A caller that sets its own clients
 * afterwards replaces these.
 */
package cn.galvilio.uikit.appnotification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import cn.galvilio.ui.utils.LoadingDialog;

import java.util.Locale;

import update.PrivacyPolicyTermSpan;

public class ICMWebView extends WebView {

    public ICMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureSettings();
    }

    public ICMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings();
    }

    public ICMWebView(Context context) {
        super(context);
        configureSettings();
    }

    @SuppressLint("AddJavascriptInterface")
    public void configureSettings() {
        WebSettings webSettings = getSettings();
        WebViewClient mLinkWebViewClient = new LinkWebViewClient();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        // File access is allowed, but pages loaded from file URLs cannot read other files or other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);
        // Pinning text zoom at 100 keeps the system font scale from resizing page text.
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        setWebChromeClient(new JsChromeClient());
        setWebViewClient(mLinkWebViewClient);
        setDownloadListener(new PrivacyPolicyTermSpan(this));
        // The cookie sync manager is created before cookies are accepted through CookieManager.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().setAcceptCookie(true);
        Locale currentLocale = Locale.getDefault();

    }


    public static final class JsChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Returning true marks the alert as handled, so no dialog is shown for it.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            // Confirm dialogs are likewise marked handled without being shown.
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // The prompt message appears as a toast with code 0; the default value is not used.
            LoadingDialog.showToast(0, message);
            return true;
        }
    }

    public static final class LinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final Context context = view.getContext();
            // This is a prefix match, so "tel:123" or "mailto:a@b" goes to a system ACTION_VIEW
            // activity. Returning true stops the WebView from loading it itself.
            if (url.startsWith("tel") || url.startsWith("mailto")) {
                //调用系统的Activty播出电话Activity
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (url.contains("home.mi.com/shop/shexiangyun")) {
                Log.d("SmartHomeWebView", "buy url:" + url);
                return true;
            }
            // All other URLs fall through to default handling and load in this view.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Requests are passed through without interception.
            return super.shouldInterceptRequest(view, request);
        }

    }

}
