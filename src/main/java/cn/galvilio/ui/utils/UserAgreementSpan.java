package cn.galvilio.ui.utils;

import app.route.PageRouter;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.request.ApiEndpoints;
import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;

public final class UserAgreementSpan extends ClickableSpan {
	@Override
	public void onClick(@NonNull View widget) {
		// Opens the web view page titled with the translated user agreement label and the
		// agreement URL. Title and URL travel as string extras; the title is looked up on each
		// click, so it follows the current app language.
		PageRouter.createPostcard("/ic_common/page/web_view")
				.withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.account_agreement_user_agreement))
				.withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getAgreementUrl()).navigation();
	}
}
