/*
 * Though it extends UnderlineSpan, it draws spanned text in the white color resource with the
 * underline switched off.
 */
package cn.galvilio.ui.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;

class WhiteNoUnderlineSpan extends UnderlineSpan {
	public WhiteNoUnderlineSpan() {
	}

	@Override
	public final void updateDrawState(TextPaint textPaint) {
		textPaint.setColor(ColorUtils.getColor(R.color.white));
		textPaint.setUnderlineText(false);
	}
}
