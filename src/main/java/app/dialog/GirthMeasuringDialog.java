/*
 * Bottom sheet shown while a girth device reports readings, ending with a Lottie OK animation. The
 * OK animation listener calls finishMeasuring when the animation ends with resultReady set, or
 * when it is cancelled outside resetAnimation. finishMeasuring hides the animation, redraws the
 * values, dismisses if asked, then makes the host receiver layout commit the reading and move to
 * the next unmeasured option. resetAnimation raises the resetting flag around its cancel so that
 * cancel never finishes a measurement. The listener must be a UiCallbackDispatcher whose target is
 * an ICMGirthDeviceReceiverLayout.
 */
package app.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.banner.GirthBannerItem;
import app.girth.GirthOptionState;
import app.listeners.ClickDispatcher2;
import app.log.XLogger;
import app.util.WeightUtils;

import calnorix.UiCallbackDispatcher;

import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_girth.custom.ICAFGirthMeasureDetailBannerAdapter;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ruler_girth.ICMGirthDeviceReceiverLayout;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;
import cn.galvilio.uikit.rulser_height.ICMHeightRulerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.galvilio.bannerview.BannerViewPager;

/**
 * Bottom dialog showing a girth measurement from the device: part name, value, unit and ruler.
 */
public final class GirthMeasuringDialog extends Dialog {
    public static final int DEFAULT_STATE = 0;

    public final View dot1;
    public final View dot2;
    public final View dot3;
    public final BannerViewPager<GirthBannerItem> bannerPager;
    public final ICMCommonTextView partNameText;
    public final ICMCommonTextView valueText;
    public final ICMCommonTextView unitText;
    public final ICMHeightRulerLayout rulerLayout;
    public final LottieAnimationView okAnimation;

    /**
     * Unit code used for both the value text, the unit name and the ruler scale.
     */
    public int unit;
    /**
     * Raw integer reading; updateValueViews turns it into text and ruler position using digits.
     */
    public int currentValue;
    /**
     * Set by the caller; finishMeasuring dismisses once and clears it.
     */
    public boolean dismissPending = false;
    /**
     * Lets an animation end finish the measurement; both finishMeasuring and resetAnimation clear
     * it.
     */
    public boolean resultReady = false;
    /** True while resetAnimation cancels the OK animation. */
    private boolean resetting = false;

    public ICAFGirthMeasureDetailBannerAdapter bannerAdapter;
    /** type id of the body part the banner shows */
    public int lastTypeId;
    public GirthMeasureListener listener;
    /**
     * While null, updateValueViews does nothing.
     */
    public ICAFGirthOption currentOption;
    /**
     * Must be set before updateValueViews, which passes it to both formatting and conversion.
     */
    public int[] digits;
    public int precision;

    public GirthMeasuringDialog(Context ctx, ICAFModuleThemeParams theme) {
        super(ctx, theme.getThemeDialogResID());

        setContentView(R.layout.icm_dialog_bottom_girth_device_measuring);

        Window w = getWindow();
        w.setLayout(-1, -2);
        w.setGravity(Gravity.BOTTOM);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setWindowAnimations(R.style.ic_bottom_dialog_style);

        LinearLayoutCompat indexContainer = (LinearLayoutCompat) findViewById(R.id.banner_index);
        this.dot1 = findViewById(R.id.dot_1);
        this.dot2 = findViewById(R.id.dot_2);
        this.dot3 = findViewById(R.id.dot_3);
        this.bannerPager = (BannerViewPager) findViewById(R.id.banner_view);
        AppCompatImageView closeBtn = (AppCompatImageView) findViewById(R.id.iv_girth_close);
        this.partNameText = (ICMCommonTextView) findViewById(R.id.tv_girth_part_name);
        this.valueText = (ICMCommonTextView) findViewById(R.id.tv_girth_value);
        this.unitText = (ICMCommonTextView) findViewById(R.id.tv_girth_value_unit);
        this.rulerLayout = (ICMHeightRulerLayout) findViewById(R.id.v_ruler_layout);
        this.okAnimation = (LottieAnimationView) findViewById(R.id.av_girth_ok);

        // INVISIBLE keeps the animation's space, so the sheet does not change height when it
        // plays.
        this.okAnimation.setVisibility(View.INVISIBLE);

        // Action code 19 selects the close behaviour inside the dispatcher.
        closeBtn.setOnClickListener(new ClickDispatcher2(this, 19));

        this.rulerLayout.setGirthLargerColor(theme.getThemeColor());

        this.okAnimation.addAnimatorListener(new android.animation.Animator.AnimatorListener() {
            private final GirthMeasuringDialog measuringDialog = GirthMeasuringDialog.this;

            @Override
            public final void onAnimationEnd(Animator aj) {
                GirthMeasuringDialog dialog = this.measuringDialog;

                XLogger.logVerbose("RULER_GIRTH", "ICMBottomGirthDeviceMeasuringDialog",
                    "onAnimationEnd()"
                );

                // Lottie also reports an end after each cancel, and finishing resets (cancels) the
                // animation: only a result still waiting is finished.
                if (dialog.resultReady) {
                    GirthMeasuringDialog.finishMeasuring(dialog);
                }
            }

            @Override
            public final void onAnimationCancel(Animator aj) {
                GirthMeasuringDialog dialog = this.measuringDialog;

                XLogger.logVerbose("RULER_GIRTH", "ICMBottomGirthDeviceMeasuringDialog",
                    "onAnimationCancel()"
                );

                // A cancel finishes the measurement only while still animating or with a result
                // ready, and never from resetAnimation; otherwise it only logs.
                if (!dialog.resetting && (dialog.okAnimation.isAnimating() || dialog.resultReady)) {
                    GirthMeasuringDialog.finishMeasuring(dialog);
                }
            }

            @Override
            public final void onAnimationRepeat(Animator aj) {
                XLogger.logVerbose("RULER_GIRTH", "ICMBottomGirthDeviceMeasuringDialog",
                    "onAnimationRepeat()"
                );
            }

            @Override
            public final void onAnimationStart(Animator aj) {
                XLogger.logVerbose("RULER_GIRTH", "ICMBottomGirthDeviceMeasuringDialog",
                    "onAnimationStart()"
                );
            }
        });
    }

