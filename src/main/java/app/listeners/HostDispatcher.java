/*
 * A single callback object implements many listener interfaces from UI, chart, picker, task and
 * media code, and keeps only an untyped target plus a kind code. Each callback casts target to the
 * host class that it, or its kind, implies. It then changes that host's fields, calls back into
 * it, posts an event, or navigates through PageRouter. Callers must pair kind with a target of the
 * matching type, because every cast happens at call time and a mismatch throws ClassCastException.
 * Methods without a switch assume one fixed target type whatever the kind.
 */
package app.listeners;

import app.route.PageRouter;

import android.os.Bundle;
import android.view.View;


import app.cache.store.ThreadHelper;
import app.chart2.ChartDataManager;
import app.dialog.FourPickerDialog;
import app.media.MediaLoadListener;
import app.parse.AppHelper;
import app.picker.WeightPickerDialog;
import app.event.EventBus;
import standard.StandardLoader;
import ui.recycler.listener.OnItemClickCallback;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.sound.response.ICAFSoundUnzipResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.ICAFDeviceFragment;
import cn.galvilio.ui.device.measure.ICAFScaleBodyIndexCustomSetActivity;
import cn.galvilio.ui.device.measure.ICAFScaleHomeCardCustomSetActivity;
import cn.galvilio.ui.device.measure.ICAFScaleTrendFragment;
import cn.galvilio.ui.device.model.ICAFDeviceData;
import cn.galvilio.ui.feedback.ICAFFeedbackCategoryActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.home.ICAFHomeCardMangerActivity;
import cn.galvilio.ui.ruler_girth.fragment.ICAFRulerGirthTrendFragment;
import cn.galvilio.ui.ruler_girth.history.ICAFGirthHistoryActivity;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthHistoryAdapter;
import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFLineChart;
import cn.galvilio.ui.utils.skip.sound.ICAFSoundFileResp;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.ruler_girth.GirthChartManager;
import cn.galvilio.uikit.ruler_girth.ICMGirthChartView;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;
import cn.galvilio.uikit.skip.ICMSkipJumpHeaderLayout;
import cn.galvilio.uikit.wheelpicker.WheelPicker;

import java.util.ArrayList;

/**
 * Every callback casts target without checking its type, so on a given instance only the methods
 * that fit the target's class can run without throwing.
 */
