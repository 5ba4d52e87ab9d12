package cn.galvilio.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.cache.store.PrefsStore;
import app.dialog.AgreementDialog;
import app.splash.SplashHolder;
import app.splash.SplashNavigator;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;

/**
 * The launcher page: on first start it shows the agreement dialog; once the agreement is accepted it
 * routes to the login entrance when nobody is logged in, else to the main page.
 */
public class ICAFSplashActivity extends ICMInitBaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (PrefsStore.getInstance().sharedPreferences.getBoolean("AGREEMENT_CHINESE_SIGN", false)) {
            onAgreementAccepted();
            return;
        }
        AgreementDialog dialog = new AgreementDialog(this);
        dialog.listener = new SplashHolder(this);
        dialog.show();
    }

    public void onAgreementAccepted() {
        mainHandler.post(new SplashNavigator(TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getToken())));
        mainHandler.post(this::finish);
    }
}