    /**
     * Runs when the OK animation finishes or is cancelled. It hides the animation, refreshes the
     * text and ruler from the current fields, and dismisses if a dismiss was requested. It then
     * advances the host layout through the option list. The steps run in this order so the final
     * value is drawn before the host switches options.
     */
    public static void finishMeasuring(GirthMeasuringDialog dialog) {
        dialog.okAnimation.setVisibility(View.INVISIBLE);
        dialog.updateValueViews();

        if (dialog.dismissPending) {
            dialog.dismiss();
            dialog.dismissPending = false;
        }

        // Cleared before the host work so a later end callback does not run this a second time.
        dialog.resultReady = false;

        if (dialog.listener != null) {
            // Throws ClassCastException if the listener is not a UiCallbackDispatcher or its
            // target is not a receiver layout.
            ICMGirthDeviceReceiverLayout layout =
                (ICMGirthDeviceReceiverLayout) ((UiCallbackDispatcher) dialog.listener).target;
            layout.isDismiss = true;
            GirthOptionState state = layout.girthCenter;

            if (state.currentOption != null) {
                // A result of -1 skips the search, so nextItem stays null and select receives
                // null.
                int currentIdx = state.getCurrentIndex();
                ICAFGirthOption nextItem = null;

                // Look for the next option with show type 0, wrapping around the list
                if (currentIdx != -1) {
                    // Offset counts how many other options were tried and stops at size - 1, so
                    // the current option is never rechecked. With 4 options and current index 2,
                    // indices 3, 0 and 1 are tried. With a single option, nothing is tried.
                    int offset = 0;
                    while (true) {
                        if (offset >= state.deviceOptions.size() - 1) {
                            break;
                        }

                        currentIdx++;

                        if (currentIdx > state.deviceOptions.size() - 1) {
                            currentIdx = 0;
                        }

                        if (((ICAFGirthOption) state.deviceOptions.get(currentIdx)).getnShowType() == 0) {
                            nextItem = (ICAFGirthOption) state.deviceOptions.get(currentIdx);
                            break;
                        }

                        offset++;
                    }
                }

                // The temporary reading becomes the stored value, and show type 1 keeps this
                // option out of later searches, which only accept show type 0.
                ICAFGirthOption selectedRef = state.currentOption;
                selectedRef.setnNewValue(selectedRef.getnTempValue());
                state.currentOption.setnShowType(1);
                state.select(nextItem);
            }

            // The host is notified and redrawn after the selection changes, so its views reflect
            // the newly selected option.
            ICMGirthMeasuringContentLayout.OnSetDataListener setListener = layout.onSetDataListener;
            if (setListener != null) {
                setListener.onSetData();
            }

            layout.refreshAdapters();
            layout.updateMeasureState(state.millimeter, false);
        }
    }

    /** Stops and hides the OK animation while the reading is not final. */
    public final void resetAnimation() {
        this.resultReady = false;
        // The flag covers only the cancel call; onAnimationCancel sees it and skips finishing. The
        // finally block clears it even if the cancel throws. resultReady was cleared first, so the
        // end callback that follows the cancel does not finish either.
        this.resetting = true;
        try {
            this.okAnimation.cancelAnimation();
        } finally {
            this.resetting = false;
        }
        this.okAnimation.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws the part name, formatted value, unit name and ruler position from currentOption,
     * currentValue, unit and digits; it returns without changes when no option is set.
     */
    public final void updateValueViews() {
        if (this.currentOption == null) {
            return;
        }

        String partName = this.currentOption.getRulerCustomInfo().getType_name();

        this.partNameText.setText(partName);

        String valText = WeightUtils.formatWeightValue(true, this.currentValue, this.unit, this.digits);

        this.valueText.setText(valText);

        String unitStr = WeightUtils.getHeightUnitName(this.unit);

        this.unitText.setText(unitStr);

        // Converts the raw integer into the double the ruler scale expects, using the same digits
        // as the text so both agree.
        double rVal = WeightUtils.convertWeightValue(digits, (long) this.currentValue, unit);

        int u = this.unit;

        this.rulerLayout.setupRuler(rVal, u);
    }

    /**
     * Declares no methods; finishMeasuring casts the listener to a concrete dispatcher type
     * instead.
     */
    public interface GirthMeasureListener {
    }
}