public final class HostDispatcher implements
        ThreadHelper.Task,
        MediaLoadListener,
        OnItemClickCallback,
        callback.ClickCallback,
        ChartDataManager.OnFinishListener,
        ICMTitleBar.TitleBarListener,
        ICMScaleTrendTimeHeaderLayout.TimeModeChangeListener,
        clicks.ItemClickListener,
        ICMSkipJumpHeaderLayout.OnChangeSkipModeListener,
        WheelPicker.WheelListener,
        ICAFLineChart.LineMarkerClickListener,
        callback.OnCheckedChangeListener,
        ICMGirthChartView.OnTitleChangeListener {

    /**
     * 分发类型码
     */
    public final int kind;

    /**
     * 宿主对象
     */
    public final Object target;

    /**
     * kind picks the branch only in methods that switch on it. onMarkerClick, onCheckedChanged,
     * onChildClick, the RecyclerHolder onItemClick and onFinish ignore it.
     */
    public HostDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Maps the chart's first highlighted entry to a body-info record and opens the girth history
     * page with that record's last height.
     */
    @Override
    public void onMarkerClick() {
        GirthChartManager chartManager = (GirthChartManager) target;
        com.github.mikephil.charting.highlight.Highlight[] highlights = chartManager.lineChart.getHighlighted();
        // -1 stands for no highlight; it fails the range check below, so nothing is opened.
        int highlightIndex = -1;
        if (highlights != null && highlights.length > 0) {
            highlightIndex = (int) highlights[0].a;
        }
        ICAFHeight currentHeight = null;
        // Guards the list lookup: with 5 entries, index 5 or -1 is rejected and currentHeight
        // stays null.
        if (highlightIndex >= 0 && highlightIndex < chartManager.bodyInfoList.size()) {
            ICAFBodyIndexInfo bodyIndexInfo = (ICAFBodyIndexInfo) chartManager.bodyInfoList.get(highlightIndex);
            currentHeight = bodyIndexInfo.getIcafHeightLast();
        }
        // A record that has no last height also leaves currentHeight null and skips navigation.
        if (currentHeight != null) {
            PageRouter.createPostcard("/ic_common/page/device_ruler_girth_history")
                    .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", currentHeight)
                    .navigation();
        }
    }

    /**
     * Kind 9 closes the feedback category activity. Every other kind treats target as the skip
     * voice setting activity and runs its back handling.
     */
    @Override
    public void onAvatarClick() {
        switch (kind) {
            case 9:
                ((ICAFFeedbackCategoryActivity) target).finish();
                return;
            default:
                ICAFSkipVoiceSettingActivity activity =
                        (ICAFSkipVoiceSettingActivity) target;
                int flag = ICAFSkipVoiceSettingActivity.DEFAULT_FLAG;
                activity.onBackPressed();
        }
    }

    /**
     * Kind 2 rebuilds the male and female standard maps in ICAFCommonlyCenter from StandardLoader.
     * Any other kind wraps the sound file response in an unzip response and posts it on EventBus
     * along with that class's name.
     */
    @Override
    public void execute() {
        switch (kind) {
            case 2:
                StandardLoader loader = (StandardLoader) target;
                StandardLoader instance =
                        StandardLoader.INSTANCE;
                // Dereferencing loader makes a null target throw here, before either standard map
                // is replaced.
                loader.getClass();
                ICAFCommonlyCenter.getInstance()
                        .setHashMapMaleStandard(StandardLoader
                                .toHashMap(StandardLoader.loadMaleStandard()));
                ICAFCommonlyCenter.getInstance()
                        .setHashMapFemaleStandard(StandardLoader
                                .toHashMap(StandardLoader.loadFemaleStandard()));
                return;
            default:
                ICAFSoundFileResp soundFileResp =
                        (ICAFSoundFileResp) target;
                EventBus.getInstance().post(
                        new ICAFSoundUnzipResponse(soundFileResp),
                        ICAFSoundUnzipResponse.class.getName());
        }
    }

    /**
     * Index 0 selects the device tab and any other index selects manual measuring. deviceTab is
     * set before updateSaveButton runs and drives both visibility calls, which always leave
     * exactly one of the two layouts visible.
     */
    @Override
    public void onCheckedChanged(int index, boolean flag) {
        ICMGirthMeasuringContentLayout layout =
                (ICMGirthMeasuringContentLayout) target;
        layout.getClass();
        layout.deviceTab = index == 0;
        layout.updateSaveButton();
        layout.deviceReceiverLayout.setVisibility(
                layout.deviceTab ? View.VISIBLE : View.GONE);
        layout.manualMeasureLayout.setVisibility(
                layout.deviceTab ? View.GONE : View.VISIBLE);
    }

    /**
     * Moves the clicked item from a hidden list to a shown list on one of three custom-set screens
     * and then refreshes. Kind 6, kind 7 and any other kind each pick a different screen. Clicks
     * on any view other than the add/remove or arrow icon do nothing.
     */
    @Override
    public void onItemClick(int index, View view) {
        switch (kind) {
            case 6:
                ICAFScaleBodyIndexCustomSetActivity bodyIndexCustomSetActivity =
                        (ICAFScaleBodyIndexCustomSetActivity) target;
                bodyIndexCustomSetActivity.getClass();
                if (view.getId() == R.id.iv_scale_weight_index_custom_add_or_remove) {
                    // index must lie within hiddenList, or get throws. remove(info) drops the
                    // first equal element, so if equal duplicates exist, the earliest one is
                    // removed.
                    ICAFRvCommonInfo info =
                            bodyIndexCustomSetActivity.hiddenList.get(index);
                    bodyIndexCustomSetActivity.shownList.add(info);
                    bodyIndexCustomSetActivity.hiddenList.remove(info);
                    bodyIndexCustomSetActivity.refreshLists();
                    return;
                }
                return;
            // Although default is written before case 7, Java still matches kind 7 to its own
            // case. Default covers every kind other than 6 and 7.
            default:
                ICAFHomeCardMangerActivity manager =
                        (ICAFHomeCardMangerActivity) target;
                manager.getClass();
                if (view.getId() == R.id.iv_arrow) {
                    ICAFRvCommonInfo info =
                            manager.hideList.get(index);
                    manager.showList.add(info);
                    manager.hideList.remove(info);
                    manager.refreshAdapters();
                    return;
                }
                return;
            case 7:
                ICAFScaleHomeCardCustomSetActivity scaleHomeActivity =
                        (ICAFScaleHomeCardCustomSetActivity) target;
                scaleHomeActivity.getClass();
                if (view.getId() == R.id.iv_scale_weight_index_custom_add_or_remove) {
                    ICAFRvCommonInfo info =
                            scaleHomeActivity.hideList.get(index);
                    scaleHomeActivity.showList.add(info);
                    scaleHomeActivity.hideList.remove(info);
                    scaleHomeActivity.refreshData();
                }
        }
    }

    /**
     * id 1 selects delete mode, 2 export and 3 compare. Any other id keeps the current mode but
     * still clears selections and refreshes. Nothing happens when there are no heights.
     */
    @Override
    public void onChildClick(int id, View view) {
        ICAFGirthHistoryActivity activity =
                (ICAFGirthHistoryActivity) target;
        if (!(activity.allHeights.isEmpty())) {
            if (id == 2) {
                activity.mode = ICAFCommonHistoryRecordMode.EXPORT;
            }
            if (id == 1) {
                activity.mode = ICAFCommonHistoryRecordMode.DELETE;
            }
            if (id == 3) {
                activity.mode = ICAFCommonHistoryRecordMode.COMPARE;
            }
            // Both the activity's and the adapter's checked sets are cleared, so nothing selected
            // in the previous mode carries over. The adapter receives the new mode before
            // notifyDataSetChanged, so the rebind uses it.
            activity.checkedItems.clear();
            ICAFGirthHistoryAdapter historyAdapter =
                    activity.adapter;
            historyAdapter.mode = activity.mode;
            historyAdapter.checkedItems.clear();
            historyAdapter.notifyDataSetChanged();
            activity.updateUiForMode(activity.mode);
            activity.updateButtonState();
        }
    }

    /**
     * Rows of view type 0 are cast to ICAFDeviceData and open the device detail page with the
     * device and its bind info. Type 3 opens the group support page, and other types are ignored.
     */
    @Override
    public void onItemClick(RecyclerHolder holder, int index) {
        ICAFDeviceFragment fragment = (ICAFDeviceFragment) target;
        if (fragment.adapter.getItemViewType(index) == 0) {
            ICAFDeviceData deviceData =
                    (ICAFDeviceData) fragment.adapter.getItem(index);
            PageRouter.createPostcard(
                            "/ic_common/page/device_detail")
                    .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE",
                            deviceData.getDevice())
                    .withSerializable("PAGE_TRANSPORT_ICAF_BIND",
                            deviceData.getBindInfo())
                    .navigation(fragment.getActivity());
            return;
        }
        if (fragment.adapter.getItemViewType(index) == 3) {
            PageRouter.navigate("/ic_common/page/group_support");
        }
    }

    /**
     * Kind 4 hands the loaded list to the user info activity as the chosen avatar. Any other kind
     * hands it to the feedback create activity as the selected media.
     */
    @Override
    public void onLoaded(ArrayList list) {
        switch (kind) {
            case 4:
                ICAFUserInfoActivity activity =
                        (ICAFUserInfoActivity) target;
                activity.onAvatarSelected(list);
                return;
            default:
                ICAFFeedbackCreateActivity createActivity =
                        (ICAFFeedbackCreateActivity) target;
                createActivity.onMediaSelected(list);
        }
    }

    /**
     * Kind 12 stores the index as the girth trend fragment's chart type and refreshes its banner
     * with false. Other kinds pass the index to the skip jump layout as the skip mode.
     */
    @Override
    public void onTimeModeChanged(int index) {
        switch (kind) {
            case 12:
                ICAFRulerGirthTrendFragment trendFragment =
                        (ICAFRulerGirthTrendFragment) target;
                trendFragment.chartType = index;
                trendFragment.updateBanner(false);
                return;
            default:
                ((ICAFSkipHomeJumpFragment) target)
                        .jumpLayout.setSkipMode(index);
        }
    }

    /**
     * On the scale trend fragment, the loading indicator is dismissed before the banner is updated
     * with true.
     */
    @Override
    public void onFinish() {
        ICAFScaleTrendFragment scaleTrendFragment =
                (ICAFScaleTrendFragment) target;
        int index = ICAFScaleTrendFragment.INITIAL_INDEX;
        scaleTrendFragment.dismissLoading();
        scaleTrendFragment.updateBanner(true);
    }

    /**
     * Kind 16 records the index as the dialog's third selection and then notifies. Other kinds
     * treat target as a weight picker and, only when unitMode is 3, take value as the unit; index
     * is not used there.
     */
    @Override
    public void onPickerChanged(Object value, int index) {
        switch (kind) {
            case 16:
                FourPickerDialog pickerDialog =
                        (FourPickerDialog) target;
                pickerDialog.selectedThird = index;
                pickerDialog.notifySelected();
                return;
            default:
                WeightPickerDialog weightPickerDialog =
                        (WeightPickerDialog) target;
                if (weightPickerDialog.unitMode == 3) {
                    // value must be a String in this mode, or the cast throws.
                    weightPickerDialog.unit = (String) value;
                }
        }
    }
}
