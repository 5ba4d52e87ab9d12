/*
 * Shows the current height reading: a value and unit, a measure time, a ruler, a connection status
 * and a save button. A live reading is preferred over a saved one. refreshViews redraws every part
 * from that height, connectStatus and unitHeight. setConnectStatusView and setUnitHeight store
 * their value and then refresh. liveHeight and savedHeight are plain fields, so a change to them
 * shows only at the next refresh.
 */
package cn.galvilio.uikit.rulser_height;

import app.util.WeightUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;

import drawable.DrawableUtils;

public class ICMHeightMeasuringLayout extends RelativeLayout {

    public ICMTextButton saveButton;
    public AppCompatImageView editIcon;
    public ICMCommonTextView valueText;
    public ICMCommonTextView unitText;
    public ICMCommonTextView measureTimeText;
    public ICMConnectStatusLayout connectStatusLayout;
    public ICMHeightRulerLayout rulerLayout;

    /**
     * Passed unchanged to the connect status layout on each refresh.
     */
    public int connectStatus = 1005;
    public ICAFHeight liveHeight;
    public ICAFHeight savedHeight;
    /**
     * Read once from ICAFCommonlyCenter when the view is built, and replaced by setUnitHeight. It
     * picks the ruler mode and the formatting of the shown value.
     */
    public int unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();

    public ICMHeightMeasuringLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMHeightMeasuringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMHeightMeasuringLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_height_measuring_layout, this, true);
        this.valueText = view.findViewById(R.id.tv_height_value);
        this.unitText = view.findViewById(R.id.tv_height_unit_cm);
        this.saveButton = view.findViewById(R.id.bt_save);
        this.editIcon = view.findViewById(R.id.iv_height_edit);
        this.measureTimeText = view.findViewById(R.id.tv_height_measure_time);
        this.connectStatusLayout = view.findViewById(R.id.v_connect_status_layout);
        this.rulerLayout = view.findViewById(R.id.v_ruler_layout);
        // Needs the children found above: valueText, measureTimeText, unitText and saveButton are
        // used without null checks.
        refreshViews();
        int themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();
        this.editIcon.setBackgroundDrawable(DrawableUtils.createRoundDrawable(themeColor, ViewUtils.dpToPx(8.0f)));
        this.saveButton.setBgColor(themeColor);
        this.unitText.setText(AppUtil.getTranslatedString(R.string.unit_height_cm));
        this.saveButton.setText(AppUtil.getTranslatedString(R.string.common_save));
    }

    /**
     * The edit icon and save button share one listener, and the same listener is passed on to the
     * connect status layout for its own views.
     */
    public void setViewsOnClickListener(View.OnClickListener listener) {
        DrawableUtils.setOnClickListeners(listener, this.editIcon, this.saveButton);
        this.connectStatusLayout.setViewsOnClickListener(listener);
    }

    /**
     * Does nothing; the shown height comes from the liveHeight and savedHeight fields.
     */
    public void setData(Object data) {
    }

    public void setConnectStatusView(int status) {
        this.connectStatus = status;
        refreshViews();
    }

    public void setUnitHeight(int unit) {
        this.unitHeight = unit;
        refreshViews();
    }

    /**
     * Both heights start null, so the first refresh puts the ruler at 0, shows an empty time and
     * disables saving. The unit label is shown only when unitHeight is 1, and saving is enabled
     * only while a live reading exists.
     */
    public final void refreshViews() {
        if (this.connectStatusLayout != null) {
            this.connectStatusLayout.setConnectStatusView(this.connectStatus);
        }
        if (this.rulerLayout != null) {
            this.rulerLayout.setupRulerWithFormatter(getRulerValue(), this.unitHeight);
        }
        this.valueText.setText(getRulerShowValue());
        this.measureTimeText.setText(getRulerShowMeasureTime());
        this.unitText.setVisibility(this.unitHeight == 1 ? View.VISIBLE : View.GONE);
        this.saveButton.setEnabled(this.liveHeight != null);
    }

    /**
     * Converts the stored distance to the current unit using the height's cm and inch precisions.
     * It returns 0 when there is no height, which is the ruler's minimum.
     */
    private double getRulerValue() {
        ICAFHeight efficientHeight = getEfficientHeight();
        if (efficientHeight != null) {
            return WeightUtils.convertWeightValue(WeightUtils.precisionArray(efficientHeight.getPrecision_cm(), efficientHeight.getPrecision_in()), efficientHeight.getDistance(), this.unitHeight);
        }
        return 0.0d;
    }

    private String getRulerShowValue() {
        return WeightUtils.formatHeightDistance(getEfficientHeight(), this.unitHeight);
    }

    /**
     * A live reading always wins over a saved one; the result is null when neither is set.
     */
    private ICAFHeight getEfficientHeight() {
        if (this.liveHeight != null) {
            return this.liveHeight;
        }
        if (this.savedHeight != null) {
            return this.savedHeight;
        }
        return null;
    }

    /**
     * The text is empty when there is no height or its measure time is not positive.
     */
    private String getRulerShowMeasureTime() {
        ICAFHeight efficientHeight = getEfficientHeight();
        return efficientHeight != null && efficientHeight.getMeasure_time() > 0 ? WeightUtils.formatDateTime(efficientHeight.getMeasure_time()) : "";
    }
}
