/*
 * Builds URL query text. appendParam adds a parameter to an Android Uri.Builder only when a value
 * is present. buildQuery turns a raw map into name=value pairs joined by "&". Each value is
 * URL-encoded as UTF-8 through encode, but keys are used unencoded.
 */
package app.auth.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class UriUtils {

    /**
     * Appends a query parameter to a given UriBuilder if the provided value is non-null.
     */
    public static void appendParam(@NonNull Uri.Builder builder, @NonNull String name,
                                   @Nullable Object value) {
        if (value == null) {
            return;
        }
        if (value.toString() == null) {
            return;
        }
        builder.appendQueryParameter(name, value.toString());
    }

    @NonNull
    public static String buildQuery(@Nullable HashMap map) {
        if (map == null) {
            return "";
        }
        ArrayList<String> params = new ArrayList<String>();
        // The map is raw, so each key and value is cast to String, and a non-String entry throws
        // ClassCastException. Pair order follows HashMap iteration. Example: {"q":"a b"} yields
        // "q=a+b", because URLEncoder turns a space into '+'.
        for (Object key : map.entrySet()) {
            Map.Entry entry = (Map.Entry) key;
            params.add((String) entry.getKey() + "=" + UriUtils.encode((String) entry.getValue()));
        }

        return TextUtils.join("&", params);
    }

    @NonNull
    public static String encode(@NonNull String s) {
        try {
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support.
            throw new IllegalStateException("Unable to encode using UTF-8");
        }
    }
}
