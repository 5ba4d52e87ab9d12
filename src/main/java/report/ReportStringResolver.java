/*
 * Resolves display text for string resource ids, letting a map keyed by resource entry name
 * replace the app's own strings. The list builders and the unit lookup all go through resolveText,
 * so an override takes effect everywhere that resource is used.
 */
package report;

import android.content.Context;
import android.text.TextUtils;

import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReportStringResolver {
    public final Context context;
    public final HashMap<String, String> overrides;

    public ReportStringResolver(Context context, HashMap<String, String> overrides) {
        this.context = context;
        this.overrides = overrides;
    }

    /**
     * Returns "+" for a positive value and "-" for a negative one. Zero returns an empty string,
     * and so does NaN, because both comparisons are false for it.
     */
    public static String signPrefix(double d) {
        if (d > 0.0d) {
            return "+";
        }
        return d < 0.0d ? "-" : "";
    }

    public final String resolveText(int i) {
        // Overrides are matched by entry name, not numeric id; an id with no resource makes
        // getResourceEntryName throw.
        String resourceEntryName = this.context.getResources().getResourceEntryName(i);
        HashMap<String, String> hashMap = this.overrides;
        String str = "";
        // A null map, an empty entry name or a missing key leaves str empty, which selects the
        // resource's own text below.
        if (!TextUtils.isEmpty(resourceEntryName) && hashMap != null && hashMap.containsKey(resourceEntryName)) {
            str = hashMap.get(resourceEntryName);
        }
        // A non-empty override has each literal backslash-n pair turned into a real newline, so
        // "a\\nb" becomes two lines. An empty or null override falls back to context.getString.
        return !TextUtils.isEmpty(str) ? str.contains("\\n") ? str.replace("\\n", "\n") : str : this.context.getString(i);
    }

    /**
     * Builds eleven names in a fixed order, resolving each one separately so overrides apply per
     * entry.
     */
    public final ArrayList getBodyTypeNames() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(resolveText(R.string.report_body_type_athlete));
        arrayList.add(resolveText(R.string.report_body_type_slightly_obese));
        arrayList.add(resolveText(R.string.report_body_type_obesity));
        arrayList.add(resolveText(R.string.report_body_type_muscle));
        arrayList.add(resolveText(R.string.report_body_type_all_called));
        arrayList.add(resolveText(R.string.report_body_type_overweight));
        arrayList.add(resolveText(R.string.report_body_type_muscular_slim));
        arrayList.add(resolveText(R.string.report_body_type_slim));
        arrayList.add(resolveText(R.string.report_body_type_invisible_obesity));
        arrayList.add(resolveText(R.string.report_body_type_marasmus));
        arrayList.add(resolveText(R.string.report_body_type_thin));
        return arrayList;
    }

    /**
     * Builds four names in the order low, standard, over-high, high.
     */
    public final ArrayList getEvaluationNames() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(resolveText(R.string.report_evaluate_low));
        arrayList.add(resolveText(R.string.report_evaluate_standard));
        arrayList.add(resolveText(R.string.report_evaluate_over_high));
        arrayList.add(resolveText(R.string.report_evaluate_high));
        return arrayList;
    }

    public final String getWeightUnit(int i) {
        // Codes 0 to 3 resolve the kg, jin, lb and st:lb unit strings in that order. Any other
        // code returns an empty string without touching resources.
        return i != 0 ? i != 1 ? i != 2 ? i != 3 ? "" : resolveText(R.string.report_unit_st_lb) : resolveText(R.string.report_unit_lb) : resolveText(R.string.report_unit_jin) : resolveText(R.string.report_unit_kg);
    }
}
