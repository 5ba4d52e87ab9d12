/*
 * Helpers for the ruler screens: formatting a height in inches as feet and inches, placing a value
 * among seven range bounds, building the home popup entries, and per-range label and colour
 * tables. indexOfRange returns either a bucket index or one of three negative markers. Both arrays
 * use the same seven positions.
 */
package app.ui.ruler;

import color.ColorUtils;

import app.parse.CssUnits;

import app.util2.AppUtil;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;
import java.util.List;

public final class RulerHeightUtils {
    /**
     * The markers are negative so they cannot be confused with the bucket indices 0 to 5 that
     * indexOfRange's loop returns.
     */
    public static final int BELOW_RANGE = -100;

    public static final int ABOVE_RANGE = -200;

    public static final int ON_BOUNDARY = -300;


    /**
     * Splits total inches by integer division, so 70 gives "5 : 10"; negative input truncates
     * toward zero, so -14 gives "-1 : -2".
     */
    public static final String formatHeight(int height) {
        int feet = height / 12;
        int inches = height % 12;
        return feet + " : " + inches;
    }

    public static final int indexOfRange(double value, List<Double> dRanges) {
        int result = 0;
        if (dRanges != null) {
            // A null list, or any size other than seven, gives 0, which looks the same as the
            // first bucket.
            if (dRanges.size() != 7) {
                return result;
            }

            if (value < dRanges.get(0)) {
                result = BELOW_RANGE;
            } else if (value >= (Double) CssUnits.getFromEnd(dRanges,-1)) {
                result = ABOVE_RANGE;
            } else {
                double median = dRanges.get(3);
                // Only an exact match of the middle bound, index 3, yields ON_BOUNDARY; any other
                // bound falls into the bucket it starts.
                if (value == median) {
                    result = ON_BOUNDARY;
                } else {
                    // Finds the half-open bucket holding the value: bounds -3,-2,-1,0,1,2,3 with
                    // 1.5 give 4, and -3 gives 0. A NaN passes every check above, matches no
                    // bucket and leaves 0.
                    for (int index = 0; index < dRanges.size() - 1; ++index) {
                        if (dRanges.get(index) <= value && value < dRanges.get(index + 1)) {
                            result = index;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Builds the three entries for GirthTitleBarListener's home popup in share, compare, FAQ
     * order, each with an id, an icon and a translated label.
     */
    public static ArrayList buildPopItems() {
        ArrayList<ICAFRvCommonInfo> list = new ArrayList<>();
        ICAFRvCommonInfo shareItem = new ICAFRvCommonInfo(304, R.drawable.ic_icm_svg_scale_home_pop_single_share, AppUtil.getTranslatedString(R.string.scale_home_single_share));
        list.add(shareItem);
        ICAFRvCommonInfo compareItem = new ICAFRvCommonInfo(305, R.drawable.ic_icm_svg_scale_home_pop_contrast_share, AppUtil.getTranslatedString(R.string.common_compare));
        list.add(compareItem);

        ICAFRvCommonInfo faqItem = new ICAFRvCommonInfo(306, R.drawable.ic_icm_svg_skip_home_pop_faq, AppUtil.getTranslatedString(R.string.scale_more_faq));
        list.add(faqItem);
        return list;
    }

    /**
     * Seven label resources, paired by position with HEIGHT_RANGE_COLORS.
     */
    public static final int[] HEIGHT_RANGE_TEXTS = {R.string.ruler_height_height_analysis_n_3sd, R.string.ruler_height_height_analysis_n_2sd,
            R.string.ruler_height_height_analysis_n_1sd, R.string.ruler_height_height_analysis_0sd, R.string.ruler_height_height_analysis_1sd,
            R.string.ruler_height_height_analysis_2sd, R.string.ruler_height_height_analysis_3sd};

    /**
     * Colours mirror around the middle entry; ColorUtils.getColor runs when the class is
     * initialised, which any static access triggers.
     */
    public static final int[] HEIGHT_RANGE_COLORS = {ColorUtils.getColor(R.color.icm_color_height_range_one), ColorUtils.getColor(R.color.icm_color_height_range_two),
            ColorUtils.getColor(R.color.icm_color_height_range_three), ColorUtils.getColor(R.color.icm_color_height_range_four),
            ColorUtils.getColor(R.color.icm_color_height_range_three), ColorUtils.getColor(R.color.icm_color_height_range_two),
            ColorUtils.getColor(R.color.icm_color_height_range_one)};

}
