/*
 * Builds, per instance, the lookup tables that describe each body-index type, all keyed by a small
 * integer type id. The tables hold status-label arrays, color arrays, title and explanation string
 * resource ids, drawable ids, unit suffixes, unit codes and small integer flags. The constructor
 * does all the work in a fixed order: it resolves label strings, resolves colors from the Context,
 * fills the maps, then applies the default "kg" unit through the same setters that setWeightUnit
 * uses later. Static helpers supply ordered id lists and bandIndex, which turns a measured value
 * and ascending bounds into a position usable against the label and color arrays.
 */
package app.bodyindex;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.util2.AppUtil;
import app.weight2.WeightState;

import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every public map is filled once by the constructor. Afterwards only setWeightUnit, setUnitSuffix
 * and setUnitCode change map contents, and they change only the unit, unit-code and flag entries.
 */
public final class BodyIndexConfig {
    /**
     * Raw map from Integer type id to String[]. It holds 23 keys, every id from 1 to 25 except 8
     * and 23, so get(8), get(23) and get(26) return null. Keys 9 and 24 map to empty arrays, and
     * any index into those throws.
     */
    public final HashMap statusLabelsByType;
    /**
     * Raw map from Integer type id to int[] of resolved colors, filled for the same 23 keys as
     * statusLabelsByType. It keeps the array instances that were present when the constructor ran
     * put, so later reassignment of a color field does not reach this map.
     */
    public final HashMap colorsByType;
    /**
     * Drawable resource ids for every id from 1 to 26. The values are ints that still have to be
     * resolved against a Context for display.
     */
    public final HashMap iconsByType;
    /**
     * String resource ids for titles, present for every id from 1 to 26. The values are ids, not
     * text, so they follow the current locale when a caller resolves them.
     */
    public final HashMap titlesByType;
    /**
     * String resource ids for explanations, present for 22 keys. Ids 8, 9, 15 and 23 are absent,
     * and ids 20 and 25 map to the same resource.
     */
    public final HashMap explanationsByType;
    /**
     * Holds unit codes only for the ten weight-style keys that setUnitCode writes: 1, 3, 5, 10,
     * 12, 16, 18, 23, 25 and 26. Each starts at 0, and every other key returns null.
     */
    public final HashMap unitCodesByType;
    /**
     * Unit suffix per key. Thirteen keys have fixed text set in the constructor, and the ten
     * weight-style keys follow setUnitSuffix. Keys 7, 8 and 24 have no entry.
     */
    public final HashMap unitsByType;
    /**
     * Seven keys only. Ids 1 and 23 map to 1, id 24 maps to 2, and ids 6, 7, 8 and 13 map to 0.
     * Lookups for any other id return null, so callers unboxing the value need a null check.
     */
    public final HashMap flagsByType;
    /**
     * The label fields are reassigned several times in the constructor, and several end up
     * pointing at one shared array instance. Writing into an element through one field therefore
     * changes every field and map entry that shares that instance.
     */
    public String[] weightStatusLabels;
    public String[] bodyFatStatusLabels;
    public String[] fatRateStatusLabels;
    public String[] bmiStatusLabels;
    public String[] visceralStatusLabels;
    public String[] muscleStatusLabels;
    public String[] boneStatusLabels;
    public String[] waterStatusLabels;
    public String[] metabolicStatusLabels;
    public String[] ffmStatusLabels;
    public String[] scoreStatusLabels;
    public String[] bmrStatusLabels;
    public String[] weightControlStatusLabels;
    public String[] bodyAgeStatusLabels;
    public String[] pressureStatusLabels;
    public String[] hrStatusLabels;
    public String[] muscleRateStatusLabels;
    public String[] whrStatusLabels;
    public String[] sfStatusLabels;
    public String[] obesityLevelLabels;
    public String[] reportEvaluateLabels;
    /**
     * Color arrays list resolved color ints in band order, lowest band first. A result from
     * bandIndex can index them directly when the bound count is one less than the array length.
     */
    public int[] weightColors;
    public int[] bmiColors;
    public int[] bfrKgColors;
    public int[] bfrRateColors;
    public int[] romColors;
    public int[] rosmColors;
    public int[] sfColors;
    public int[] vfColors;
    public int[] waterRateColors;
    public int[] ppRateColors;
    public int[] romKgColors;
    public int[] rosmKgColors;
    public int[] waterKgColors;
    public int[] ppKgColors;
    public int[] hrColors;
    public int[] bmrColors;
    public int[] bodyTypeColors;
    public int[] hrIndexColors;
    public int[] bodyScoreColors;
    public int[] obesityLevelColors;
    public int[] bmColors;

