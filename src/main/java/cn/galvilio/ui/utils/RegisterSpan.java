package cn.galvilio.ui.utils;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.parse.CssUnits;

public final class RegisterSpan extends ClickableSpan {
	@Override
	public void onClick(@NonNull View widget) {
		CssUnits.navigateTo("/ic_common/page/register");
	}
}
