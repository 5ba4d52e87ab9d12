/*
 * Lets the user pick which nutrition items are shown and in what order. initData splits the ids
 * into a shown list, taken from the saved settings, and a hidden list, holding the other ids among
 * the first 24. refreshAdapters binds both lists to their recyclers. Tapping a row's icon moves
 * that item to the other list and rebinds both, and dragging reorders the shown list. On back
 * press the shown ids are saved in their current order and a sort-response event is posted.
 */
package cn.galvilio.ui.scale_kitchen.custom;

import app.util.WeightUtils;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.page.response.ICAFPageKitchenNutritionSortResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.event.EventBus;

import app.log.XLogger;

import app.util2.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter registers the activity under this path, so it is opened by path rather than by class.
 */
@Route(path = "/ic_common/page/device_scale_kitchen_nutrition_set")
public class ICAFLorleRiaNutritionCustomSetActivity extends ICMInitBaseActivity
{
    public static final int DEFAULT_SORT_INDEX = 0;
    public RecyclerView showRecycler;
    public RecyclerView hideRecycler;
    // 用于显示的分类
    public final ArrayList<ICAFRvCommonInfo> showList = new ArrayList<>();
    /**
     * Stays null until the first refreshAdapters call, which uses that null to decide whether to
     * build the adapter or only pass it new items.
     */
    public ICAFLorleRiaNutritionCustomSetAdapter showAdapter;
    // 用于隐藏的分类
    public final ArrayList<ICAFRvCommonInfo> hideList = new ArrayList<>();
    public ICAFLorleRiaNutritionCustomSetAdapter hideAdapter;

    @Override
    public final int getLayoutId()
    {
        return R.layout.icm_activity_scale_weight_index_setting;
    }

    @Override
    public final void initView()
    {
        showRecycler = findViewById(R.id.rcy_show);
        hideRecycler = findViewById(R.id.rcy_hide);
        ICMTitleBar toolBar = findViewById(R.id.tool_bar);
        toolBar.setTitle(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_edit));
        toolBar.leftTextView.setTextSize(17);
        toolBar.getTitleView().setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState)
    {
        // Clearing first means a second initData call rebuilds the lists instead of appending
        // duplicates.
        showList.clear();
        List<Integer> settings = WeightUtils.getNutritionSettings();
        showList.addAll(WeightUtils.buildRvInfos(settings));

        hideList.clear();
        Integer[] ids = WeightUtils.getNutritionIds();
        // Hidden ids are every id in the first 24 of the id array that is missing from the saved
        // settings, kept in id-array order. For example, if the settings hold 1, 2 and 3, the
        // hidden list gets the other 21 of those ids.
        List<Integer> settingList = WeightUtils.getNutritionSettings();
        List<Integer> hideIds = new ArrayList<>();
        // The fixed bound needs getNutritionIds to return at least 24 entries, or ids[i] throws.
        for (int i = 0; i < 24; i++)
        {
            Integer id = ids[i];
            if (!settingList.contains(id))
            {
                hideIds.add(id);
            }
        }
        hideList.addAll(WeightUtils.buildRvInfos(hideIds));
        refreshAdapters();
    }

    public final void refreshAdapters()
    {
        // The first call builds the adapters, layout managers and listeners; later calls only hand
        // each adapter its updated list.
        if (showAdapter == null)
        {
            showAdapter = new ICAFLorleRiaNutritionCustomSetAdapter(this, showList, true);
            showRecycler.setLayoutManager(new LinearLayoutManager(this));
            showRecycler.setAdapter(showAdapter);
            // The drag helper is attached only to the shown recycler, so only shown items can be
            // reordered.
            ICAFNutritionCustomSetItemDragCallback callback = new ICAFNutritionCustomSetItemDragCallback(showAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(showRecycler);
            // a removed item moves to the hidden list
            showAdapter.onItemClickListener = item -> {
                ICAFRvCommonInfo info = (ICAFRvCommonInfo) item;
                showList.remove(info);
                hideList.add(info);
                refreshAdapters();
            };
        }
        else
        {
            showAdapter.setItems(showList);
        }

        if (hideAdapter == null)
        {
            hideAdapter = new ICAFLorleRiaNutritionCustomSetAdapter(this, hideList, false);
            hideRecycler.setLayoutManager(new LinearLayoutManager(this));
            hideRecycler.setAdapter(hideAdapter);
            // an added item moves to the shown list
            hideAdapter.onItemClickListener = item -> {
                ICAFRvCommonInfo info = (ICAFRvCommonInfo) item;
                hideList.remove(info);
                showList.add(info);
                refreshAdapters();
            };
        }
        else
        {
            hideAdapter.setItems(hideList);
        }
    }

    @Override
    public final void onBackPressed()
    {
        // When saving fails the back press is consumed and the screen stays open.
        if (!saveSort())
        {
            return;
        }
        super.onBackPressed();
    }

    // returns false when the settings center is unavailable
    private boolean saveSort()
    {
        // The order of showList, including drag moves, becomes the saved sort order.
        List<Integer> ids = new ArrayList<>();
        for (ICAFRvCommonInfo show : showList)
        {
            ids.add(show.getId());
        }

        XLogger.logVerbose("SCALE_KITCHEN", TAG, "onBackPressed sort:" + ICAFJson.beanToJson(ids));
        ICAFCommonlyCenter commonlyCenter = ICAFCommonlyCenter.getInstance();
        // Saving goes ahead only when getInstance returns an instance, even though the write
        // itself goes through a static setter.
        if (commonlyCenter == null)
        {
            return false;
        }
        ICAFCommonlyCenter.setListNutritionSetting(ids);
        // The event is posted under the response class name, so listeners registered for that key
        // can reload the order.
        EventBus.getInstance().post(new ICAFPageKitchenNutritionSortResponse(), ICAFPageKitchenNutritionSortResponse.class.getName());
        return true;
    }
}
