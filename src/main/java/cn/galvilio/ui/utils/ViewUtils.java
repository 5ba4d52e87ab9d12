/*
 * Static helpers for views: dp-to-pixel conversion, walking a view tree, screen size, picking an
 * icon or translated label, collecting data ids, and checking for a tablet layout.
 */
package cn.galvilio.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import color.ColorUtils;
import app.util2.AppUtil;

import cn.galvilio.ICAFApplication;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;
import java.util.List;

public final class ViewUtils {

    public static int dpToPxWithContext(Context context, float f) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example:
        // 10dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int dpToPx(float f) {
        Resources resources = ICAFApplication.instance.getResources();
        return (int) ((f * resources.getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Works depth first: each child is followed by all of its descendants. The root view itself is
     * not included, and a view that is not a ViewGroup gives an empty list.
     */
    public static ArrayList<View> getAllChildViews(View view) {
        ArrayList<View> arrayList = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                arrayList.add(childAt);
                arrayList.addAll(getAllChildViews(childAt));
            }
        }
        return arrayList;
    }

    public static int getScaleCompareIcon(double d) {
        if (d > 0) {
            return R.drawable.ic_icm_svg_scale_compared_up;
        }
        // NaN fails both the > and < tests, so it gets the equal icon.
        return d < ((double) 0) ? R.drawable.ic_icm_svg_scale_compared_down : R.drawable.ic_icm_svg_scale_compared_equal;
    }

    /**
     * Skips null entries and null or empty ids. Duplicates are kept in list order, and a null or
     * empty list returns an empty result.
     */
    public static ArrayList<String> getDataIds(List<ICAFDeleteDataInfo> list) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ICAFDeleteDataInfo data_info : list) {
                if (data_info != null && !TextUtils.isEmpty(data_info.getData_id())) {
                    arrayList.add(data_info.getData_id());
                }
            }
        }
        return arrayList;
    }

    public static int getScreenHeight() {
        return ColorUtils.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return ColorUtils.getResources().getDisplayMetrics().widthPixels;
    }

    @NonNull
    public static String getOnOffText(boolean b) {
        return AppUtil.getTranslatedString(b ? R.string.common_on : R.string.common_off);
    }

    @NonNull
    public static String getSyncText(boolean b) {
        return AppUtil.getTranslatedString(b ? R.string.common_sync : R.string.common_un_sync);
    }

    @NonNull
    public static String getYesNoText(boolean b) {
        if (b) {
            return AppUtil.getTranslatedString(R.string.common_yes);
        }
        return AppUtil.getTranslatedString(R.string.common_no);
    }

    public static boolean isTablet(Context context) {
        // 15 is the Configuration screen-size mask. Values of 3 or more are the large and
        // extra-large size classes.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }
}
