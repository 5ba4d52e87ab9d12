/*
 * Shows the recently used foods from ICAFCommonlyCenter, or a no-data message when that list is
 * null or empty. refreshRecentList runs from initData, and the hosting activity also calls it when
 * a recent-food query result arrives. It does nothing until initView has set noDataLayout.
 */
package cn.galvilio.ui.scale_kitchen.library;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFRecentFoodAdapter;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;

import java.util.List;

import calnorix.UiCallbackDispatcher;

/** 最近使用的食物记录 */
public class ICAFLorleRiaFoodCategoryRecentFragment extends ICAFBaseFragment {
    public RecyclerView recyclerView;
    public ICAFRecentFoodAdapter recentAdapter;
    public ICMHistoryNoDataLayout noDataLayout;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_food_category_food_recent;
    }

    @Override
    public final void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_food_category);
        noDataLayout = contentView.findViewById(R.id.V_no_data_layout);
    }

    @Override
    public final void initData() {
        refreshRecentList();
    }

    public final void refreshRecentList() {
        List<ICAFRecentFood> recentFoodList = ICAFCommonlyCenter.getInstance().getFoodRecentUse();

        // Calls made before initView leave both views untouched, because noDataLayout is still
        // null then.
        if (noDataLayout != null) {

            if (recentFoodList == null || recentFoodList.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
                // INVISIBLE hides the list but keeps its space, so switching between the list and
                // the message does not shift the layout.
                recyclerView.setVisibility(View.INVISIBLE);
                noDataLayout.setMessage(AppUtil.getTranslatedString(R.string.frame_history_no_data));
            } else {
                noDataLayout.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter and its click dispatcher are created once, on the first non-empty
                // result.
                if (recentAdapter == null) {
                    recentAdapter = new ICAFRecentFoodAdapter(requireContext(), recentFoodList);
                    recentAdapter.itemClickListener = new UiCallbackDispatcher(this, 12);
                    recyclerView.setAdapter(recentAdapter);
                } else {
                    // Later non-empty results replace the adapter's items, and the existing click
                    // dispatcher stays attached.
                    recentAdapter.setItems(recentFoodList);
                }
            }
        }
    }
}
