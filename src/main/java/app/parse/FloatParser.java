/*
 * parseFloat walks the range once, folding significant digits into a long mantissa while counting
 * zeros before the first non-zero digit and zeros pending after the last one. Pending zeros enter
 * the mantissa only when a later non-zero digit needs them. After the digits it derives a decimal
 * exponent from the point's offset, adds any exponent suffix, rejects out-of-range magnitudes and
 * scales the mantissa with one of the two power tables. position is instance state, so concurrent
 * calls on one parser overwrite each other's position.
 */
package app.parse;

/**
 * Strict float parser that returns {@link Float#NaN} on malformed input and
 * leaves {@link #position} just past the parsed text.
 */
public final class FloatParser {

    /**
     * Entry n holds 10^n for n from 0 to 38, so an exponent is applied with a single multiply; the
     * range check below keeps indices inside both tables.
     */
    public static final float[] POSITIVE_POWERS_OF_TEN = {
        1f,  1e1f,  1e2f,  1e3f,  1e4f,  1e5f,  1e6f,  1e7f,
        1e8f, 1e9f, 1e10f, 1e11f, 1e12f, 1e13f, 1e14f, 1e15f,
        1e16f, 1e17f, 1e18f, 1e19f, 1e20f, 1e21f, 1e22f, 1e23f,
        1e24f, 1e25f, 1e26f, 1e27f, 1e28f, 1e29f, 1e30f, 1e31f,
        1e32f, 1e33f, 1e34f, 1e35f, 1e36f, 1e37f, 1e38f
    };

    public static final float[] NEGATIVE_POWERS_OF_TEN = {
        1f, .1f, .01f, .001f, .0001f, .00001f, .000001f, .0000001f,
        .00000001f, .000000001f, .0000000001f, .00000000001f, .000000000001f, .0000000000001f,
        .00000000000001f, .000000000000001f, .0000000000000001f, .00000000000000001f,
        .000000000000000001f, .0000000000000000001f, .00000000000000000001f,
        .000000000000000000001f, .0000000000000000000001f, .00000000000000000000001f,
        .000000000000000000000001f, .0000000000000000000000001f, .00000000000000000000000001f,
        .000000000000000000000000001f, .0000000000000000000000000001f, .00000000000000000000000000001f,
        .000000000000000000000000000001f, .0000000000000000000000000000001f, .00000000000000000000000000000001f,
        .000000000000000000000000000000001f, .0000000000000000000000000000000001f, .00000000000000000000000000000000001f,
        .000000000000000000000000000000000001f, 1e-37f, 1e-38f
    };

