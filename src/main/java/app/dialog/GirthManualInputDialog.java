/*
 * Reuses the device-measuring bottom layout as a sheet for entering a girth value by hand. The
 * animation view and dot indicator are hidden, and the OK button starts disabled. Both ruler
 * callbacks feed applyRulerValue, which converts the reading to the stored integer, enables OK
 * only for a positive result and redraws the value text. The OK and close clicks go to dispatcher
 * objects with action codes 16 and 17.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.banner.GirthBannerItem;
import app.listeners.ViewClickHandler;
import color.ColorUtils;
import app.ui.click.ViewClickDispatcher;
import app.util.WeightUtils;
import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_girth.custom.ICAFGirthMeasureDetailBannerAdapter;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;
import cn.galvilio.uikit.rulser_height.ICMHeightRulerLayout;

import com.galvilio.bannerview.BannerViewPager;

/**
 * Dialog for manually entering a girth measurement value.
 */
public final class GirthManualInputDialog extends Dialog {
    public static final int DEFAULT_MODE = 0;

    public final ICMCommonTextView partNameText;
    public final ICMCommonTextView valueText;
    public final ICMCommonTextView unitText;
    public final ICMHeightRulerLayout rulerLayout;
    public final BannerViewPager<GirthBannerItem> bannerPager;
    public final ICMTextButton okButton;

    /**
     * Starts at 1, which applyRulerValue handles with the ×100 branch; any other value takes the
     * divide-by-3937 branch.
     */
    public int unitSystem = 1;
    /**
     * Written only by applyRulerValue; while it is 0 or negative the OK button stays disabled.
     */
    public int value;
    public int tempValue;
    public final int[] digits;
    public ManualInputListener listener;
    public ICAFGirthMeasureDetailBannerAdapter bannerAdapter;
    /** type id of the body part the banner shows */
    public int partTypeId;

    public GirthManualInputDialog(Context ctx, ICAFModuleThemeParams theme) {
        super(ctx, theme.getThemeDialogResID());

        // Default digits
        this.digits = WeightUtils.defaultPrecisions();

        // Same layout as GirthMeasuringDialog, so views that only make sense for device readings
        // are hidden below.
        setContentView(R.layout.icm_dialog_bottom_girth_device_measuring);

        android.view.Window w = getWindow();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the transparent background
        // lets the layout's own shape show at the bottom edge.
        w.setLayout(-1, -2);
        w.setGravity(Gravity.BOTTOM);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setWindowAnimations(R.style.ic_bottom_dialog_style);

        // Local variable for container
        LinearLayoutCompat indexContainer = (LinearLayoutCompat) findViewById(R.id.banner_index);

        findViewById(R.id.dot_1);
        findViewById(R.id.dot_2);
        findViewById(R.id.dot_3);

        AppCompatImageView closeBtn = (AppCompatImageView) findViewById(R.id.iv_girth_close);
        AppCompatImageView partIcon = (AppCompatImageView) findViewById(R.id.iv_girth_part_icon);

        this.partNameText = (ICMCommonTextView) findViewById(R.id.tv_girth_part_name);
        this.valueText = (ICMCommonTextView) findViewById(R.id.tv_girth_value);
        this.unitText = (ICMCommonTextView) findViewById(R.id.tv_girth_value_unit);
        this.rulerLayout = (ICMHeightRulerLayout) findViewById(R.id.v_ruler_layout);
        this.bannerPager = (BannerViewPager) findViewById(R.id.banner_view);

        // Hide animation view
        findViewById(R.id.av_girth_ok).setVisibility(View.GONE);

        partIcon.setImageResource(R.drawable.ic_icm_girth_item_status_manual_edit);
        this.valueText.setTextColor(ColorUtils.getColor(R.color.icm_black_4d4d));
        this.unitText.setTextColor(ColorUtils.getColor(R.color.icm_black_4d4d));

        this.okButton = (ICMTextButton) findViewById(R.id.bt_ok);
        this.okButton.setVisibility(View.VISIBLE);
        this.okButton.setText(AppUtil.getTranslatedString(R.string.common_ok));
        this.okButton.setBgColor(theme.getThemeColor());
        // Disabled until the ruler reports a value that converts to more than 0.
        this.okButton.setEnabled(false);
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout height matches the
        // device dialog.
        indexContainer.setVisibility(View.INVISIBLE); // Hide indicators

        // The integer passed to each dispatcher selects which action it runs for this dialog.
        this.okButton.setOnClickListener(new ViewClickDispatcher(this, 16));
        closeBtn.setOnClickListener(new ViewClickHandler(this, 17));

        // Ruler top margin
        ViewGroup.MarginLayoutParams params =
            (LinearLayoutCompat.LayoutParams) this.rulerLayout.getLayoutParams();
        // The cast needs the ruler's parent to be a LinearLayoutCompat, otherwise
        // ClassCastException; 35 dp is converted to pixels for the current density.
        params.topMargin = ViewUtils.dpToPx(35.0f);
        this.rulerLayout.setLayoutParams(params);

        this.rulerLayout.setGirthLargerColor(theme.getThemeColor());

        // Both callbacks use the same conversion, so the text follows the ruler while dragging and
        // the final choice settles on the same number.
        ICMRulerSelectView.OnChooseResulterListener rulerListener = new ICMRulerSelectView.OnChooseResulterListener() {
            private final GirthManualInputDialog dialog = GirthManualInputDialog.this;

            @Override
            public final void onResultChosen(String str) {
                GirthManualInputDialog.applyRulerValue(this.dialog, str);
            }

            @Override
            public final void onValueChanged(String s) {
                GirthManualInputDialog.applyRulerValue(this.dialog, s);
            }
        };

        this.rulerLayout.rulerView.setOnChooseResulterListener(rulerListener);
        this.rulerLayout.rulerView.setStopScroll(false);
    }

    /**
     * Stores the ruler reading as an int. With unitSystem 1, "85.5" gives 8550; otherwise "33.5"
     * gives 33.5 / 3937 × 1000000 = 8509.02, stored as 8509. The value is rounded, so "0.29" × 100 =
     * 28.999… becomes 29.
     */
    public static void applyRulerValue(GirthManualInputDialog dialog, String str) {
        double dVal = WeightUtils.parseDoubleSafe(str);

        // Unit conversion of the ruler reading to the stored value
        double multiplier;
        if (dialog.unitSystem == 1) {
            multiplier = 100.0;
        } else {
            dVal = dVal / 3937.0;
            multiplier = 1000000.0;
        }

        // Math.round returns a long; the int cast keeps only the low 32 bits if a reading converts
        // beyond int range.
        dialog.value = (int) Math.round(dVal * multiplier);

        // A zero reading, or a string that parses to 0, disables OK again after a positive value
        // had enabled it.
        dialog.okButton.setEnabled(dialog.value > 0);

        // Formatting uses a fresh set of default precisions, not the digits field.
        String formatted = WeightUtils.formatWeightValue(true, dialog.value, dialog.unitSystem, WeightUtils.defaultPrecisions());

        dialog.valueText.setText(formatted);
    }

    /**
     * Declares no methods; only its type is used for the listener field.
     */
    public interface ManualInputListener {
    }
}
