/*
 * Base activity that drives a fixed setup sequence for every page. onCreate may first restore
 * shared app state from a saved bundle, then installs the layout, subscribes to translation
 * responses and calls the subclass hooks initView, registerEvents, initData, initListener,
 * refreshTexts and onPostInit in that order. onContentChanged wires the standard title, back and
 * right views, and onDestroy undoes the subscriptions. Translation responses arriving on the event
 * bus re-run refreshTexts on the main thread. When needsEditTextScan is set, the EditTexts found
 * at window attachment let touches outside them dismiss the soft keyboard.
 */
package cn.galvilio.base.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import cn.galvilio.ui.utils.SoftInputUtils;
import app.log.XLogger;
import app.request.ResultKeyHelper;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;
import cn.galvilio.center.common.db.response.ICAFDBCommonQueryTranslationResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;

import java.util.ArrayList;

import startup.StartupInitializer;

public abstract class ICMInitBaseActivity extends ICBaseActivity implements View.OnClickListener, EventListener {

    public static final int DEFAULT_VALUE = 0;
    public final String className = getClass().getSimpleName();
    /**
     * Bound to the main looper so onEvent can hand refreshTexts to the UI thread whatever thread
     * the bus calls it on.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled only by the scan in onAttachedToWindow; dispatchTouchEvent reads it to decide whether
     * a touch landed on a text field.
     */
    public final ArrayList<EditText> editTexts = new ArrayList<>();
    public TextView titleView;
    public boolean hasEditTexts = false;
    /**
     * Must be set by a subclass before the window attaches, for example in initView; otherwise no
     * scan runs and hasEditTexts stays false.
     */
    public boolean needsEditTextScan = false;
    public String translationKey;

