package cn.galvilio.ui.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class ICMAgreementViewsUnit$3 extends UnderlineSpan {
	public final int val$color;

	public ICMAgreementViewsUnit$3(int color) {
		this.val$color = color;
	}

	@Override
	public final void updateDrawState(TextPaint textPaint) {
		textPaint.setColor(this.val$color);
		textPaint.setUnderlineText(false);
	}
}
