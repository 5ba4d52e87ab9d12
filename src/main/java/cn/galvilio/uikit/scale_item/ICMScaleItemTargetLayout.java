/*
 * Displays a user's target weight and target body-fat value on a clickable card. initView inflates
 * the card and sets the title and both labels once from translated strings, so the labels keep
 * that text for the life of the view. setData reads both targets from an ICAFUser and formats them
 * for display, and setRlTargetOnClickListener makes the whole card container respond to clicks.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.WeightUtils;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMScaleItemTargetLayout extends RelativeLayout {
    public RelativeLayout targetContainer;
    public ICMCommonTextView titleView;
    public ICMCommonTextView weightNameView;
    public ICMCommonTextView weightValueView;
    public ICMCommonTextView weightUnitView;
    public ICMCommonTextView bfrNameView;
    public ICMCommonTextView bfrValueView;
    public ICMCommonTextView bfrUnitView;

    public ICMScaleItemTargetLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_target, this, true);
        targetContainer = rootView.findViewById(R.id.rl_scale_target);
        titleView = rootView.findViewById(R.id.tv_scale_target_title);
        weightNameView = rootView.findViewById(R.id.tv_scale_target_weight_name);
        weightValueView = rootView.findViewById(R.id.tv_scale_target_weight_value);
        weightUnitView = rootView.findViewById(R.id.tv_scale_target_weight_unit);
        bfrNameView = rootView.findViewById(R.id.tv_scale_target_bfr_name);
        bfrValueView = rootView.findViewById(R.id.tv_scale_target_bfr_value);
        bfrUnitView = rootView.findViewById(R.id.tv_scale_target_bfr_unit);

        // Runs once per view, so these labels do not follow a later language change until the view
        // is built again.
        titleView.setText(AppUtil.getTranslatedString(
                R.string.scale_weight_card_target));

        weightNameView.setText(AppUtil.getTranslatedString(
                R.string.scale_body_index_weight));
        bfrNameView.setText(AppUtil.getTranslatedString(
                R.string.scale_body_index_bfr_rate));
    }

    public ICMScaleItemTargetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemTargetLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Does nothing if the card container was not found, so a listener passed then is dropped.
     */
    public void setRlTargetOnClickListener(View.OnClickListener listener) {
        if (targetContainer == null) {
            return;
        }
        targetContainer.setOnClickListener(listener);
    }

    /**
     * Null and non-ICAFUser input are ignored. The weight uses the global weight unit read at call
     * time, while the body-fat value and its symbol always use unit type 4, whatever weight unit
     * is chosen. Each number is formatted with the same type as its unit symbol, so the shown
     * number and symbol stay matched.
     */
    public void setData(Object data) {
        if (data == null || !(data instanceof ICAFUser)) {
            return;
        }
        int type = ICAFCommonlyCenter.getInstance().getUnitWeight();
        ICAFUser user = (ICAFUser) data;
        double targetWeightValue = user.getDoubleTargetWeight();
        double targetBfrValue = user.getDoubleTargetPbf();
        weightUnitView.setText(WeightUtils.getWeightUnitSymbol(type));
        bfrUnitView.setText(WeightUtils.getWeightUnitSymbol(4));
        weightValueView.setText(WeightUtils.formatWeightValueStr(targetWeightValue, type));
        bfrValueView.setText(WeightUtils.formatWeightValueStr(targetBfrValue, 4));
    }
}
