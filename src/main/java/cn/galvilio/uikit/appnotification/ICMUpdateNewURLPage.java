/*
 * Shows an update-news web page described by an ICMUpdateNewsObj passed in the intent extra
 * "update_new". onCreate copies the title, URL, response code and button labels from that object,
 * fills in the header views, and loads the URL into an ICMWebView. The page's own web and chrome
 * clients are installed there. Back presses walk the web history before the page closes with its
 * exit animation. Pause, resume and destroy are forwarded to the web view.
 */
package cn.galvilio.uikit.appnotification;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.appnotification.obj.ICMUpdateNewsObj;

import update.ui.DownloadStartListener;
import update.ui.LearnMoreClickListener;
import update.ui.UpdateResultClickListener;
import update.ui.UpdateUrlDismissListener;

public class ICMUpdateNewURLPage extends ICBaseActivity {
    public static final int DEFAULT_CODE = 0;
    public int responseCode;
    public String title;
    public String url;
    public ImageView backButton;
    public TextView titleView;
    public TextView leftTitleView;
    public TextView learnMoreView;
    public TextView doneButton;
    public ICMWebView webView;
    public final String tag = "ICMUpdateNewURLPage";

    public final WebViewClient webViewClient;

    {
        // This instance initializer runs for each new page before onCreate and assigns both final
        // clients. Assigning chromeClient here is legal even though its declaration comes later in
        // the class.
        webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload receives a WebResourceRequest and is only called on API 23 and
                // later; it just logs the error description and code.
                Log.i(tag, "onReceivedError---- error = " + error.getDescription() + " error =" + error.getErrorCode());
                error.getErrorCode();
            }
        };
        chromeClient = new TitleChromeClient();
    }

    public final TitleChromeClient chromeClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icm_update_what_url);
        ICMUpdateNewsObj updateNewsObj = (ICMUpdateNewsObj) getIntent().getSerializableExtra("update_new");
        // Without the extra, the page finishes before any view lookup, so webView stays null on
        // this path; onBackPressed and onDestroy check for that.
        if (updateNewsObj == null) {
            finish();
            return;
        } else {
            title = updateNewsObj.getTitle();
            url = updateNewsObj.getUrl();
            responseCode = updateNewsObj.getResponse_code();
            String doneStr = updateNewsObj.getOk();
            String backStr = updateNewsObj.getCancel();
            backButton = findViewById(R.id.iv_back);
            titleView = findViewById(R.id.tv_title_name);
            leftTitleView = findViewById(R.id.tv_title_left);
            learnMoreView = findViewById(R.id.tv_learn_more);
            webView = findViewById(R.id.webview);
            doneButton = findViewById(R.id.tv_done);
            // The back arrow is hidden, and the green left text takes its place as the dismiss
            // control.
            backButton.setVisibility(View.GONE);
            leftTitleView.setVisibility(View.VISIBLE);
            leftTitleView.setTextColor(getResources().getColor(R.color.green));
            // A null or empty title hides the title view entirely.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // Empty or null labels leave the layout's default text on the done and left buttons.
            if (!TextUtils.isEmpty(doneStr)) {
                doneButton.setText(doneStr);
            }
            if (!TextUtils.isEmpty(backStr)) {
                leftTitleView.setText(backStr);
            }
        }
        // Each listener is given this page, so the listener classes can reach its public fields
        // and closePage.
        leftTitleView.setOnClickListener(new UpdateUrlDismissListener(this));
        learnMoreView.setOnClickListener(new LearnMoreClickListener(this));
        doneButton.setOnClickListener(new UpdateResultClickListener(this));
        // Any interface registered under that name is removed before JavaScript is turned on.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocusFromTouch();
        webView.requestFocus();
        webView.setVisibility(View.VISIBLE);
        // These calls replace the clients and download listener that ICMWebView.configureSettings
        // installed. As a result, its tel/mailto handling and JS dialog handling do not apply on
        // this page.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new DownloadStartListener(this));
        webView.loadUrl(url);
    }

    /**
     * overridePendingTransition follows finish so that the icm_go_back exit animation is used for
     * this close.
     */
    public void closePage() {
        finish();
        overridePendingTransition(0, R.anim.icm_go_back);
    }


    @Override
    public void onStart() {
        // Runs on every start, including a return from the background, so the bottom-in animation
        // is requested each time.
        overridePendingTransition(R.anim.icm_in_bottom, R.anim.icm_slide_no);
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // With no web view, the base back handling runs and then closePage, which applies the exit
        // animation.
        if (webView == null) {
            super.onBackPressed();
            closePage();
        } else {
            // Web history is consumed first; the page only closes once the view cannot go back.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
                closePage();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the web view's resources after the activity's own teardown.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the web view.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
