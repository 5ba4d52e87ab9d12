/*
 * getUnitName and parseUnit are inverse lookups between codes 1 to 9 and nine fixed unit strings,
 * so a round trip through both returns the original for every code in that range. The remaining
 * static helpers share no state: each performs one arithmetic expression, list index, map
 * construction, bytecode-writer call, router navigation or fixed sequence of StringBuilder
 * appends, and those taking a builder mutate it in place.
 */
package app.parse;

import app.route.PageRouter;

import com.alibaba.fastjson.asm.MethodWriter;

import java.util.HashMap;
import java.util.List;

/**
 * Converts between SVG unit names and their ordinal codes, plus small shared
 * string, list and navigation helpers.
 */
public final class CssUnits implements app.dialog.UnitPickerDialog.Listener {
    /**
     * Multiplication happens before integer division, which truncates: mulDivAdd(7, 3, 2, 1) = 21
     * / 2 + 1 = 11, and a zero divisor throws ArithmeticException.
     */
    public static int mulDivAdd(int i, int i1, int i2, int i3) {
        return i * i1 / i2 + i3;
    }

    /**
     * The offset is added to the size, so it must be negative to stay in range: offset -1 returns
     * the last element, while offset 0 throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List list, int offset) {
        return list.get(list.size() + offset);
    }

    /**
     * The int passed to the StringBuilder constructor only presizes its buffer and never appears
     * in the result; only str and i are emitted.
     */
    public static String concatWithCapacity(int capacity, String str, int i) {
        return new StringBuilder(capacity).append(str).append(i).toString();
    }

    public static String concat(String str, String str1) {
        return new StringBuilder(str).append(str1).toString();
    }

    public static int mulAddAdd(int i, int i1, int i2, int i3) {
        // mulAddAdd(7, 3, 2, 1) = 21 + 2 + 1 = 24.
        return i * i1 + i2 + i3;
    }

    public static StringBuilder builderOf(String str) {
        return new StringBuilder(str);
    }

    public static StringBuilder builderOf(String str, Object obj, String str1) {
        return new StringBuilder(str).append(obj).append(str1);
    }

    public static String concatInt(String str, int i) {
        return str + i;
    }

    public static String concatThree(String str, String str1, String str2) {
        return str + str1 + str2;
    }

    public static String appendIntStrAndGet(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendThreeAndGet(StringBuilder sb, String str, String str1, String str2) {
        sb.append(str);
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Forwards the instruction to the writer, then hands back a fresh empty builder that has no
     * link to the writer.
     */
    public static StringBuilder visitMethodAndNewBuilder(MethodWriter writer, int opcode, String owner, String name, String desc) {
        writer.visitMethodInsn(opcode, owner, name, desc);
        return new StringBuilder();
    }

    public static HashMap mapOf(String key, String value) {
        HashMap map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void openPage(String path) {
        PageRouter pageRouter = PageRouter.getInstance();
        pageRouter.createPostcard(path).navigation();
    }

    public static void appendFour(StringBuilder sb, String str, String str1, String str2, String str3) {
        sb.append(str);
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
    }

    public static String getUnitName(int unit) {
        if (unit == 1) {
            return "px";
        }
        if (unit == 2) {
            return "em";
        }
        if (unit == 3) {
            return "ex";
        }
        if (unit == 4) {
            return "in";
        }
        if (unit == 5) {
            return "cm";
        }
        if (unit == 6) {
            return "mm";
        }
        if (unit == 7) {
            return "pt";
        }
        if (unit == 8) {
            return "pc";
        }
        // Codes outside 1 to 9, such as 0, yield the four-letter string "null" rather than a null
        // reference, and parseUnit rejects that string.
        return unit == 9 ? "percent" : "null";
    }

    public static int parseUnit(String str) {
        if (str != null) {
            if (str.equals("px")) {
                return 1;
            }
            if (str.equals("em")) {
                return 2;
            }
            if (str.equals("ex")) {
                return 3;
            }
            if (str.equals("in")) {
                return 4;
            }
            if (str.equals("cm")) {
                return 5;
            }
            if (str.equals("mm")) {
                return 6;
            }
            if (str.equals("pt")) {
                return 7;
            }
            if (str.equals("pc")) {
                return 8;
            }
            if (str.equals("percent")) {
                return 9;
            }
            // Names must match exactly in lowercase; an unknown name throws with the name appended
            // to the message, and null throws NullPointerException before any comparison.
            throw new IllegalArgumentException("No enum constant com.caverock.androidsvg.SVG.Unit.".concat(str));
        }
        throw new NullPointerException("Name is null");
    }
}