    /**
     * Runs in this order: label arrays, map creation, label text, color resolution, map filling,
     * default unit, fixed units, explanations, flags. The maps must exist before the unit setters
     * run, because those setters write into unitsByType and unitCodesByType. Label text is
     * resolved to plain Strings here, so a locale change after construction is only picked up by a
     * new instance.
     */
    public BodyIndexConfig(Context context) {
        // Every array field starts as an empty array, and the real values replace these below. The
        // local ratioLabels, shapeLabels, ratioColors and shapeColors are never replaced, so keys
        // 24 and 9 receive empty arrays.
        this.weightStatusLabels = new String[0];
        this.bodyFatStatusLabels = new String[0];
        this.fatRateStatusLabels = new String[0];
        this.bmiStatusLabels = new String[0];
        this.visceralStatusLabels = new String[0];
        this.muscleStatusLabels = new String[0];
        this.boneStatusLabels = new String[0];
        this.waterStatusLabels = new String[0];
        this.metabolicStatusLabels = new String[0];
        this.ffmStatusLabels = new String[0];
        this.scoreStatusLabels = new String[0];
        this.bmrStatusLabels = new String[0];
        this.weightControlStatusLabels = new String[0];
        this.bodyAgeStatusLabels = new String[0];
        this.pressureStatusLabels = new String[0];
        this.hrStatusLabels = new String[0];
        this.muscleRateStatusLabels = new String[0];
        this.whrStatusLabels = new String[0];
        String[] ratioLabels = new String[0];
        this.sfStatusLabels = new String[0];
        this.obesityLevelLabels = new String[0];
        String[] shapeLabels = new String[0];
        this.reportEvaluateLabels = new String[0];
        this.weightColors = new int[0];
        this.bmiColors = new int[0];
        this.bfrKgColors = new int[0];
        this.bfrRateColors = new int[0];
        this.romColors = new int[0];
        this.rosmColors = new int[0];
        this.sfColors = new int[0];
        this.vfColors = new int[0];
        this.waterRateColors = new int[0];
        this.ppRateColors = new int[0];
        this.romKgColors = new int[0];
        this.rosmKgColors = new int[0];
        this.waterKgColors = new int[0];
        this.ppKgColors = new int[0];
        this.hrColors = new int[0];
        this.bmrColors = new int[0];
        this.bodyTypeColors = new int[0];
        this.hrIndexColors = new int[0];
        int[] ratioColors = new int[0];
        this.bodyScoreColors = new int[0];
        this.obesityLevelColors = new int[0];
        int[] shapeColors = new int[0];
        this.bmColors = new int[0];
        // Created before any put below and before setUnitSuffix or setUnitCode run. Those calls
        // would fail on a null map if the order were changed.
        this.statusLabelsByType = new HashMap();
        this.colorsByType = new HashMap();
        this.iconsByType = new HashMap();
        this.titlesByType = new HashMap();
        this.explanationsByType = new HashMap();
        this.unitCodesByType = new HashMap();
        this.unitsByType = new HashMap();
        this.flagsByType = new HashMap();
        // First pass using getTranslatedString. Many of these arrays are replaced further down by
        // report_evaluate strings, and only the array a field holds when the maps are filled is
        // what callers see.
        this.weightStatusLabels = new String[3];
        this.weightStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.weightStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.weightStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_high);
        this.bodyFatStatusLabels = new String[4];
        this.bodyFatStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_underweight);
        this.bodyFatStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_normal);
        this.bodyFatStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_overweight);
        this.bodyFatStatusLabels[3] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_obese);
        this.fatRateStatusLabels = new String[4];
        this.fatRateStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.fatRateStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.fatRateStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        this.fatRateStatusLabels[3] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_high);
        // Assigns the same array instance, not a copy, so at this point the two fields share their
        // elements.
        this.bmiStatusLabels = this.fatRateStatusLabels;
        this.waterStatusLabels = new String[3];
        this.waterStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.waterStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.waterStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        this.metabolicStatusLabels = new String[3];
        this.metabolicStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.metabolicStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.metabolicStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        // Another shared instance: weightControlStatusLabels and metabolicStatusLabels point at
        // one array until both are reassigned later.
        this.weightControlStatusLabels = this.metabolicStatusLabels;
        this.muscleStatusLabels = new String[3];
        this.muscleStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.muscleStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.muscleStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        // bmrStatusLabels shares muscleStatusLabels' array at this point. Both are later pointed
        // at the common three-entry report_evaluate array.
        this.bmrStatusLabels = this.muscleStatusLabels;
        this.visceralStatusLabels = new String[3];
        this.visceralStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.visceralStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.visceralStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        this.scoreStatusLabels = new String[3];
        this.scoreStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.scoreStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_normal);
        this.scoreStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_excellent);
        this.sfStatusLabels = new String[3];
        this.sfStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.sfStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.sfStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        this.ffmStatusLabels = new String[3];
        this.ffmStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.ffmStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.ffmStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        // bodyAgeStatusLabels is tied to whatever array ffmStatusLabels holds right now. Because
        // later writes go into that same instance, both fields see them until each is reassigned
        // again.
        this.bodyAgeStatusLabels = this.ffmStatusLabels;
        this.pressureStatusLabels = new String[2];
        this.pressureStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_substandard);
        this.pressureStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.hrStatusLabels = new String[2];
        this.ffmStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_excellent);
        this.ffmStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.ffmStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        this.boneStatusLabels = new String[3];
        this.boneStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.boneStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_standard);
        this.boneStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        this.muscleRateStatusLabels = new String[4];
        this.muscleRateStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_insufficient);
        this.muscleRateStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.muscleRateStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_normal);
        this.muscleRateStatusLabels[3] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        this.whrStatusLabels = new String[3];
        this.whrStatusLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_low);
        this.whrStatusLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_normal);
        this.whrStatusLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_status_over_high);
        // Seven labels. This array is not reassigned later, so it is what key 15 receives. Key
        // 15's color array has six entries.
        this.obesityLevelLabels = new String[7];
        this.obesityLevelLabels[0] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_obesity_Level_status_low);
        this.obesityLevelLabels[1] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_obesity_Level_status_standard);
        this.obesityLevelLabels[2] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_obesity_Level_status_high);
        this.obesityLevelLabels[3] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_obesity_Level_status_pre_obesity);
        this.obesityLevelLabels[4] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_obesity_Level_status_level_i);
        this.obesityLevelLabels[5] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_obesity_Level_status_level_ii);
        this.obesityLevelLabels[6] = AppUtil.getTranslatedString(cn.galvilio.fitdayspro.silvergear.R.string.scale_obesity_Level_status_level_iii);
        // One instance ends up shared by weightStatusLabels, boneStatusLabels and bmiStatusLabels,
        // so keys 1, 21 and 3 all read low, standard, over_high from the same array.
        String[] overHighEvaluations = new String[3];
        overHighEvaluations[0] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_low, "report_evaluate_low");
        overHighEvaluations[1] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_standard, "report_evaluate_standard");
        overHighEvaluations[2] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_over_high, "report_evaluate_over_high");
        this.weightStatusLabels = overHighEvaluations;
        this.boneStatusLabels = overHighEvaluations;
        // The final shared array for seven fields: metabolic, weightControl, visceral, score,
        // muscle, bmr and sf. Keys 11, 10, 19, 18, 20, 25 and 5 therefore all expose low,
        // standard, excellent through one instance.
        String[] arr = new String[3];
        arr[0] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_low, "report_evaluate_low");
        arr[1] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_standard, "report_evaluate_standard");
        arr[2] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_excellent, "report_evaluate_excellent");
        // Same three strings as arr, but built as a separate array. Key 12 can therefore be
        // changed without touching the seven keys that share arr.
        this.reportEvaluateLabels = new String[3];
        this.reportEvaluateLabels[0] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_low, "report_evaluate_low");
        this.reportEvaluateLabels[1] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_standard, "report_evaluate_standard");
        this.reportEvaluateLabels[2] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_excellent, "report_evaluate_excellent");
        // Four-entry array that fatRateStatusLabels later aliases. Keys 2 and 4 share it, and both
        // pair with four-entry color arrays.
        this.bodyFatStatusLabels = new String[4];
        this.bodyFatStatusLabels[0] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_thin, "report_evaluate_thin");
        this.bodyFatStatusLabels[1] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_standard, "report_evaluate_standard");
        this.bodyFatStatusLabels[2] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_overweight, "report_evaluate_overweight");
        this.bodyFatStatusLabels[3] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_severely_overweight, "report_evaluate_severely_overweight");
        // Final two-entry array for key 7. Its labels run from excellent to over_high, matching
        // the two entries in hrColors.
        this.hrStatusLabels = new String[2];
        this.hrStatusLabels[0] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_excellent, "report_evaluate_excellent");
        this.hrStatusLabels[1] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_over_high, "report_evaluate_over_high");
        // Final two-entry array for key 6, paired with the two entries in bmrColors.
        this.pressureStatusLabels = new String[2];
        this.pressureStatusLabels[0] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_low, "report_evaluate_low");
        this.pressureStatusLabels[1] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_excellent, "report_evaluate_excellent");
        // A fresh array that bodyAgeStatusLabels then aliases, so keys 17 and 16 share low,
        // standard, over_high.
        this.ffmStatusLabels = new String[3];
        this.ffmStatusLabels[0] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_low, "report_evaluate_low");
        this.ffmStatusLabels[1] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_standard, "report_evaluate_standard");
        this.ffmStatusLabels[2] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_over_high, "report_evaluate_over_high");
        this.bodyAgeStatusLabels = this.ffmStatusLabels;
        this.metabolicStatusLabels = arr;
        this.weightControlStatusLabels = arr;
        this.visceralStatusLabels = arr;
        this.scoreStatusLabels = arr;
        this.muscleStatusLabels = arr;
        this.bmrStatusLabels = arr;
        this.sfStatusLabels = arr;
        // fatRateStatusLabels now points at the four-entry bodyFatStatusLabels array rather than a
        // copy.
        this.fatRateStatusLabels = this.bodyFatStatusLabels;
        // Only two labels, standard then high, with no low band. Key 22's color array also has two
        // entries, and a two-entry array needs a single bound in bandIndex.
        this.waterStatusLabels = new String[2];
        this.waterStatusLabels[0] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_standard, "report_evaluate_standard");
        this.waterStatusLabels[1] = AppUtil.getStringOrDefault(cn.galvilio.fitdayspro.silvergear.R.string.report_evaluate_high, "report_evaluate_high");
        // bmiStatusLabels joins the shared overHighEvaluations array. This is the value key 3
        // receives.
        this.bmiStatusLabels = overHighEvaluations;
        applyColors(context);
        applyColors(context);

        // ContextCompat.getColor returns the final ARGB int for the Context's resources and theme.
        // The arrays below store colors, not resource ids, so a theme change needs a new instance
        // or a new call.
        int lightBlue = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_blue_light);
        int green = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_green);
        int orange = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_orange);
        int red = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_red);
        int deepRed = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_red_deep);
        int darkRed = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_red_dark);
        int darkBlue = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_blue);
        int deepGreen = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_green_deep);
        // These are the instances stored in colorsByType below. romKgColors, rosmKgColors,
        // waterKgColors and ppKgColors are aliases here, so keys 19 and 18, 20 and 25, 11 and 10,
        // and 17 and 16 each share one array.
        this.weightColors = new int[]{lightBlue, green, red};
        this.bmiColors = new int[]{lightBlue, green, orange, red};
        this.bfrKgColors = new int[]{deepGreen, green, orange, red};
        this.vfColors = new int[]{green, red};
        this.romColors = new int[]{lightBlue, green, deepGreen};
        this.rosmColors = new int[]{lightBlue, green, deepGreen};
        this.waterRateColors = new int[]{lightBlue, green, deepGreen};
        this.ppRateColors = new int[]{lightBlue, green, red};
        this.bmColors = new int[]{lightBlue, green, deepGreen};
        this.romKgColors = this.romColors;
        this.rosmKgColors = this.rosmColors;
        this.waterKgColors = this.waterRateColors;
        this.ppKgColors = this.ppRateColors;
        // Three entries here, lining up with the three labels that key 3 receives. The applyColors
        // method gives this field four entries instead.
        this.bfrRateColors = new int[]{lightBlue, green, red};
        this.bmrColors = new int[]{lightBlue, deepGreen};
        this.hrColors = new int[]{deepGreen, orange};
        this.bodyTypeColors = new int[]{darkBlue, lightBlue, green, red, deepRed};
        this.hrIndexColors = new int[]{lightBlue, green, red};
        // Six colors ordered from lightBlue to darkRed. Only the constructor assigns this field
        // and bmColors, because applyColors leaves both alone.
        this.obesityLevelColors = new int[]{lightBlue, green, deepGreen, red, deepRed, darkRed};
        this.bodyScoreColors = new int[]{lightBlue, green, deepGreen};
        this.sfColors = new int[]{lightBlue, green, red};
        // Each put stores the array the field holds at this moment. For example, key 3 gets
        // bmiStatusLabels, which is overHighEvaluations, so index 2 reads
        // report_evaluate_over_high.
        this.statusLabelsByType.put(1, this.weightStatusLabels);
        this.statusLabelsByType.put(2, this.bodyFatStatusLabels);
        this.statusLabelsByType.put(4, this.fatRateStatusLabels);
        this.statusLabelsByType.put(3, this.bmiStatusLabels);
        this.statusLabelsByType.put(19, this.visceralStatusLabels);
        this.statusLabelsByType.put(20, this.muscleStatusLabels);
        this.statusLabelsByType.put(21, this.boneStatusLabels);
        this.statusLabelsByType.put(22, this.waterStatusLabels);
        this.statusLabelsByType.put(11, this.metabolicStatusLabels);
        this.statusLabelsByType.put(17, this.ffmStatusLabels);
        this.statusLabelsByType.put(18, this.scoreStatusLabels);
        this.statusLabelsByType.put(25, this.bmrStatusLabels);
        this.statusLabelsByType.put(10, this.weightControlStatusLabels);
        this.statusLabelsByType.put(16, this.bodyAgeStatusLabels);
        this.statusLabelsByType.put(7, this.hrStatusLabels);
        this.statusLabelsByType.put(6, this.pressureStatusLabels);
        this.statusLabelsByType.put(13, this.muscleRateStatusLabels);
        this.statusLabelsByType.put(14, this.whrStatusLabels);
        this.statusLabelsByType.put(24, ratioLabels);
        this.statusLabelsByType.put(5, this.sfStatusLabels);
        this.statusLabelsByType.put(15, this.obesityLevelLabels);
        this.statusLabelsByType.put(9, shapeLabels);
        this.statusLabelsByType.put(12, this.reportEvaluateLabels);
        // Pairing follows the keys, not the field names. Key 2 gets bmiColors while its labels
        // come from bodyFatStatusLabels, and key 22 pairs vfColors with waterStatusLabels, two
        // entries each.
        this.colorsByType.put(1, this.weightColors);
        this.colorsByType.put(2, this.bmiColors);
        this.colorsByType.put(4, this.bfrKgColors);
        this.colorsByType.put(3, this.bfrRateColors);
        this.colorsByType.put(19, this.romColors);
        this.colorsByType.put(20, this.rosmColors);
        this.colorsByType.put(21, this.sfColors);
        this.colorsByType.put(22, this.vfColors);
        this.colorsByType.put(11, this.waterRateColors);
        this.colorsByType.put(17, this.ppRateColors);
        this.colorsByType.put(18, this.romKgColors);
        this.colorsByType.put(25, this.rosmKgColors);
        this.colorsByType.put(10, this.waterKgColors);
        this.colorsByType.put(16, this.ppKgColors);
        this.colorsByType.put(7, this.hrColors);
        this.colorsByType.put(6, this.bmrColors);
        this.colorsByType.put(13, this.bodyTypeColors);
        this.colorsByType.put(14, this.hrIndexColors);
        this.colorsByType.put(24, ratioColors);
        this.colorsByType.put(5, this.bodyScoreColors);
        this.colorsByType.put(15, this.obesityLevelColors);
        this.colorsByType.put(9, shapeColors);
        this.colorsByType.put(12, this.bmColors);
        // Resource ids, resolved by callers. Every id from 1 to 26 has a title even where no
        // labels, colors or explanation exist, as with ids 8, 23 and 26.
        this.titlesByType.put(1, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_weight);
        this.titlesByType.put(2, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_bmi);
        this.titlesByType.put(4, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_bfr_rate);
        this.titlesByType.put(19, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_rom_rate);
        this.titlesByType.put(20, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_rosm_rate);
        this.titlesByType.put(21, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_sf);
        this.titlesByType.put(22, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_vf);
        this.titlesByType.put(11, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_water_rate);
        this.titlesByType.put(17, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_pp_rate);
        this.titlesByType.put(18, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_rom_kg);
        this.titlesByType.put(25, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_rosm_kg);
        this.titlesByType.put(10, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_water_kg);
        this.titlesByType.put(16, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_pp_kg);
        this.titlesByType.put(7, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_body_age);
        this.titlesByType.put(6, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_bmr);
        this.titlesByType.put(13, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_hr);
        this.titlesByType.put(14, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_hr_index);
        this.titlesByType.put(24, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_whr);
        this.titlesByType.put(3, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_bfr_kg);
        this.titlesByType.put(5, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_bm_kg);
        this.titlesByType.put(12, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_ffm_kg);
        this.titlesByType.put(26, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_health_weight);
        this.titlesByType.put(15, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_obesity_level);
        this.titlesByType.put(9, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_body_type);
        this.titlesByType.put(8, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_body_score);
        this.titlesByType.put(23, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_weight_control);
        // Drawable ids for all 26 type ids, inserted mostly in ascending order. HashMap does not
        // keep insertion order, so iteration order over this map is not meaningful.
        this.iconsByType.put(1, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_weight);
        this.iconsByType.put(2, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_bmi);
        this.iconsByType.put(3, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_bfr_kg);
        this.iconsByType.put(4, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_bfr_rate);
        this.iconsByType.put(5, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_bm_kg);
        this.iconsByType.put(6, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_bmr);
        this.iconsByType.put(7, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_body_age);
        this.iconsByType.put(8, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_body_score);
        this.iconsByType.put(9, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_body_type);
        this.iconsByType.put(10, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_body_water_kg);
        this.iconsByType.put(11, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_body_water_rate);
        this.iconsByType.put(12, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_ffm_kg);
        this.iconsByType.put(13, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_hr);
        this.iconsByType.put(14, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_hr_index);
        this.iconsByType.put(15, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_obesity_level);
        this.iconsByType.put(16, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_pp_kg);
        this.iconsByType.put(17, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_pp_rate);
        this.iconsByType.put(18, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_rom_kg);
        this.iconsByType.put(19, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_rom_rate);
        this.iconsByType.put(20, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_rosm_rate);
        this.iconsByType.put(25, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_rosm_kg);
        this.iconsByType.put(21, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_sf);
        this.iconsByType.put(22, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_vf);
        this.iconsByType.put(23, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_weight_control);
        this.iconsByType.put(24, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_whr);
        this.iconsByType.put(26, cn.galvilio.fitdayspro.silvergear.R.drawable.ic_icm_svg_weight_health_weight);
        // Applies the default "kg" suffix and code 0 to the ten weight-style keys. Each new
        // instance therefore starts in this unit, whatever unit an earlier instance was switched
        // to.
        setUnitSuffix("kg");
        setUnitCode(0);
        // Fixed units for keys that setUnitSuffix never writes, so switching the weight unit
        // leaves these unchanged. The empty strings mark keys that show no unit, which differs
        // from keys 7, 8 and 24, where get returns null.
        this.unitsByType.put(15, "");
        this.unitsByType.put(9, "");
        this.unitsByType.put(2, "");
        this.unitsByType.put(22, "");
        this.unitsByType.put(4, "%");
        this.unitsByType.put(19, "%");
        this.unitsByType.put(20, "%");
        this.unitsByType.put(21, "%");
        this.unitsByType.put(11, "%");
        this.unitsByType.put(17, "%");
        this.unitsByType.put(6, "kcal");
        this.unitsByType.put(13, "BPM");
        this.unitsByType.put(14, "L/Min/M²");
        // Only 22 ids get an explanation resource. Callers reading ids 8, 9, 15 or 23 get null and
        // must handle it before resolving a string.
        this.explanationsByType.put(1, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_weight_explanation);
        this.explanationsByType.put(2, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_bmi_explanation);
        this.explanationsByType.put(4, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_bfr_explanation);
        this.explanationsByType.put(19, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_rom_explanation);
        this.explanationsByType.put(20, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_rosm_explanation);
        this.explanationsByType.put(21, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_sf_explanation);
        this.explanationsByType.put(22, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_vf_explanation);
        this.explanationsByType.put(11, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_water_explanation);
        this.explanationsByType.put(17, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_pp_explanation);
        this.explanationsByType.put(18, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_rom_kg_explanation);
        this.explanationsByType.put(25, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_rosm_explanation);
        this.explanationsByType.put(10, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_water_kg_explanation);
        this.explanationsByType.put(16, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_pp_kg_explanation);
        this.explanationsByType.put(7, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_age_explanation);
        this.explanationsByType.put(6, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_bmr_explanation);
        this.explanationsByType.put(13, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_hr_explanation);
        this.explanationsByType.put(14, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_hr_index_explanation);
        this.explanationsByType.put(24, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_whr_explanation);
        this.explanationsByType.put(3, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_bfr_kg_explanation);
        this.explanationsByType.put(5, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_bm_explanation);
        this.explanationsByType.put(12, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_ffm_kg_explanation);
        this.explanationsByType.put(26, cn.galvilio.fitdayspro.silvergear.R.string.scale_body_index_health_weight_explanation);
        // Values are stored as boxed Integers. setWeightUnit writes key 1 again with the same
        // value 1, so the key stays set after unit changes.
        this.flagsByType.put(1, 1);
        this.flagsByType.put(23, 1);
        this.flagsByType.put(24, 2);
        this.flagsByType.put(7, 0);
        this.flagsByType.put(6, 0);
        this.flagsByType.put(13, 0);
        this.flagsByType.put(8, 0);
    }

    /**
     * Returns a new list on each call, so callers may reorder or edit it freely. It holds 19 ids
     * in display order, starts with id 1, and omits 8, 9, 15, 23, 24, 25 and 26.
     */
    public static ArrayList<Integer> defaultBodyIndexIds() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(2);
        list.add(4);
        list.add(13);
        list.add(14);
        list.add(19);
        list.add(12);
        list.add(21);
        list.add(22);
        list.add(11);
        list.add(20);
        list.add(18);
        list.add(5);
        list.add(17);
        list.add(6);
        list.add(7);
        list.add(3);
        list.add(10);
        list.add(16);
        return list;
    }

    /**
     * Returns a new list of 21 ids. Compared with defaultBodyIndexIds, it drops id 1 and appends
     * 26, 15 and 9 at the end. It also omits 8, 23, 24 and 25.
     */
    public static ArrayList<Integer> extendedBodyIndexIds() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(2);
        list.add(4);
        list.add(13);
        list.add(14);
        list.add(19);
        list.add(12);
        list.add(21);
        list.add(22);
        list.add(11);
        list.add(20);
        list.add(18);
        list.add(5);
        list.add(17);
        list.add(6);
        list.add(7);
        list.add(3);
        list.add(10);
        list.add(16);
        list.add(26);
        list.add(15);
        list.add(9);
        return list;
    }

    /**
     * Chooses the ids for a WeightState and always returns a new list. A null history gives an
     * empty list. A missing or non-positive weight gives [2]. When minValue is 2, the result is
     * [2], or [2, 4] if getDoublePbf is above zero. Otherwise a non-positive getDoublePbf gives
     * [2], and a positive one copies history.
     */
    public static ArrayList buildIndexIds(WeightState weightState) {
        ArrayList<Integer> list = new ArrayList<>();
        // Checked first, so a null history yields an empty list even when a valid weight is
        // present.
        if (weightState.history != null) {
            ICAFWeight weight = weightState.weight;
            // A null weight object or a weight_kg of 0 or below falls to the else branch, which
            // returns only id 2.
            if (weight != null && !(weight.getWeight_kg() <= 0.0)) {
                // With minValue 2, id 4 is added only when getDoublePbf is positive. For example,
                // getDoublePbf 18.2 gives [2, 4], and 0.0 gives [2].
                if (weightState.minValue == 2) {
                    list.add(2);
                    if (weightState.weight.getDoublePbf() > 0.0) {
                        list.add(4);
                    }
                } else if (weightState.weight.getDoublePbf() <= 0.0) {
                    list.add(2);
                } else {
                    // Copies the elements into the new list, so later edits to the returned list
                    // do not alter weightState.history.
                    list.addAll(weightState.history);
                }
            } else {
                list.add(2);
            }
        }
        return list;
    }

    /**
     * Returns the band that value falls into: 0 below the first bound (or when there are no bounds),
     * bands.length at or above the last bound.
     */
    public static int bandIndex(double value, double[] bands) {
        // Null or empty bounds give band 0, which indexes the first label or color.
        if (bands == null || bands.length <= 0) {
            return 0;
        }
        // Values below the lowest bound go to band 0. With bounds {18.5, 24}, the value 10 returns
        // 0.
        if (value < bands[0]) {
            return 0;
        }
        // A value equal to or above the last bound returns bands.length. With bounds {18.5, 24},
        // the value 24 or 25 returns 2, the last slot of a three-entry array.
        if (value >= bands[bands.length - 1]) {
            return bands.length;
        }
        // Scans adjacent pairs with a half-open test, lower bound inclusive. With bounds {18.5,
        // 24, 28} and value 25, pair (18.5, 24) fails and pair (24, 28) matches, returning 2. The
        // bounds must be ascending for the result to be meaningful.
        for (int i = 0; i < bands.length && i + 1 < bands.length; i++) {
            if (bands[i] <= value && value < bands[i + 1]) {
                return i + 1;
            }
        }
        // Reached when no pair matches, for example when value is NaN, since every comparison with
        // NaN is false. It is also reached when the bounds are not ascending, and in both cases
        // the result is band 0.
        return 0;
    }

    /**
     * Re-resolves colors from the Context and reassigns the color fields. It does not touch
     * bmColors or obesityLevelColors. colorsByType keeps the arrays stored during construction, so
     * calling this later updates the fields but not what the map returns.
     */
    public final void applyColors(Context context) {
        int lightBlue = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_blue_light);
        int green = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_green);
        int orange = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_orange);
        int red = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_red);
        int deepRed = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_red_deep);
        androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_red_dark);
        int darkBlue = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_blue);
        int deepGreen = androidx.core.content.ContextCompat.getColor(context,
                cn.galvilio.fitdayspro.silvergear.R.color.wl_body_index_status_green_deep);
        this.weightColors = new int[]{lightBlue, green, red};
        this.bmiColors = new int[]{lightBlue, green, orange, red};
        this.bfrKgColors = new int[]{deepGreen, green, orange, red};
        // Four entries here, unlike the three-entry array the constructor assigns to this field.
        this.bfrRateColors = new int[]{deepGreen, green, orange, red};
        this.vfColors = new int[]{green, red};
        this.romColors = new int[]{lightBlue, green, deepGreen};
        this.rosmColors = new int[]{lightBlue, green, deepGreen};
        this.waterRateColors = new int[]{lightBlue, green, deepGreen};
        this.ppRateColors = new int[]{lightBlue, green, red};
        // romKgColors and rosmKgColors get fresh arrays here rather than aliases. In contrast,
        // waterKgColors and ppKgColors below share their rate arrays.
        this.romKgColors = new int[]{lightBlue, green, deepGreen};
        this.rosmKgColors = new int[]{lightBlue, green, deepGreen};
        this.waterKgColors = this.waterRateColors;
        this.ppKgColors = this.ppRateColors;
        this.hrColors = new int[]{deepGreen, orange};
        this.bmrColors = new int[]{lightBlue, deepGreen};
        this.bodyTypeColors = new int[]{darkBlue, lightBlue, green, red, deepRed};
        this.hrIndexColors = new int[]{lightBlue, green, red};
        this.bodyScoreColors = new int[]{lightBlue, green, deepGreen};
        this.sfColors = new int[]{lightBlue, green, red};
    }

    /**
     * Switches the suffix and code of the ten weight-style keys together so that the two maps stay
     * in step. Unit 2 sets "lb" with code 2, unit 1 sets its own suffix with code 1, and unit 3
     * sets "st:lb" with code 3.
     */
    public final void setWeightUnit(int unit) {
        // Runs before any unit check, so key 1's flag is written as 1 even when the unit value
        // matches no branch.
        this.flagsByType.put(1, 1);
        // The early return keeps a matched unit from falling into the later checks. Each branch
        // sets both the suffix and the code.
        if (unit == 2) {
            setUnitSuffix("lb");
            setUnitCode(2);
            return;
        }
        if (unit == 1) {
            setUnitSuffix("斤");
            setUnitCode(1);
            return;
        }
        // Any other unit value, including 0, falls through without changing anything. Returning to
        // "kg" takes setUnitSuffix("kg") together with setUnitCode(0), the pair the constructor
        // uses.
        if (unit == 3) {
            setUnitSuffix("st:lb");
            setUnitCode(3);
        }
    }

    /**
     * Writes one suffix to the ten weight-style keys: 1, 18, 25, 10, 16, 3, 5, 12, 26 and 23.
     * Calling it without setUnitCode leaves unitCodesByType on the previous unit.
     */
    public final void setUnitSuffix(String suffix) {
        this.unitsByType.put(1, suffix);
        this.unitsByType.put(18, suffix);
        this.unitsByType.put(25, suffix);
        this.unitsByType.put(10, suffix);
        this.unitsByType.put(16, suffix);
        this.unitsByType.put(3, suffix);
        this.unitsByType.put(5, suffix);
        this.unitsByType.put(12, suffix);
        this.unitsByType.put(26, suffix);
        this.unitsByType.put(23, suffix);
    }

    /**
     * Writes the code to the same ten keys that setUnitSuffix covers. Calling it alone leaves the
     * suffixes unchanged, so callers outside setWeightUnit should call both.
     */
    public final void setUnitCode(int unitCode) {
        this.unitCodesByType.put(1, unitCode);
        this.unitCodesByType.put(18, unitCode);
        this.unitCodesByType.put(25, unitCode);
        this.unitCodesByType.put(10, unitCode);
        this.unitCodesByType.put(16, unitCode);
        this.unitCodesByType.put(3, unitCode);
        this.unitCodesByType.put(5, unitCode);
        this.unitCodesByType.put(12, unitCode);
        this.unitCodesByType.put(26, unitCode);
        this.unitCodesByType.put(23, unitCode);
    }
}
