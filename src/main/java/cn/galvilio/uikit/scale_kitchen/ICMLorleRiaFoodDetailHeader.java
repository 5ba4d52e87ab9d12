/*
 * Fills a food-detail header with the food's name, an amount line, and its category's name and
 * icon. Every constructor inflates the layout and looks up the child views first, so bindFood
 * writes into views that already exist. bindFood chooses between a fixed per-100g label and a
 * time-plus-weight label, then takes the icon from a loaded image or a bundled resource.
 */
package cn.galvilio.uikit.scale_kitchen;

import app.util.WeightUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

import image.ImageLoader;

public class ICMLorleRiaFoodDetailHeader
        extends RelativeLayout {

    public AppCompatImageView foodImage;
    public ICMCommonTextView nameView;
    public ICMCommonTextView containView;
    public ICMCommonTextView categoryView;

    /**
     * Holds the mode from the last bindFood call; it is written there and read straight after to
     * choose the amount text.
     */
    public boolean per100g;

    public ICMLorleRiaFoodDetailHeader(Context context) {
        super(context);
        inflateViews(context);
    }

    public ICMLorleRiaFoodDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public ICMLorleRiaFoodDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.icm_view_kitchen_food_detail_header, this, true);
        foodImage = root.findViewById(R.id.iv_food);
        nameView = root.findViewById(R.id.tv_food_name);
        categoryView = root.findViewById(R.id.tv_food_category);
        containView = root.findViewById(R.id.tv_food_contain);
    }

    public void setData(Object data) {

    }
    public final void bindFood(final ICAFFood food,final boolean per100g) {
        // The instanceof test is false for null, so a null food returns here and leaves every view
        // unchanged.
        if (!(food instanceof ICAFFood)) return;
        this.per100g = per100g;
        nameView.setText(food.getName());
        if (this.per100g) {
            containView.setText("100g");
        } else {
            StringBuffer containBuffer = new StringBuffer();
            // Builds the amount line as the formatted time, three spaces, then the weight followed
            // directly by the unit name; a weight of 150 gives the time, three spaces, and "150"
            // joined to the unit name.
            containBuffer.append(WeightUtils.formatDateTime(food.getTime()));
            containBuffer.append("   ");
            containBuffer.append(food.getWeight());
            containBuffer.append(WeightUtils.getKitchenUnitName(food.getUnit()));
            containView.setText(containBuffer.toString());
        }

        // If no category is found, the category text and image keep whatever they showed before.
        ICAFFoodCategory category = WeightUtils.findFoodCategory(food);
        if (category != null) {
            categoryView.setText(category.getName());
            // A non-null icon is loaded through ImageLoader; otherwise the category's bundled
            // drawable resource is set directly.
            if (category.getIcon() != null) {
                ImageLoader.loadImage(getContext(), category.getIcon(), foodImage);
            }else {
                foodImage.setImageResource(category.getIconResource());
            }
        }
    }
}