    /** Index of the next character to consume; updated after every call. */
    public int position;

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /**
     * Parses a float from {@code value}, starting at {@code start} and ending
     * (exclusive) at {@code end}. Returns {@link Float#NaN} on any format error.
     */
    public final float parseFloat(String value, int start, int end) {
        // position is set before any check, so an immediate NaN leaves it at start, and on every
        // later NaN it stays wherever scanning stopped.
        position = start;
        if (start >= end) {
            return Float.NaN;
        }

        boolean negative = false;
        char sign = value.charAt(start);
        if (sign == '+') {
            position++;
        } else if (sign == '-') {
            position++;
            negative = true;
        }

        int firstDigit = position;
        long mantissa = 0;
        int fractionDigits = 0;
        int trailingZeros = 0;
        int leadingZeros = 0;
        boolean seenDecimal = false;
        int decimalPos = 0;

        outer:
        while (position < end) {
            char ch = value.charAt(position);
            switch (ch) {
                case '0':
                    // fractionDigits counts digits already in the mantissa, so while it is zero a
                    // zero is leading and dropped; after that, zeros are only counted as pending.
                    if (fractionDigits == 0) {
                        leadingZeros++;
                    } else {
                        trailingZeros++;
                    }
                    break;
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // Pending zeros become real digits only when a non-zero digit follows; for
                    // example, "105" multiplies 1 by 10 before adding 5.
                    fractionDigits += trailingZeros;
                    while (trailingZeros > 0) {
                        // This bound is Long.MAX_VALUE / 10, so exceeding it means the next
                        // multiply by 10 would overflow.
                        if (mantissa > 922337203685477580L) {
                            return Float.NaN;
                        }
                        mantissa *= 10;
                        trailingZeros--;
                    }
                    if (mantissa > 922337203685477580L) {
                        return Float.NaN;
                    }
                    mantissa = mantissa * 10 + (ch - '0');
                    fractionDigits++;
                    if (mantissa < 0) {
                        return Float.NaN;
                    }
                    break;
                case '.':
                    if (seenDecimal) {
                        break outer;
                    }
                    seenDecimal = true;
                    // The offset is measured from the first character after the sign, so in "12.5"
                    // it is 2.
                    decimalPos = position - firstDigit;
                    break;
                default:
                    break outer;
            }
            position++;
        }

        // A point with no digit, as in "." or "-.", is malformed.
        if (seenDecimal && position == firstDigit + 1) {
            return Float.NaN;
        }

        if (fractionDigits == 0) {
            // No non-zero digit; the value can still be zero.
            if (leadingZeros == 0) {
                // No digits at all.
                return Float.NaN;
            }
            // Treats the all-zero input as one significant digit so that the range check below
            // still passes.
            fractionDigits = 1;
        }

        // Without a decimal point, pending trailing zeros scale the mantissa.
        int sciExponent = trailingZeros;

        if (seenDecimal) {
            // For "0.05", leadingZeros is 2, decimalPos is 1 and the mantissa is 5 with one digit,
            // so the exponent is 1 - 2 - 1 = -2 and the result is 5 * 0.01. Trailing zeros after
            // the point are dropped: for "1.50" the mantissa is 15 and the exponent is 1 - 0 - 2 =
            // -1.
            sciExponent = decimalPos - leadingZeros - fractionDigits;
        }

        if (position < end) {
            char ch = value.charAt(position);
            if (ch == 'E' || ch == 'e') {
                position++;
                // An 'e' at the very end is malformed, unlike an 'e' followed by a non-digit,
                // which is left unconsumed.
                if (position == end) {
                    return Float.NaN;
                }
                ch = value.charAt(position);
                boolean negExp = false;
                boolean isExponent = true;
                switch (ch) {
                    case '-':
                        negExp = true;
                        // Fall through.
                    case '+':
                        position++;
                        break;
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        break;
                    default:
                        // Not an exponent; leave position on the 'e'.
                        position--;
                        isExponent = false;
                }

                if (isExponent) {
                    int expEnd = position;
                    int expVal = 0;

                    while (position < end) {
                        ch = value.charAt(position);
                        if (ch < '0' || ch > '9') {
                            break;
                        }
                        // Stops before expVal * 10 + 9 could exceed Integer.MAX_VALUE.
                        if (expVal > (Integer.MAX_VALUE - 9) / 10) {
                            return Float.NaN;
                        }
                        expVal = expVal * 10 + (ch - '0');
                        position++;
                    }

                    // A sign with no digits after it, as in "1e+", is malformed.
                    if (position == expEnd) {
                        return Float.NaN;
                    }

                    if (negExp) {
                        expVal = -expVal;
                    }
                    sciExponent += expVal;
                }
            }
        }

        float result;
        int totalExp = fractionDigits + sciExponent;
        // fractionDigits + sciExponent is one more than the decimal exponent of the leading digit,
        // for example 3 - 1 = 2 for 12.5. Because fractionDigits is at least 1, this bound also
        // keeps positive exponents within 38 for the table lookup.
        if (totalExp > 39 || totalExp < -44) {
            return Float.NaN;
        }
        if (mantissa == 0) {
            result = 0;
        } else {
            result = mantissa;
            if (sciExponent > 0) {
                result *= POSITIVE_POWERS_OF_TEN[sciExponent];
            } else if (sciExponent < 0) {
                // For example, sciExponent -45 scales by 1e-20 once, leaving -25 for the table.
                while (sciExponent < -38) {
                    // The table stops at 1e-38, so scale by 1e-20 first.
                    result *= 1.0e-20;
                    sciExponent += 20;
                }
                result *= NEGATIVE_POWERS_OF_TEN[-sciExponent];
            }
        }

        // Negation comes last, so "-0" yields negative zero.
        return negative ? -result : result;
    }
}
