/*
 * Binds ICAFFoodCategory items into category cells. Each cell shows an icon and the category name.
 * The icon is loaded by Glide from getIcon when that value is non-null, and otherwise comes from a
 * bundled resource via getIconResource.
 */
package cn.galvilio.ui.scale_kitchen.library;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

// 所有的分类条目
public class ICAFLorleRiaFoodCategoryAdapter extends RecyclerAdatper {


    public ICAFLorleRiaFoodCategoryAdapter(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public final int getLayoutId(int viewType) {
        return R.layout.icm_adapter_food_category;
    }

    @Override
    public final void bindItem(RecyclerHolder recyclerHolder, Object item, int i) {
        // Every item must be an ICAFFoodCategory, or this cast throws.
        ICAFFoodCategory foodCategory = (ICAFFoodCategory) item;
        if (foodCategory.getIcon() != null) {
            AppCompatImageView show = (AppCompatImageView) recyclerHolder.findView(R.id.iv_lib_food_logo);
            // Glide center-crops the image and shows the same drawable while it loads and when
            // loading fails.
            Glide.with(context)
                    .load(foodCategory.getIcon())
                    .centerCrop()
                    .placeholder(R.drawable.ic_food_category_holder_error)
                    .error(R.drawable.ic_food_category_holder_error)
                    .into(show);
        } else {
            // This fallback needs getIconResource to return a valid drawable id when there is no
            // icon.
            recyclerHolder.setImageRes(R.id.iv_lib_food_logo, foodCategory.getIconResource());
        }
        recyclerHolder.setText(R.id.tv_lib_food_name, foodCategory.getName());
    }
}
