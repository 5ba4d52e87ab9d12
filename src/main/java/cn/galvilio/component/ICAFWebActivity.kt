/*
 * Shows one web page in a WebView inside a themed title-bar screen, opened through the openWeb
 * overloads. Those overloads pass title, URL and a close flag as intent extras. onCreate runs
 * initView, initData and initListener in that order, because initData relies on the views and
 * title bar that initView binds. The companion keeps one static WebFactory slot that with() fills
 * and that openWeb and initView both clear, so a factory reaches at most one page. initData adds
 * language and source query parameters, configures the WebView and its clients, then loads the
 * page. The back key and the title-bar avatar step back through the page history before leaving,
 * and onDestroy takes the WebView apart.
 */
package cn.galvilio.component

import drawable.DrawableUtils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import app.parse.DeviceHelper

import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.base.page.ICBaseActivity
import cn.galvilio.ui.utils.DensityUtils
import cn.galvilio.ui.utils.ViewUtils
import cn.galvilio.uikit.ICMTitleBar

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 类　　名: ICAFWebActivity
 * 描　　述: WebActivity
 */
@Route(path = "/ic_common/page/web_view")
class ICAFWebActivity() : ICBaseActivity(){


    /**
     * Holds the launch helpers and the static factory slot that the launcher and the next page to
     * open share.
     */
    companion object {
        private const val LOG_TAG = "ICAFWebActivity"

        const val KEY_SHOW_CLOSE = "key_show_close"
        const val REQUEST_CODE = 100
        const val TITLEBAR_COMM_STYLE = 0
        const val TITLEBAR_TEXT_STYLE = 1
        /**
         * The WebFactory is held in a static field, so it outlives any single page until openWeb
         * or initView sets it back to null.
         */
        @SuppressLint("StaticFieldLeak")
        private var mCurrentWebFactory: WebFactory? = null


        /**
         * Launches the web browser with the specified URL.
         *
         * @param context The Context to launch the web browser
         * @param url     The URL of the web page to launch
         */
        @JvmStatic
        fun openWeb(context: Context, url: String?) {
            // Chains to the three-argument overload with a null title, which leaves the page's own
            // HTML title to fill the bar.
            openWeb(context, url, null)
        }

        /**
         * Launches the web browser with the specified URL and title.
         *
         * @param context The Context to launch the web browser
         * @param url     The URL of the web page to launch
         * @param title   The title to display in the title bar. If title is
         * null, the HTML title of the page will be used.
         */
        @JvmStatic
        fun openWeb(context: Context, url: String?, title: String?) {
            // Chains to the full overload with showClose set to false.
            openWeb(context, url, title, false)
        }

        /**
         * Launches the web browser with the specified URL and title.
         *
         * @param context   The Context to launch the web browser
         * @param url       The URL of the web page to launch
         * @param title     The title to display in the title bar. If title is
         * null, the HTML title of the page will be used.
         * @param showClose Value passed to the page as KEY_SHOW_CLOSE.
         */
        @JvmStatic
        fun openWeb(context: Context, url: String?, title: String?, showClose: Boolean) {
            // A null or empty URL returns before any intent is built, so nothing is started and no
            // result ever comes back.
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, ICAFWebActivity::class.java)
            // These extra keys are the ones initData reads, so both places must use the same
            // strings.
            intent.putExtra("PAGE_TRANSPORT_WEB_TITLE", title)
            intent.putExtra("PAGE_TRANSPORT_WEB_URL", url)
            intent.putExtra(KEY_SHOW_CLOSE, showClose)
            // detach object
            mCurrentWebFactory = null
            // An Activity caller gets startActivityForResult with REQUEST_CODE, so a RESULT_OK
            // that onActivityResult passes up reaches it; any other context gets a plain start
            // with no result.
            if (context is Activity) {
                context.startActivityForResult(intent, REQUEST_CODE)
            } else {
                context.startActivity(intent)
            }
        }


