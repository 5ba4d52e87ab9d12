/*
 * Makes spanned text clickable; a click navigates to the register page route through PageRouter.
 */
package cn.galvilio.ui.utils;

import app.route.PageRouter;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;


public final class RegisterSpan extends ClickableSpan {
	@Override
	public void onClick(@NonNull View widget) {
		PageRouter.navigate("/ic_common/page/register");
	}
}
