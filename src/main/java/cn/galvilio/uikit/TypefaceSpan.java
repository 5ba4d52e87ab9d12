/*
 * Character style that swaps in a given typeface whenever its text is drawn; a null typeface
 * leaves the paint's own typeface in place.
 */
package cn.galvilio.uikit;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class TypefaceSpan extends CharacterStyle implements UpdateAppearance {

    public final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
    }
}
