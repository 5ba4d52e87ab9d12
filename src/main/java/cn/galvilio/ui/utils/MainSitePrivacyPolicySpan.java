/*
 * A ClickableSpan that, when tapped, routes through PageRouter to the common web-view page. It
 * passes the translated privacy-policy title and a fixed privacy-policy address as extras.
 * setupAgreementText attaches it to the privacy link.
 */
package cn.galvilio.ui.utils;

import app.route.PageRouter;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;

public final class MainSitePrivacyPolicySpan extends ClickableSpan {

    public MainSitePrivacyPolicySpan() {}

    @Override
    public void onClick(@NonNull View widget) {
        PageRouter.createPostcard("/ic_common/page/web_view")
                .withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.account_agreement_privacy_policy))
                .withString("PAGE_TRANSPORT_WEB_URL", "https://www.vendor.example/privacy-policy/")
                .navigation();
    }
}