        /**
         * Creates a WebFactory and keeps it for the next opened page.
         *
         * @param context The Context to launch the web browser
         */
        @JvmStatic
        fun with(context: Context): WebFactory {
            // Each call replaces any pending factory and returns that same instance, which the
            // next initView picks up.
            mCurrentWebFactory = WebFactory()
            return mCurrentWebFactory!!
        }
    }

    /**
     * This page's own copy of the static factory; initView takes it before the static slot is
     * cleared.
     */
    private var mWebViewFactory: WebFactory? = null
    private lateinit var viewProgress: View
    private  lateinit var flProgress: FrameLayout
    private var mWebView: WebView? = null
    private lateinit var icmTitleBar: ICMTitleBar



    /**
     * Has no members. Only whether an instance is present matters: when it is non-null, initView
     * hides tv_title_left.
     */
    class WebFactory {

    }
    /**
     * Goes back to the previous page in web view history. Uses
     * android.app.Activity#onBackPressed instead if there is no page
     * history to navigate back to.
     */
    fun doGoBack() {
        // Page history comes first; the activity's normal back handling runs only when the WebView
        // is missing or has nothing to go back to.
        if (mWebView != null && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Finishes the current activity.
     */
    fun doFinishPage() {
        finish()
    }

    /**
     * Evaluates the given javascript code in the web view.

     * @param webView    the web view
     * @param jsCode     the javascript code to execute
     */
    fun injectJS(webView: WebView, jsCode: String) {
        // The JavaScript result is discarded because the callback is null; like other WebView
        // calls, this must run on the UI thread.
        webView.evaluateJavascript(jsCode, null)
    }

    /**
     * The order matters: initView assigns mWebView and the lateinit views, which initData
     * dereferences with !! and reads directly.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cn.galvilio.fitdayspro.silvergear.R.layout.icm_activity_comm_webview)
        initView()
        initData()
        initListener()
    }

    override fun onDestroy() {
        // Teardown order: removing the client stops page callbacks from touching views, a blank
        // load and clearHistory empty the view, and it is detached from its parent before destroy.
        if (null != mWebView) {
            mWebView!!.webViewClient = null
            mWebView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mWebView!!.clearHistory()
            // The cast assumes the WebView is still attached; a null parent would throw here.
            val parent = mWebView!!.parent as ViewGroup
            parent.removeView(mWebView)
            mWebView!!.destroy()
            mWebView = null
        }
        super.onDestroy()
    }

    fun initView() {
        mWebView = findViewById<WebView>(cn.galvilio.fitdayspro.silvergear.R.id.webview)
        // Takes the factory set by with() before the static reference is cleared below, so a later
        // page cannot see it.
        mWebViewFactory = mCurrentWebFactory

        intent.getBooleanExtra(KEY_SHOW_CLOSE, false)
        icmTitleBar = findViewById<ICMTitleBar>(cn.galvilio.fitdayspro.silvergear.R.id.title_bar);
        // The avatar acts like doGoBack, except that with no history it finishes the page instead
        // of calling the base back handling.
        icmTitleBar.setTitleBarListener(object :ICMTitleBar.TitleBarListener{
            override fun onAvatarClick() {
                if(mWebView!!.canGoBack()){
                    mWebView!!.goBack()
                }else{
                    finish()
                }
            }
        })
        // detach
        mCurrentWebFactory = null
        // A factory handed over through with() hides the left title text view.
        if (mWebViewFactory != null) {
            findViewById<View>(cn.galvilio.fitdayspro.silvergear.R.id.tv_title_left).visibility = View.GONE
        }

        flProgress = findViewById<FrameLayout>(cn.galvilio.fitdayspro.silvergear.R.id.fl_progress);
        viewProgress = findViewById(cn.galvilio.fitdayspro.silvergear.R.id.view_progress);
        // The progress strip takes the module theme colour, and DrawableUtils.byModule picks one
        // of the listed drawables from the device type and subtype.
        flProgress.setBackgroundColor(moduleThemeParams.themeColor);
        viewProgress.setBackgroundResource(DrawableUtils.byModule(
            moduleThemeParams.deviceType,
            moduleThemeParams.deviceTypeSub,
            cn.galvilio.fitdayspro.silvergear.R.drawable.icm_webview_progressbar_bg,
            cn.galvilio.fitdayspro.silvergear.R.drawable.icm_webview_progressbar_skip_bg,
            cn.galvilio.fitdayspro.silvergear.R.drawable.icm_webview_progressbar_height_bg,
            cn.galvilio.fitdayspro.silvergear.R.drawable.icm_webview_progressbar_bg_girth,
            cn.galvilio.fitdayspro.silvergear.R.drawable.icm_webview_progressbar_scale_kitchen_bg
        ) as Int);
        // Slides the bar from 120dp left of its start to the full screen width in one second,
        // restarting endlessly until onPageFinished cancels it.
        var animation = TranslateAnimation(-DensityUtils.dpToPx(120f).toFloat(), ViewUtils.getScreenWidth().toFloat(), 0f, 0f);
        animation.duration = 1000;
        animation.repeatCount = Animation.INFINITE;
        animation.repeatMode = Animation.RESTART;
        viewProgress.startAnimation(animation);
    }
    fun initData() {
        // Kept as a local so the chrome client below can choose between it and the page's own
        // title.
        var title = intent.getStringExtra("PAGE_TRANSPORT_WEB_TITLE")

        val rawUrl = intent.getStringExtra("PAGE_TRANSPORT_WEB_URL")
        val url =  DeviceHelper.newBuilderTwo(rawUrl, if (rawUrl?.contains("?") == true) "&language=" else "?language=")
            .append(ICAFCommonlyCenter.getInstance().language)
            .append("&source=2200")
            .toString()

        Log.i(LOG_TAG, "initData url："+url)
        // The page closes without loading anything when the built URL is empty.
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        // An explicit title is shown at once; otherwise the bar waits for onReceivedTitle.
        if (!TextUtils.isEmpty(title)) {
            icmTitleBar.setTitle(title)
        }

        mWebView!!.settings.javaScriptEnabled = true
        mWebView!!.settings.mediaPlaybackRequiresUserGesture = false
        mWebView!!.settings.pluginState = WebSettings.PluginState.ON
        //不使用缓存，只从网络获取数据
        mWebView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //是否使用广视角模式
        mWebView!!.settings.useWideViewPort = true
        //设置WebView是否使用概述方法载入页面（可缩放比例）
        mWebView!!.settings.loadWithOverviewMode = true
        // Lets page script open windows without a user gesture.
        mWebView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        //设置是否支持缩放
        mWebView!!.settings.setSupportZoom(true)
        //是否使用内置的变焦
        mWebView!!.settings.builtInZoomControls = true
        //是否显示缩放图标
        mWebView!!.settings.displayZoomControls = false

        // enable the JavaScript option.
        mWebView!!.settings.javaScriptEnabled = true
        // DOM storage lets page script use localStorage and sessionStorage.
        mWebView!!.settings.domStorageEnabled = true
        mWebView!!.isFocusable = true
        mWebView!!.isFocusableInTouchMode = true
        // Focus is requested so that page inputs can receive touch and keyboard input.
        mWebView!!.requestFocusFromTouch()
        mWebView!!.requestFocus()
        mWebView!!.visibility = View.VISIBLE
        mWebView?.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        mWebView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The strip width follows the load percentage: at 50% on a 1080px screen the width
                // becomes 540px.
                val param = flProgress.layoutParams;
                param.width = (newProgress / 100f * ViewUtils.getScreenWidth()).toInt()
                flProgress.setLayoutParams(param);
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, receivedTitle: String) {
                // A passed-in title always wins; the page's own HTML title is used only when none
                // was given.
                if (title == null) {
                    icmTitleBar.setTitle(receivedTitle);
                } else {
                    icmTitleBar.setTitle(title);
                }
            }
        }
        mWebView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // A finished load stops the sweep animation and hides both progress views.
                viewProgress.getAnimation().cancel();
                viewProgress.setVisibility(View.GONE);
                flProgress.setVisibility(View.GONE);
                Log.i(LOG_TAG, "onPageFinished url：" + url)
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // Every new navigation shows the progress views again and restarts the view's
                // current animation.
                flProgress.setVisibility(View.VISIBLE);
                viewProgress.setVisibility(View.VISIBLE);
                viewProgress.startAnimation(viewProgress.animation);
                Log.i(LOG_TAG, "onPageStarted url："+ url)
                super.onPageStarted(view, url, favicon)
            }

            /**
             * 处理 tel: 和 mailto 链接的点击事件
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Links starting with "tel:" or "mailto" go to an external app through
                // ACTION_VIEW. Returning true stops the WebView from loading them, and a missing
                // handler is only logged.
                if (url.startsWith("tel:")||url.startsWith("mailto")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.w(LOG_TAG, "No activity for url：" + url)
                    }
                    return true
                }
                // All other links use the default handling, so the WebView loads them itself.
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
        // Removes any Java object registered under this name, so page script cannot reach it by
        // that name.
        mWebView!!.removeJavascriptInterface("searchBoxJavaBridge_")

        val settings = mWebView!!.settings
        // Compatibility mode lets an HTTPS page load some HTTP subresources, as the WebView
        // decides.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Downloads are not saved in place: the download URL is handed to any app that can view
        // it, and a missing handler is only logged.
        mWebView!!.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                startActivity(intent);
            } catch (e: ActivityNotFoundException) {
                Log.w(LOG_TAG, "No activity for download url：" + url)
            }
        }

        // Loading comes last so that every setting and client above is in place before the first
        // callback fires.
        mWebView!!.loadUrl(url)
    }

    private fun initListener() {

    }

    /**
     * A RESULT_OK under REQUEST_CODE is passed up unchanged as this page's own result, and the
     * page closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key steps back through page history first and falls through to the normal
        // handling when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView!!.canGoBack()) {
            mWebView!!.goBack()// 返回前一个页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun setThemeParams() {
        // Loads the module theme from the common center and applies it; initView later reads
        // moduleThemeParams for the progress colours.
        super.setThemeParams()
        moduleThemeParams = ICAFCommonlyCenter.getInstance().moduleThemeParams;
        setTheme(moduleThemeParams.themeResID);
    }
}
