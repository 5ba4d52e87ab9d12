/*
 * Lets the user choose and order the cards on the scale home page by splitting card ids into a
 * shown list and a hidden list. initData builds showList from the saved sort order and hideList
 * from the ids of AppUtil.createNumberList that the sort lacks, labelling each id through keyMap.
 * It then calls refreshData to bind both lists to their RecyclerViews. Tapping a row's icon moves
 * its item between the two lists and calls refreshData again, and the shown list also accepts drag
 * reordering. onBackPressed posts showList's ids as the 'AccountScaleCardSort' account setting
 * before closing.
 */
package cn.galvilio.ui.device.measure;

import app.listeners.HostDispatcher;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventBus;
import app.log.XLogger;
import color.ColorUtils;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ```
 * ICAFScaleHomeCardCustomSetActivity
 *
 * 继承自基础的初始化活动。
 * ```
 */
@Route(path = "/ic_common/page/device_scale_home_card_custom_set")
public class ICAFScaleHomeCardCustomSetActivity extends ICMInitBaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public RecyclerView showRecycler;
    public RecyclerView hideRecycler;
    public ICAFScaleHomeCardCustomSetAdapter showAdapter;
    public ICAFScaleHomeCardCustomSetAdapter hideAdapter;

    /**
     * These two lists are the state shared by initData, the click callbacks and onBackPressed;
     * being final, the lambdas and later setItems calls always see the same two list objects.
     */
    public final ArrayList<ICAFRvCommonInfo> showList = new ArrayList<>();
    public final ArrayList<ICAFRvCommonInfo> hideList = new ArrayList<>();

    public ICMTitleBar titleBar;

    // refer: 页面初始化
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The saved order decides both which cards are shown and their order; for example a sort
        // of [3, 1] lists id 3's label above id 1's.
        final List<Integer> scaleHomeSort = ICAFCommonlyCenter.getInstance().getScaleHomeSort();
        // Maps each card id to the string resource of its label; ids 1 to 5 are the only ids with
        // a label here.
        Map<Integer, Integer> keyMap = new HashMap<>();

        // prepare some values
        keyMap.clear();
        keyMap.put(1, R.string.scale_weight_card_compared);
        keyMap.put(2, R.string.scale_weight_card_baby_mode);
        keyMap.put(4, R.string.scale_weight_card_body_index);
        keyMap.put(3, R.string.scale_weight_card_trend);
        keyMap.put(5, R.string.scale_weight_card_target);

        showList.clear();
        ArrayList<ICAFRvCommonInfo> shownCards = new ArrayList<>();
        for (Integer value : scaleHomeSort) {
            shownCards.add(new ICAFRvCommonInfo(value, AppUtil.getTranslatedString(keyMap.get(value))));
        }

        showList.addAll(shownCards);

        hideList.clear();
        // Every id from this list that is absent from the saved sort becomes a hidden card, so an
        // id already shown is not also hidden; contains scans the sort list once per id.
        ArrayList<Integer> numberList = AppUtil.createNumberList();

        ArrayList<Integer> filtered = new ArrayList<>();
        for (final Integer number : numberList) {
            if (!scaleHomeSort.contains(number)) {
                filtered.add(number);
            }
        }

        ArrayList<ICAFRvCommonInfo> hiddenCards = new ArrayList<>();
        for (final Integer filteredNumber : filtered) {
            Integer value = keyMap.get(filteredNumber);
            hiddenCards.add(new ICAFRvCommonInfo(filteredNumber, AppUtil.getTranslatedString(value)));
        }
        hideList.addAll(hiddenCards);

        // refreshData uses showRecycler and hideRecycler, so initView must have bound them before
        // initData runs.
        refreshData();
    }

    // refer: 组件初始化
    @Override
    public void initView() {
        titleBar = findViewById(R.id.tool_bar);
        showRecycler = findViewById(R.id.rcy_show);
        hideRecycler = findViewById(R.id.rcy_hide);

        TextView textView = titleBar.leftTextView;
        textView.setTextSize(17);
        titleBar.setLeftTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
    }

    @Override
    public int getLayoutId() {
        return R.layout.icm_activity_scale_home_card_setting;
    }

    @Override
    public void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_home_module_management));
    }

    // refer: 刷新数据
    public final void refreshData() {
        // The first call builds each adapter, layout manager and touch helper; later calls only
        // hand the current list back through setItems, so the drag helper and click callbacks are
        // attached once.
        if (this.showAdapter == null) {
            this.showAdapter = new ICAFScaleHomeCardCustomSetAdapter(this, showList, true);
            showRecycler.setLayoutManager(new LinearLayoutManager(this));
            showRecycler.setAdapter(this.showAdapter);

            // 创建拖拽事件监听器
            ICAFScaleHomeCardCustomSetItemDragCallback callback = new ICAFScaleHomeCardCustomSetItemDragCallback(this.showAdapter);
            // Only the shown list gets the drag callback, so only shown cards can be reordered by
            // dragging.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(showRecycler);

            // A shown card's remove icon moves it to the head of the hidden list.
            this.showAdapter.clickCallback = (position, view) -> {
                // Example: with showList [3, 1, 5], tapping position 1 puts id 1 at index 0 of
                // hideList and leaves showList [3, 5]; refreshData then rebinds both adapters.
                ICAFRvCommonInfo info = showList.get(position);
                hideList.add(0, info);
                showList.remove(info);
                refreshData();
            };
        } else {
            this.showAdapter.setItems(showList);
        }
        if (this.hideAdapter == null) {
            this.hideAdapter = new ICAFScaleHomeCardCustomSetAdapter(this, hideList, false);
            hideRecycler.setLayoutManager(new LinearLayoutManager(this));
            hideRecycler.setAdapter(this.hideAdapter);
            // A hidden card's add icon moves it to the end of the shown list.
            this.hideAdapter.clickCallback = (position, view) -> {
                // Example: with hideList [2, 4], tapping position 0 appends id 2 after the last
                // shown card and leaves hideList [4].
                ICAFRvCommonInfo info = hideList.get(position);
                showList.add(info);
                hideList.remove(info);
                refreshData();
            };
        } else {
            this.hideAdapter.setItems(hideList);
        }
    }

    @Override
    public void onBackPressed() {
        // The saved order is the ids of showList as it stands at this moment, in list order;
        // hidden cards are not stored.
        List<Integer> list = AppUtil.extractIds(showList);
        XLogger.logVerbose("SCALE", TAG, "onBackPressed sort:" + ICAFJson.beanToJson(list));
        ICAFCommonlyCenter instance = ICAFCommonlyCenter.getInstance();
        // With no center, nothing is posted and the method returns before super.onBackPressed, so
        // the page stays open.
        if (instance == null) {
            return;
        }

        ICAFAccountSetting accountSetting = new ICAFAccountSetting();
        accountSetting.setAccount_id(instance.getAccount().getAccount_id());
        accountSetting.setCls_name("AccountScaleCardSort");
        String json = ICAFJson.beanToJson(list);
        accountSetting.setCls_content(json);
        // Copying the stored entry's setting_id ties the request to the existing
        // 'AccountScaleCardSort' setting; without a stored entry the id is left unset.
        ICAFAccountSetting orm = instance.getSetting("AccountScaleCardSort");
        if (orm != null) {
            long setting_id = orm.getSetting_id();
            accountSetting.setSetting_id(setting_id);
        }
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(accountSetting);

        Class<ICAFNetworkAccountSettingRequest> reqClass = ICAFNetworkAccountSettingRequest.class;
        // The request is posted under this prefix plus the request class's fully qualified name,
        // so it reaches only what is registered under that exact key, and it is posted before
        // super.onBackPressed closes the page.
        String postKey = "ICAFApiConfigRequestPrefix_" + reqClass.getName();
        EventBus.getInstance().post(request, postKey);
        super.onBackPressed();
    }
}
