/*
 * Shows the header of a scale measurement card: the weight with its unit, the measure time, an
 * edit icon and a connection-status area. Each constructor inflates the same layout into this view
 * and binds its children through initView, so the public view fields are ready once construction
 * ends. Callers then pass an ICAFWeight to setData, wire clicks through setViewsOnClickListener
 * and forward connection states to the nested ICMConnectStatusLayout.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import drawable.DrawableUtils;

import app.util.WeightUtils;

public class ICMScaleItemHeaderLayout extends RelativeLayout {
    public RelativeLayout weightContainer;
    public AppCompatImageView weightEditIcon;
    public ICMCommonTextView weightValueView;
    public ICMCommonTextView weightUnitView;
    public ICMCommonTextView timeView;
    public ICMConnectStatusLayout connectStatusLayout;

    public ICMScaleItemHeaderLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so rootView is this layout itself. The edit icon gets a
     * primary-colored background with 8dp corners, and the weight block starts at the 62dp top
     * gap.
     */
    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_body_fat_header, this, true);
        weightContainer = rootView.findViewById(R.id.rl_scale_header_weight);
        weightEditIcon = rootView.findViewById(R.id.iv_scale_header_weight_edit);
        weightValueView = rootView.findViewById(R.id.tv_scale_header_weight);
        weightUnitView = rootView.findViewById(R.id.tv_scale_header_weight_unit);
        timeView = rootView.findViewById(R.id.tv_scale_header_time);
        connectStatusLayout = rootView.findViewById(R.id.v_connect_status_layout);
        weightEditIcon.setBackgroundDrawable(
                DrawableUtils.createRoundedDrawable(ColorUtils.getColor(R.color.colorPrimary), ViewUtils.dpToPx(8.0f)));
        setWeightViewsGapTop(false);
    }

    /**
     * Passes the status straight through; the nested status layout decides what each status value
     * shows.
     */
    public void setConnectStatusView(int status) {
        connectStatusLayout.setConnectStatusView(status);
    }

    /**
     * One listener receives clicks from the edit icon and from the status layout's own views, so
     * it can tell them apart only by the view passed to it.
     */
    public void setViewsOnClickListener(View.OnClickListener listener) {
        DrawableUtils.bindClickListener(listener, weightEditIcon);
        connectStatusLayout.setViewsOnClickListener(listener);
    }

    /**
     * Null and anything that is not an ICAFWeight are ignored, leaving the old text in place. The
     * time is blank when measure_time is zero or negative. The unit is read from the global
     * ICAFCommonlyCenter setting at call time, so a unit change shows only after the next setData.
     */
    public void setData(Object data) {
        if (data == null || !(data instanceof ICAFWeight)) {
            return;
        }
        ICAFWeight weight = (ICAFWeight) data;
        timeView.setText(weight.getMeasure_time() > 0 ? WeightUtils.formatDateTime(weight.getMeasure_time()) : "");
        int type = ICAFCommonlyCenter.getInstance().getUnitWeight();
        weightValueView.setText(WeightUtils.formatWeightForDisplay(weight, type));
        weightUnitView.setText(WeightUtils.getWeightUnitSymbol(type));
    }

    /**
     * The cast requires weightContainer to sit in a LinearLayoutCompat in the inflated layout; any
     * other parent type throws ClassCastException here. true sets a 26dp top margin and false a
     * 62dp one, converted to pixels for the screen density.
     */
    public void setWeightViewsGapTop(boolean isRistScale) {
        LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) weightContainer.getLayoutParams();
        params.topMargin = ViewUtils.dpToPx(isRistScale ? 26.0f : 62.0f);
        weightContainer.setLayoutParams(params);
    }

    public ICMScaleItemHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
