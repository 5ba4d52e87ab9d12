/*
 * A span that paints its text in the colour given at construction and drops the underline
 * UnderlineSpan would draw.
 */
package cn.galvilio.ui.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class ColorNoUnderlineSpan extends UnderlineSpan {
	public final int color;

	public ColorNoUnderlineSpan(int color) {
		this.color = color;
	}

	@Override
	public final void updateDrawState(TextPaint textPaint) {
		textPaint.setColor(this.color);
		textPaint.setUnderlineText(false);
	}
}
