package app.food2;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 只能输入数字，限制整数位和小数位的个数
 */
public final class NumberInputFilter implements InputFilter {

    /**
     * Allows up to 5 integer digits and 1 decimal digit, or a lone dot.
     */
    public final Pattern pattern;

    public NumberInputFilter() {
        pattern = Pattern.compile(
                        new StringBuilder()
                        .append("[0-9]{0,")
                        .append(5)
                        .append("}+((\\.[0-9]{0,")
                        .append(1)
                        .append("})?)||(\\.)?")
                        .toString()
        );
    }

    @Override
    public final CharSequence filter(
            CharSequence source,
            int start, int end,
            Spanned dest, int dstart,
            int dend)
    {
        // Returning null keeps the edit; returning "" rejects it. The pattern is matched against
        // the text as it would be after this edit.
        CharSequence result = new StringBuilder(dest)
                .replace(dstart, dend, source.subSequence(start, end).toString());
        return pattern.matcher(result).matches() ? null : "";
    }
}
