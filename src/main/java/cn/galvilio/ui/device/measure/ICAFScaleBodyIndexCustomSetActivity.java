/*
 * Lets the user choose which body indexes are shown and in what order, and saves that order as an
 * account setting. initData builds shownList from the stored sort and hiddenList from every other
 * id in extendedBodyIndexIds, labelling each item with its translated title. refreshLists binds
 * both lists to their recyclers. Tapping a row's icon moves it to the other list and refreshes
 * both, and shown rows get a drag helper. Leaving the page serializes the shown ids to JSON and
 * posts an AccountScaleBodyIndexSort setting request on the EventBus.
 */
package cn.galvilio.ui.device.measure;

import app.listeners.HostDispatcher;

import app.listeners.DispatchingListener;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bodyindex.BodyIndexConfig;
import app.event.EventBus;
import app.log.XLogger;
import app.util2.AppUtil;

import color.ColorUtils;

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
 * @description 自定义BodyIndex设置界面
 */
@Route(path = "/ic_common/page/device_scale_body_index_custom_set")
public class ICAFScaleBodyIndexCustomSetActivity extends ICMInitBaseActivity {
    public RecyclerView shownRecycler;
    public RecyclerView hiddenRecycler;

    public ICAFScaleBodyIndexCustomSetAdapter shownAdapter;
    public ICAFScaleBodyIndexCustomSetAdapter hiddenAdapter;

    public final ArrayList<ICAFRvCommonInfo> shownList = new ArrayList<>();
    public final ArrayList<ICAFRvCommonInfo> hiddenList = new ArrayList<>();

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // Stored order of the visible indexes; it fixes shownList's order and keeps those ids out
        // of the hidden list.
        List<Integer> shownSortId = ICAFCommonlyCenter.getInstance().getScaleBodyIndexSort();
        Map<Integer, Integer> hashMap = new HashMap<>();

        BodyIndexConfig bodyIndexConfig = new BodyIndexConfig(this);

        shownList.clear();
        ArrayList<ICAFRvCommonInfo> list = new ArrayList<>();
        Map<Integer, Integer> names = bodyIndexConfig.titlesByType;
        // Titles come from BodyIndexConfig's map keyed by type id and are then translated.
        for (int typeId : shownSortId) {
            list.add(new ICAFRvCommonInfo(typeId, AppUtil.getTranslatedString(names.get(typeId))));
        }

        shownList.addAll(list);

        hiddenList.clear();
        // Hidden items are every known index not in the shown list, in the order of extendedBodyIndexIds.
        ArrayList<Integer> allIds = BodyIndexConfig.extendedBodyIndexIds();
        ArrayList<Integer> hiddens = new ArrayList<>();
        for (int id : allIds) {
            // Example: with ids 1 to 5 known and a stored sort of 3, 1, shown is 3, 1 and hidden
            // is 2, 4, 5.
            if (!shownSortId.contains(id)) {
                hiddens.add(id);
            }
        }

        ArrayList<ICAFRvCommonInfo> hiddenInfos = new ArrayList<>();
        for (int typeId : hiddens) {
            hiddenInfos.add(new ICAFRvCommonInfo(typeId, AppUtil.getTranslatedString(names.get(typeId))));
        }

        hiddenList.addAll(hiddenInfos);
        refreshLists();
    }

    @Override
    public final void initView() {
        shownRecycler = findViewById(R.id.rcy_show);
        hiddenRecycler = findViewById(R.id.rcy_hide);
        ICMTitleBar titleBar = findViewById(R.id.tool_bar);
        titleBar.setLeftText("Body Index");
        titleBar.leftTextView.setTextSize(17f);
        titleBar.setLeftTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_weight_index_setting;
    }

    /**
     * The first call creates each adapter, layout manager and click callback; later calls only
     * hand the current lists to the existing adapters, so the callbacks and the drag helper are
     * attached once.
     */
    public final void refreshLists() {
        if (shownAdapter == null) {
            shownAdapter = new ICAFScaleBodyIndexCustomSetAdapter(this, shownList, true);
            shownRecycler.setLayoutManager(new LinearLayoutManager(this));
            shownRecycler.setAdapter(shownAdapter);

            // Only the shown recycler gets the drag helper; hidden rows cannot be reordered by
            // dragging.
            ItemTouchHelper.Callback callback = new ICAFWeightIndexCustomSetItemDragCallback(shownAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(shownRecycler);

            // A shown index's remove icon moves it to the head of the hidden list.
            shownAdapter.clickCallback = (position, view) -> {
                ICAFRvCommonInfo info = shownList.get(position);
                hiddenList.add(0, info);
                shownList.remove(info);
                refreshLists();
            };
        } else {
            shownAdapter.setItems(shownList);
        }

        if (hiddenAdapter == null) {
            hiddenAdapter = new ICAFScaleBodyIndexCustomSetAdapter(this, hiddenList, false);
            hiddenRecycler.setLayoutManager(new LinearLayoutManager(this));
            hiddenRecycler.setAdapter(hiddenAdapter);

            // A hidden index's add icon moves it to the end of the shown list.
            hiddenAdapter.clickCallback = (position, view) -> {
                ICAFRvCommonInfo info = hiddenList.get(position);
                shownList.add(info);
                hiddenList.remove(info);
                refreshLists();
            };
        } else {
            hiddenAdapter.setItems(hiddenList);
        }
    }

    @Override
    public final void onBackPressed() {
        // update sort
        List<Integer> rcd_type_id = AppUtil.extractIds(shownList);
        String sortJson = ICAFJson.beanToJson(rcd_type_id);
        XLogger.logVerbose("SCALE", TAG, "onBackPressed sort:" + sortJson);
        ICAFCommonlyCenter commonlyCenter = ICAFCommonlyCenter.getInstance();
        if (commonlyCenter == null) {
            return;
        }
        ICAFAccountSetting setting = new ICAFAccountSetting();
        setting.setAccount_id(commonlyCenter.getAccount().getAccount_id());
        setting.setCls_name("AccountScaleBodyIndexSort");
        setting.setCls_content(sortJson);
        // When a sort setting is already stored, its id is copied into the request; otherwise no
        // id is set.
        ICAFAccountSetting scaleBodyIndexSort = commonlyCenter.getSetting("AccountScaleBodyIndexSort");
        if (scaleBodyIndexSort != null) {
            setting.setSetting_id(scaleBodyIndexSort.getSetting_id());
        }
        EventBus eventBus = EventBus.getInstance();
        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(setting);
        String key = "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName();
        eventBus.post(request, key);
        // super runs after the post, so the request is already on the EventBus when the page
        // closes.
        super.onBackPressed();
    }
}