    @CallSuper
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // Pages without scanned EditTexts skip the hit test entirely.
        if (!hasEditTexts) return super.dispatchTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Hide the keyboard only when the touch lands outside every EditText
            boolean touchOutside = false;
            if (editTexts != null) {
                touchOutside = true;
                for (EditText editText : editTexts) {
                    // A null entry counts as a hit, so the keyboard is left open.
                    if (editText == null) {
                        touchOutside = false;
                        break;
                    }
                    int[] location = {0, 0};
                    editText.getLocationInWindow(location);
                    int left = location[0];
                    int top = location[1];
                    int bottom = editText.getHeight() + top;
                    int right = editText.getWidth() + left;
                    // Bounds come from getLocationInWindow plus the view size and use strict
                    // comparisons, so a touch exactly on an edge counts as outside. Example: a
                    // field at (40,100) sized 200x60 covers x between 40 and 240 and y between 100
                    // and 160; an ACTION_UP at (50,170) misses it, and if it misses every field
                    // the keyboard is hidden.
                    if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                        touchOutside = false;
                        break;
                    }
                }
            }
            if (touchOutside) {
                SoftInputUtils.hideKeyboard(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final Context getContext() {
        return this;
    }

    public String getLogTag(){
        return "--";
    }


    public void initListener() {
    }

    /**
     * Does nothing while the language is empty; the response to this request is matched in onEvent
     * through translationKey.
     */
    public final void requestTranslations() {
        String lang = ICAFCommonlyCenter.getInstance().getLanguage();
        if (TextUtils.isEmpty(lang)) return;
        EventBus.getInstance().post(new ICAFDBCommonQueryTranslationRequest(lang), "ICAFApiConfigRequestPrefix_" + ICAFDBCommonQueryTranslationRequest.class.getName());
    }

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public abstract void initView();

    public abstract int getLayoutId();

    public void refreshTexts() {
    }

    public void onPostInit() {
    }

    public void registerTranslationListener() {
        // Called from onCreate before any subclass hook, so translationKey is set by the time a
        // response can arrive.
        translationKey = ResultKeyHelper.getInstance().buildResponseKey(ICAFDBCommonQueryTranslationResponse.class.getName());
        EventBus.getInstance().register(translationKey, this);
    }

    public void unregisterTranslationListener() {
        EventBus.getInstance().unregister(translationKey, this);
    }

    /**
     * The page's bus subscriptions: called once in onCreate, before initData, and undone by
     * unregisterEvents in onDestroy. Overrides register their response keys with this as listener.
     */
    public void registerEvents() {
    }

    public void unregisterEvents() {
    }


    @CallSuper
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list is cleared before each scan, so attaching again does not duplicate entries.
        if (needsEditTextScan) {
            editTexts.clear();
            ArrayList<EditText> filterChildren = new ArrayList<>();
            for (View childView : ViewUtils.getAllChildViews(getWindow().getDecorView())) {
                if (childView != null && childView instanceof EditText) {
                    filterChildren.add((EditText) childView);
                }
            }
            editTexts.addAll(filterChildren);
            // DEFAULT_VALUE is 0, so a single field is enough to turn on the keyboard handling.
            hasEditTexts = editTexts.size() > DEFAULT_VALUE;
        }
    }


    @CallSuper
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back view is handled here; iv_right also gets this listener in
        // onContentChanged, so subclasses override onClick for it and call super to keep back
        // navigation.
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }


    @CallSuper
    @Override
    public final void onContentChanged() {
        super.onContentChanged();
        // Runs when setContentView installs the layout; with a layout id of 0 nothing is installed
        // here, and titleView and the listeners are set only once some content is.
        titleView = findViewById(R.id.tv_title_name);
        ImageView backView = findViewById(R.id.iv_back);
        if (backView != null) {
            backView.setOnClickListener(this);
        }
        ImageView rightView = findViewById(R.id.iv_right);
        if (rightView != null) {
            rightView.setOnClickListener(this);
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The flag written by onSaveInstanceState marks a recreated page; shared state is rebuilt
        // before super.onCreate so it is ready before the layout and subclass hooks run.
        if (savedInstanceState != null && savedInstanceState.containsKey("PAGE_TRANSPORT_RECOVER_FLAG") && savedInstanceState.getBoolean("PAGE_TRANSPORT_RECOVER_FLAG")) {
            XLogger.logVerbose(getLogTag(), TAG, "onCreate() Data Recovery");
            // Only when isLoginAndEmpty reports true are the saved theme params put back, startup
            // initialization rerun and translations requested again.
            if (ICAFCommonlyCenter.isLoginAndEmpty()) {
                XLogger.logVerbose(getLogTag(), TAG, "onCreate() Data Recovery CommonlyCenter");
                if (savedInstanceState.containsKey("PAGE_TRANSPORT_RECOVER_THEME_PARAMS")) {
                    ICAFCommonlyCenter.getInstance().setModuleThemeParams((ICAFModuleThemeParams) savedInstanceState.getSerializable("PAGE_TRANSPORT_RECOVER_THEME_PARAMS"));
                }
                StartupInitializer.getInstance().initialize();
                requestTranslations();
            }
        }

        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        registerTranslationListener();

        initView();

        registerEvents();
        initData(savedInstanceState);

        initListener();

        // First pass over the texts; later passes follow each translation response through
        // onEvent.
        refreshTexts();

        onPostInit();

    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Subscriptions are dropped only after super.onDestroy returns, so they stay registered
        // during the superclass teardown.
        super.onDestroy();
        unregisterTranslationListener();
        unregisterEvents();
    }

    @CallSuper
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {

        XLogger.logVerbose(getLogTag(), TAG, "onSaveInstanceState()");
        // The current theme params are saved next to the flag so onCreate can put them back when
        // the page is recreated from this bundle.
        if(outState != null){
            outState.putBoolean("PAGE_TRANSPORT_RECOVER_FLAG", true);
            outState.putSerializable("PAGE_TRANSPORT_RECOVER_THEME_PARAMS", ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onEvent(String event, EventMessage message) {
        // Only the translation response key triggers a refresh; subclasses that override onEvent
        // for their own keys must call super to keep it.
        if (!TextUtils.isEmpty(translationKey) && translationKey.equals(event)) {
            mainHandler.post(this::refreshTexts);
        }
    }
}
