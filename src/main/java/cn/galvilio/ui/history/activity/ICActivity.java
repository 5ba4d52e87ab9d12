/*
 * Base page that restores common state after the process is recreated and fixes the lifecycle
 * order for its subclasses. onSaveInstanceState marks the bundle and saves the theme params. When
 * onCreate sees that mark while ICAFCommonlyCenter.isLoginAndEmpty() holds, it restores the theme
 * params, reruns startup initialisation and requests translations; it then calls super.onCreate,
 * initView and initData in that order. Attaching and detaching the window registers and
 * unregisters the page on the greenrobot default bus.
 */
package cn.galvilio.ui.history.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.Subscribe;
import cn.galvilio.ICAFApplication;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICBaseActivity;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;

import app.event.EventBus;
import app.log.XLogger;

import startup.StartupInitializer;

public abstract class ICActivity extends ICBaseActivity {
    // Touches the application class so that it is initialised first.
    static {ICAFApplication application = ICAFApplication.instance;}

    /**
     * Recovery runs before super.onCreate, so the common center is refilled before the base class
     * and the subclass hooks run. initView always precedes initData, so initData can use bound
     * views.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("PAGE_TRANSPORT_RECOVER_FLAG") && savedInstanceState.getBoolean("PAGE_TRANSPORT_RECOVER_FLAG")) {
                XLogger.logVerbose("ICActivity", TAG, "onCreate() Data Recovery");
                if (ICAFCommonlyCenter.isLoginAndEmpty()) {
                    XLogger.logVerbose("ICActivity", TAG, "onCreate() Data Recovery CommonlyCenter");
                    if (savedInstanceState.containsKey("PAGE_TRANSPORT_RECOVER_THEME_PARAMS")) {
                        ICAFCommonlyCenter.getInstance().setModuleThemeParams((ICAFModuleThemeParams) savedInstanceState.getSerializable("PAGE_TRANSPORT_RECOVER_THEME_PARAMS"));
                    }
                    StartupInitializer.getInstance().initialize();
                    String language = ICAFCommonlyCenter.getInstance().getLanguage();
                    // Translations are requested only when a language is stored.
                    if (!TextUtils.isEmpty(language)) {
                        EventBus.getInstance().post(new ICAFDBCommonQueryTranslationRequest(language), "ICAFApiConfigRequestPrefix_" + ICAFDBCommonQueryTranslationRequest.class.getName());
                    }
                }
            }
        }

        super.onCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        // Subclasses that override this must call super, or their @Subscribe handlers receive nothing.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Optional hook, with no effect unless a subclass overrides it.
     */
    public void initData(Bundle savedInstanceState) {
    }

    public abstract void initView();

    @Subscribe
    public void onEvent(Object event) {
    }

    /**
     * Being final, every subclass writes the recovery flag and theme params that onCreate checks
     * for.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        XLogger.logVerbose("ICActivity", TAG, "onSaveInstanceState()");
        if (outState != null) {
            outState.putBoolean("PAGE_TRANSPORT_RECOVER_FLAG", true);
            outState.putSerializable("PAGE_TRANSPORT_RECOVER_THEME_PARAMS", ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        }

        super.onSaveInstanceState(outState);
    }
}
