/*
 * Shows the categories from WeightUtils.getFoodCategories in a three-column vertical staggered
 * grid. The first initData creates the adapter and its click handler. Later calls only replace the
 * adapter's items.
 */
package cn.galvilio.ui.scale_kitchen.library;

import app.util.WeightUtils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.route.PageRouter;

import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;

public class ICAFLorleRiaFoodCategoryAllFragment extends ICAFBaseFragment {
    public static final int FIRST_POSITION = 0;

    public RecyclerView recyclerView;
    public ICAFLorleRiaFoodCategoryAdapter categoryAdapter;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_food_category_all;
    }

    @Override
    public final void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_food_category);
        // Three spans means three category cells per row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    public final void initData() {
        ArrayList categories = WeightUtils.getFoodCategories();
        // The click listener is attached only when the adapter is first created, so later
        // refreshes keep it.
        if (categoryAdapter == null) {
            categoryAdapter = new ICAFLorleRiaFoodCategoryAdapter(getContext(), categories);
            // A tapped category opens its food list, which reads the category from this extra.
            categoryAdapter.itemClickListener = (holder, position) -> PageRouter.createPostcard("/ic_common/page/device_scale_kitchen_category_food_search")
                    .withSerializable("PAGE_TRANSPORT_FOOD_CATEGORY_DATA", (ICAFFoodCategory) categoryAdapter.getItem(position)).navigation();
            recyclerView.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.setItems(categories);
        }
    }
}
