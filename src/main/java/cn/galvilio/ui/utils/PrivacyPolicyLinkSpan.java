package cn.galvilio.ui.utils;

import app.route.PageRouter;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;

public final class PrivacyPolicyLinkSpan extends ClickableSpan {
	@Override
	public void onClick(@NonNull View widget) {
		// Opens the web view page titled with the translated privacy policy label and a fixed URL.
		PageRouter.createPostcard("/ic_common/page/web_view")
				.withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.account_agreement_privacy_policy))
				.withString("PAGE_TRANSPORT_WEB_URL", "https://fit.vendor.example/privacy-policy/").navigation();
	}
}
