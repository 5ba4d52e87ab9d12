package color;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.data.RulerData;
import app.util.WeightUtils;
import cn.galvilio.ICAFApplication;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

/**
 * Resource lookups that need no Context: they read the application's resources.
 */
public final class ColorUtils {

    public static Resources getResources() {
        return ICAFApplication.instance.getResources();
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(ICAFApplication.instance, resId);
    }

    public static int getColorById(int resId) {
        return getColor(resId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    /** A font asset path kept as a string resource (e.g. R.string.gravity_bold). */
    public static String getFontString(int resId) {
        return getString(resId);
    }

    /** An svg document kept as a string resource. */
    public static String getSvgString(int resId) {
        return getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ICAFApplication.instance, resId);
    }

    /**
     * Left edge, in pixels, of a ball of ballSize marking value on a bar of width whose equal
     * colour segments are split at the range bounds (n bounds, n + 1 segments). The value is
     * first rounded to decimal places as it is shown. Inside a segment the ball moves in
     * proportion to the value; the outer segments span as much as their inner neighbour. The ball
     * is centred on the point and kept on the bar.
     */
    public static double calculateOffset(double value, int decimal, double[] range, double width, int ballSize) {
        double v = BigDecimal.valueOf(value).setScale(Math.max(decimal, 0), RoundingMode.HALF_UP).doubleValue();
        int n = range.length;
        double segmentWidth = width / (n + 1);
        int index = 0;
        while (index < n && v >= range[index]) {
            index++;
        }
        double fraction = 0.5;
        if (n >= 2) {
            double low = index == 0 ? range[0] - (range[1] - range[0]) : range[index - 1];
            double high = index == n ? range[n - 1] + (range[n - 1] - range[n - 2]) : range[index];
            if (high > low) {
                fraction = Math.min(1, Math.max(0, (v - low) / (high - low)));
            }
        }
        double center = segmentWidth * (index + fraction);
        return Math.max(0, Math.min(width - ballSize, center - ballSize / 2.0));
    }

    public static double computeBallOffset(double value, int decimal, double[] range, double width, int ballSize) {
        return calculateOffset(value, decimal, range, width, ballSize);
    }

    /** Moves the view x pixels right of its laid-out place. */
    public static void setViewOffset(float x, View view) {
        view.setTranslationX(x);
    }

    public static void setTranslationX(float x, View view) {
        setViewOffset(x, view);
    }

    public static void setViewOffsetX(float x, View view) {
        setViewOffset(x, view);
    }

    public static void setLeftPosition(float x, View view) {
        setViewOffset(x, view);
    }

    /** A new height record (type 2, mode 0) of the account, not yet synced, with a fresh id. */
    public static ICAFHeight createHeight() {
        ICAFHeight height = new ICAFHeight();
        height.setData_id(WeightUtils.md5Hex(UUID.randomUUID().toString()));
        height.setApp_ver("1.0.8");
        height.setSyncState(1);
        height.setAccount_id(ICAFCommonlyCenter.getInstance().getLongAccountID());
        height.setType(2);
        height.setMode(0);
        return height;
    }

    /** Copies the user's profile into the record; no user leaves it as it is. */
    public static void fillUserInfo(ICAFHeight height, ICAFUser user) {
        if (user == null) {
            return;
        }
        height.setUid(user.getUid());
        height.setWeight(user.getWeight());
        height.setHeight(user.getHeight());
        height.setBirthday(user.getBirthday());
        height.setPeople_type(user.getPeople_type());
        height.setSex(user.getSex());
    }

    /**
     * Fills the record from a ruler reading: the distance (hundredths of a cm), cm and in values,
     * precisions and time, the device (when known) and the active user.
     */
    public static void fillHeight(ICAFHeight height, ICAFDevice device, RulerData data) {
        height.setDistance(data.distance);
        height.setDistance_cm(data.distanceCm);
        height.setDistance_in(data.distanceIn);
        height.setPrecision_cm(data.precisionCm);
        height.setPrecision_in(data.precisionIn);
        height.setMeasure_time(data.time > 0 ? data.time : System.currentTimeMillis() / 1000L);
        if (device != null) {
            height.setDevice_id(device.getDevice_id());
        }
        fillUserInfo(height, ICAFCommonlyCenter.getInstance().getUserActive());
    }
}
