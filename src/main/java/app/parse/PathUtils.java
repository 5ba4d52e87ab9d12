package app.parse;

/**
 * Joins the parts of file paths and messages.
 */
public final class PathUtils {

    /** Appends the parts to the caller's builder and returns the whole text. */
    public static String append(StringBuilder sb, String str, String str1, String str2) {
        sb.append(str);
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    /** A sub path under a directory path that already ends with a separator. */
    public static String resolvePath(String dir, String child) {
        return dir + child;
    }

    public static String concat(String str, String str1) {
        return str + str1;
    }

    public static String join(String str, String str1) {
        return str + str1;
    }

    public static String concatObject(String str, Object obj) {
        return str + obj;
    }
}
