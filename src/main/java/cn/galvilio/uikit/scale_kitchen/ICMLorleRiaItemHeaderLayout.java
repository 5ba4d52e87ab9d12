/*
 * Drives the kitchen scale's header card: connection status, live weight and unit, the food on the
 * plate with its category, and a save button. setData unpacks a FoodWeighing into the food,
 * weight, unit and stability fields, then calls refreshViews. refreshViews redraws every part from
 * those fields, so they must be set before any redraw. setViewsOnClickListener shares one
 * caller-supplied listener among the edit icon, the save button, the plate area and the status
 * layout.
 */
package cn.galvilio.uikit.scale_kitchen;

import app.food.FoodWeighing;
import app.util.WeightUtils;
import app.util2.AppUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.scale_item.ICMConnectStatusLayout;

import app.data.KitchenScaleData;

import image.ImageLoader;

import drawable.DrawableUtils;

public class ICMLorleRiaItemHeaderLayout
        extends RelativeLayout {

    public AppCompatImageView plateFoodView;
    public ICMCommonTextView nameView;
    public ICMCommonTextView categoryView;
    public AppCompatImageView headerEditView;
    public AppCompatImageView plateFoodAddView;
    public ICMCommonTextView valueView;
    public ICMCommonTextView unitView;
    public RelativeLayout plateLayout;
    public ICMConnectStatusLayout connectStatusLayout;
    public ICMTextButton saveButton;
    public ICMCommonTextView tipsView;
    public FoodWeighing plateData;
    public ICAFFood food;
    /**
     * The status code pushed to the status layout on every refreshViews. It starts at 1005, and no
     * method here changes it.
     */
    public int connectStatus = 1005;
    public KitchenScaleData plateState;

    public double weight;
    /**
     * Starts as the stored kitchen unit from the common settings and is replaced by the
     * FoodWeighing state on each setData. It picks the unit name and, at value 6, the font sizing.
     */
    public int unit;

    public ICMLorleRiaItemHeaderLayout(Context context) {
        super(context);
        unit = ICAFCommonlyCenter.getInstance().getUnitKitchen();
        inflateViews(context);
    }

    public ICMLorleRiaItemHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        unit = ICAFCommonlyCenter.getInstance().getUnitKitchen();
        inflateViews(context);
    }

    public ICMLorleRiaItemHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        unit = ICAFCommonlyCenter.getInstance().getUnitKitchen();
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_kiten_header, this, true);
        plateFoodView = root.findViewById(R.id.iv_kitchen_plate_food);
        headerEditView = root.findViewById(R.id.iv_kitchen_header_edit);
        plateFoodAddView = root.findViewById(R.id.iv_kitchen_plate_food_add);
        saveButton = root.findViewById(R.id.bt_save);
        nameView = root.findViewById(R.id.tv_food_name);
        plateLayout = root.findViewById(R.id.rl_kitchen_plate);
        categoryView = root.findViewById(R.id.tv_food_category);
        tipsView = root.findViewById(R.id.tv_add_food_tips);
        unitView = root.findViewById(R.id.tv_kitchen_unit);
        valueView = root.findViewById(R.id.tv_kitchen_food_value);
        connectStatusLayout = root.findViewById(R.id.v_connect_status_layout);

        headerEditView.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(ColorUtils.getColor(R.color.colorPrimaryKitchenScale), ViewUtils.dpToPx(8.f)));

        saveButton.setBgColor(ColorUtils.getColor(R.color.colorPrimaryKitchenScale));
        saveButton.setText(AppUtil.getTranslatedString(R.string.common_save));
    }

    public final void refreshViews() {
        connectStatusLayout.setConnectStatusView(connectStatus);
        String weightStr = WeightUtils.formatWeightDisplay(plateData);
        // Sizes are set only for unit 6, so any other unit keeps the sizes from earlier calls or
        // the layout. With unit 6, "1234.5" (6 characters) gets 40sp and 12sp, and "123.4" (5
        // characters) gets 66sp and 24sp.
        if (unit == 6) {
            // long values get a smaller font so they fit
            if (weightStr.length() > 5) {
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40.f);
                unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.f);
            } else {
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 66.f);
                unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.f);
            }
        }
        valueView.setText(weightStr);
        unitView.setText(WeightUtils.getKitchenUnitName(unit));
        // The unit label stops taking clicks while the status is 1006.
        unitView.setClickable(connectStatus != 1006);
        // With no food, saving is disabled and the add icon and translated tip invite the user to
        // add one.
        if (food == null) {
            categoryView.setText("");
            saveButton.setEnabled(false);
            plateFoodAddView.setVisibility(View.VISIBLE);
            tipsView.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_add_food_tips));
        } else {
            tipsView.setText("");
            // Saving needs a positive weight and a stabilized reading, so a weight of 0 keeps the
            // button disabled. This reads plateState, which setData fills from plateData.detail.
            saveButton.setEnabled(weight > 0 && plateState.stabilized);
            nameView.setText(food.getName());
            plateFoodAddView.setVisibility(View.INVISIBLE);
            ICAFFoodCategory category = WeightUtils.findFoodCategory(food);
            categoryView.setText(category.getName());
            if (category.getIcon() != null) {
                ImageLoader.loadImage(getContext(), category.getIcon(), plateFoodView);
            }else {
                plateFoodView.setImageResource(category.getIconResource());
            }
        }
    }

    /**
     * Changes only the status layout and not connectStatus, so the next refreshViews shows the
     * field's value again.
     */
    public void setConnectStatusView(int state) {
        connectStatusLayout.setConnectStatusView(state);
    }

    public void setData(Object data) {
        if (!(data instanceof FoodWeighing)) return;
        plateData = (FoodWeighing) data;
        food = plateData.food;
        weight = plateData.weight;
        // The FoodWeighing state replaces the unit that the constructor read from the common
        // settings.
        unit = plateData.state;
        plateState = plateData.detail;
        refreshViews();
    }

    public void setViewsOnClickListener(View.OnClickListener listener) {
        DrawableUtils.setOnClickListeners(
                listener,
                headerEditView,
                saveButton,
                plateLayout
        );
        connectStatusLayout.setViewsOnClickListener(listener);
    }
}
