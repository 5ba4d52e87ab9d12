/*
 * Shows the active user's weight records grouped by day and lets the user switch into delete,
 * compare, export or single-pick selection modes. When the window attaches, the page registers
 * three response keys on the app's keyed bus and posts a query through loadWeightRecords. onEvent
 * then rebuilds allItems and the day groups from ICAFCommonlyCenter and hands checkedItems and the
 * shared recordMode holder to a new adapter; the popup widget is given the same two objects.
 * Button enablement, checkbox images, title and bottom bars only refresh from DataChangedEvent and
 * CompareModeChangedEvent on the greenrobot default bus, so each change to the selection or mode
 * is followed by the matching post. A successful delete reloads the list, and export writes a
 * sheet and copies it into the Documents folder.
 */
package cn.galvilio.ui.history.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.base.page.WindowAlphaResetListener;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.adapter.ICAFWeightHistoryRecordAdapter;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordGroupItem;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget;
import cn.galvilio.ui.utils.DateUtils;
import cn.galvilio.ui.utils.ExcelExportUtil;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.sheet.ActionSheetDialog;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import app.history.MeasureTimeComparator;
import app.history.WeightHistoryActionListener;
import app.history.WeightHistoryPopupListener;
import app.history.WeightHistoryTitleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher2;

import app.member.ActionClickListener;

import app.cache.store.PrefsStore;

import event.CompareModeChangedEvent;
import event.DataChangedEvent;
import event.PopupWindowEvent;

import app.request.MessageKeyHelper;
import app.request.ResponseNameMapper;

import color.ColorUtils;


import app.util2.AppUtil;

import app.util.WeightUtils;

/**
 * Callers choose the starting mode with PAGE_TRANSPORT_HISTORY_RECORD_FLAG, read in initData, and
 * may pass PAGE_TRANSPORT_ICAF_WEIGHT to name a record to scroll to on the first load.
 */
@Route(path = "/ic_common/page/device_scale_weight_data_history")
public class ICAFWeightHistoryRecordActivity extends ICActivity implements EventListener {
    /**
     * View references stay null until initView has run; ICActivity.onCreate calls initView before
     * initData, so both initData and the later callbacks can use them.
     */
    public ImageView deleteCheckbox;
    public ImageView exportCheckbox;
    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public LinearLayout deleteLayout;
    public LinearLayout compareLayout;
    public LinearLayout exportLayout;
    public ICMTextButton deleteButton;
    public ICMTextButton compareButton;
    public ICMTextButton exportButton;
    public ConstraintLayout deleteClickLayout;
    public ConstraintLayout exportClickLayout;
    public ICMCommonTextView allTextView;
    public ICMHistoryNoDataLayout noDataLayout;
    public LinearLayoutCompat contentLayout;

    /**
     * onEvent matches incoming event names against these three keys, and the same strings are used
     * to register and unregister. The first two are mapped from request class names, and the third
     * is built from the response class name.
     */
    public final String weightQueryKey = ResponseNameMapper.getInstance().toResponseName(ICAFDBWeightQueryLast30Request.class.getName());
    public final String weightDeleteKey = ResponseNameMapper.getInstance().toResponseName(ICAFNetworkWeightDeleteRequest.class.getName());
    public final String accountSettingUpdateKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateResponse.class.getName());
    /**
     * 1 opens the page to pick a single record for comparison, 2 opens it in COMPARE, and any
     * other value (default 0) gives the normal history view. Only 0 lets onEvent reset the mode to
     * NORMAL on reload, so a flag-2 page keeps COMPARE across reloads.
     */
    public int transportFlag = ZERO;
    /**
     * The mode is held in a mutable holder rather than a plain enum field because the same
     * instance goes to the adapter and the popup widget, so all of them read the current mode
     * through one object.
     */
    public final MutableObject<ICAFCommonHistoryRecordMode> recordMode = new MutableObject<>(ICAFCommonHistoryRecordMode.NORMAL);
    /**
     * Only the first query result scrolls to the target record; clearing the flag afterwards stops
     * later reloads, for example after a delete, from jumping back to it.
     */
    public boolean shouldScrollToTarget = true;
    public PopupWindow popupWindow;
    /**
     * Written by exportCheckedWeights and read right after it by saveExportedFile.
     */
    public boolean exportSucceeded;
    public static final int ZERO = 0;
    public ActionSheetDialog helper;

    /**
     * The listener objects receive this page and an index. What each index does is decided inside
     * those listener classes.
     */
    @Override
    public final void initView() {
        setContentView(R.layout.icm_activity_weight_history_record);
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_weight_history_record);
        deleteLayout = findViewById(R.id.ll_delete);
        compareLayout = findViewById(R.id.ll_compare);
        exportLayout = findViewById(R.id.ll_export);
        deleteCheckbox = findViewById(R.id.iv_checkbox_delete);
        exportCheckbox = findViewById(R.id.iv_checkbox_export);
        deleteButton = findViewById(R.id.btn_delete);
        compareButton = findViewById(R.id.btn_compare);
        exportButton = findViewById(R.id.btn_export);
        deleteClickLayout = findViewById(R.id.cl_delete);
        exportClickLayout = findViewById(R.id.cl_export);
        allTextView = findViewById(R.id.tv_weight_history_all);
        noDataLayout = findViewById(R.id.v_history_no_data);
        contentLayout = findViewById(R.id.ll_history_content);
        deleteClickLayout.setOnClickListener(new WeightHistoryActionListener(this, ZERO));
        exportClickLayout.setOnClickListener(new PageClickListener(this, 6));
        deleteButton.setOnClickListener(new ActionClickListener(this, 5));
        compareButton.setOnClickListener(new ClickDispatcher2(this, 6));
        exportButton.setOnClickListener(new ClickActionListener(this, 8));
    }

    /**
     * Flag 1 switches straight into single-pick mode with a confirm label, a close icon and the
     * compare title. Flag 2 only sets COMPARE; its title and bottom bar come from the
     * CompareModeChangedEvent posted after the first query result.
     */
    @Override
    public final void initData(Bundle savedInstanceState) {
        transportFlag = getIntent().getIntExtra("PAGE_TRANSPORT_HISTORY_RECORD_FLAG", ZERO);
        if (transportFlag == 1) {
            recordMode.setValue(ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE);
            compareButton.setText(AppUtil.getTranslatedString(R.string.common_confirm));
            compareLayout.setVisibility(View.VISIBLE);
            titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
            titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_compare_record));
        } else if (transportFlag == 2) {
            recordMode.setValue(ICAFCommonHistoryRecordMode.COMPARE);
        }
    }

    /**
     * Sorts the selection by measure time, oldest first, because checkedItems holds records in the
     * order they were added. The file name joins the prefix, the active user's nickname and the
     * current time as yyyyMMddHHmm. For a user named Ann, that gives SilvergearFit_Ann_ followed
     * by a 12-digit stamp.
     */
    public final void exportCheckedWeights() {
        ArrayList<ICAFWeight> weights = checkedItems.stream()
                .map(item -> item.origin)
                .sorted((first, second) -> Long.compare(first.getMeasure_time(), second.getMeasure_time()))
                .collect(Collectors.toCollection(ArrayList::new));
        // Any exception, including one from a missing active user, is only printed. In that case
        // no sheet is written and the caller skips the copy.
        try {
            ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
            ExcelExportUtil.exportWeightSheet(this, weights,
                    "SilvergearFit_" + activeUser.getNickname() + "_"
                    + DateUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMddHHmm"), activeUser,
                    ICAFCommonlyCenter.getInstance().getUnitWeight());
            exportSucceeded = true;
        } catch (Exception e) {
            exportSucceeded = false;
            e.printStackTrace();
        }
    }

    /**
     * Registration here is paired with the unregister calls in onDetachedFromWindow. The popup is
     * rebuilt and the list is queried on each attach, not once in onCreate.
     */
    @Override
    public final void onAttachedToWindow() {
        // The super call registers this page on the c_2 bus. Without it, none of the @Subscribe handlers
        // below would fire.
        super.onAttachedToWindow();
        // Registering before the query is posted below means that a response delivered immediately
        // still reaches onEvent.
        EventBus.getInstance().register(weightQueryKey, this);
        EventBus.getInstance().register(weightDeleteKey, this);
        EventBus.getInstance().register(accountSettingUpdateKey, this);
        titleBar.titleView.setVisibility(View.VISIBLE);
        if (transportFlag == 1) {
            titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_compare_record));
            // The single-pick page gets a plain title listener and no menu icon. Other pages get
            // the more icon and a listener that opens the popup.
            titleBar.setTitleBarListener(new WeightHistoryTitleListener(this));
        } else {
            titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_history_record));
            titleBar.setRightIconUrl(ColorUtils.getString(R.string.icm_home_menu_more_svg));
            int rightColor = ColorUtils.getColor(R.color.icm_text_black_3a41);
            titleBar.rightTextView.setTextColor(rightColor);
            titleBar.setTitleBarListener(new WeightHistoryPopupListener(this));
        }
        getIntent().getIntExtra("PAGE_TRANSPORT_FROM", -1);
        // The popup widget is handed the same recordMode holder and checkedItems list used by this
        // page and the adapter.
        ICAFWeightHistoryRecordPopupWindowWidget weightHistoryRecordPopupWindowWidget = new ICAFWeightHistoryRecordPopupWindowWidget(this, null);
        weightHistoryRecordPopupWindowWidget.setMode(recordMode);
        weightHistoryRecordPopupWindowWidget.setCheckedItems(checkedItems);
        weightHistoryRecordPopupWindowWidget.setFocusableInTouchMode(true);
        // The last argument makes the popup focusable, so it takes key focus and a back press
        // dismisses it before reaching onBackPressed.
        popupWindow = new PopupWindow(weightHistoryRecordPopupWindowWidget, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new WindowAlphaResetListener(this, 2));
        loadWeightRecords();
        deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
        compareButton.setText(AppUtil.getTranslatedString(R.string.common_compare));
        exportButton.setText(AppUtil.getTranslatedString(R.string.common_export));
        allTextView.setText(AppUtil.getTranslatedString(R.string.common_all));
        // The generic labels set just above overwrite the confirm label from initData, so the
        // single-pick page sets it again here.
        if (transportFlag == 1) {
            compareButton.setText(AppUtil.getTranslatedString(R.string.common_confirm));
        }
    }

    /**
     * From DELETE, COMPARE or EXPORT, back returns to NORMAL instead of closing the page; from
     * NORMAL or single-pick it closes the page. A flag-2 page therefore needs two presses to
     * close. The selection is not cleared on the way back to NORMAL.
     */
    @Override
    public final void onBackPressed() {
        if (recordMode.getValue() != ICAFCommonHistoryRecordMode.NORMAL && recordMode.getValue() != ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
            recordMode.setValue(ICAFCommonHistoryRecordMode.NORMAL);
            org.greenrobot.eventbus.EventBus.getDefault().post(new CompareModeChangedEvent());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(weightQueryKey, this);
        EventBus.getInstance().unregister(weightDeleteKey, this);
        EventBus.getInstance().unregister(accountSettingUpdateKey, this);
    }

    /**
     * Every registered page receives each PopupWindowEvent on the default bus, so only an event
     * carrying this page's own popup content view dismisses it.
     */
    @Subscribe
    public void onDismissPopupWindow(PopupWindowEvent event) {
        if (event.view == popupWindow.getContentView()) {
            popupWindow.dismiss();
        }
    }

    public final void saveExportedFile() {
        // The export runs first. The copy below only happens if it succeeded and left a stored
        // path to an existing file.
        exportCheckedWeights();
        // The source path comes from the excel_path preference rather than from the export call;
        // exportSucceeded keeps this export's failure from copying a file left by an earlier one.
        String fileInfo = PrefsStore.getInstance().getString("excel_path");
        if (exportSucceeded && !fileInfo.isEmpty() && new File(fileInfo).exists()) {
            // The copy target is the public Documents directory plus the app's name, and the same
            // path is shown in the success toast.
            String exportPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + getString(cn.galvilio.fitdayspro.silvergear.R.string.app_name);
            FileUtil.copyFile(fileInfo, exportPath);
            LoadingDialog.showToast(1, AppUtil.getTranslatedString(R.string.common_data_save_success_path) + exportPath);
            // Clearing the selection and returning to NORMAL only update the screen through the
            // two posts that follow.
            checkedItems.clear();
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
            recordMode.setValue(ICAFCommonHistoryRecordMode.NORMAL);
            org.greenrobot.eventbus.EventBus.getDefault().post(new CompareModeChangedEvent());
        }
    }

    /**
     * Recomputes bottom-bar state from the two lists. The all-selected test needs both lists
     * non-empty because containsAll of an empty list is true. With 3 records all checked, both
     * checkbox images go to level 1; with 2 of 3 checked, they go to 0. Compare needs exactly one
     * pick in single-pick mode and exactly two in every other mode.
     */
    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(DataChangedEvent event) {
        deleteButton.setEnabled(!checkedItems.isEmpty());
        exportButton.setEnabled(!checkedItems.isEmpty());
        if (!checkedItems.isEmpty() && !allItems.isEmpty() && checkedItems.containsAll(allItems)) {
            deleteCheckbox.setImageLevel(1);
        } else {
            deleteCheckbox.setImageLevel(0);
        }
        if (!checkedItems.isEmpty() && !allItems.isEmpty() && checkedItems.containsAll(allItems)) {
            exportCheckbox.setImageLevel(1);
        } else {
            exportCheckbox.setImageLevel(0);
        }
        if (recordMode.getValue() == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
            compareButton.setEnabled(checkedItems.size() == 1);
        } else {
            compareButton.setEnabled(checkedItems.size() == 2);
        }
    }

    /**
     * Maps the current mode to the title icon and text, then shows only that mode's bottom bar.
     * Single-pick and COMPARE share the compare bar, and the more icon shows only in NORMAL.
     */
    @Subscribe
    public void onWeightHistoryRecordModeChanged(CompareModeChangedEvent event) {
        switch (recordMode.getValue()) {
            case NORMAL:
                titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_back_black);
                titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_history_record));
                break;
            case DELETE:
                titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
                titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_delete_record));
                break;
            case COMPARE:
                titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
                titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_compare_record));
                break;
            case EXPORT:
                titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
                titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_export_record));
                break;
            case USER_SELECT_COMPARE:
                titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
                titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_compare_record));
                break;
            default:
                break;
        }
        titleBar.setRightIconVisibility(recordMode.getValue() == ICAFCommonHistoryRecordMode.NORMAL);
        deleteLayout.setVisibility(recordMode.getValue() == ICAFCommonHistoryRecordMode.DELETE ? View.VISIBLE : View.GONE);
        compareLayout.setVisibility(recordMode.getValue() == ICAFCommonHistoryRecordMode.COMPARE || recordMode.getValue() == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE ? View.VISIBLE : View.GONE);
        exportLayout.setVisibility(recordMode.getValue() == ICAFCommonHistoryRecordMode.EXPORT ? View.VISIBLE : View.GONE);
    }

    /**
     * allItems holds every loaded record in list order. checkedItems is the selection shared by
     * reference with the adapter and popup; being final, it is only cleared and refilled in place.
     */
    public final ArrayList<ICAFWeightHistoryRecordItem> allItems = new ArrayList<>();
    public final ArrayList<ICAFWeightHistoryRecordItem> checkedItems = new ArrayList<>();

    // Selects every record, or clears the selection when all records are already selected.
    public final void toggleSelectAll() {
        // With no records, containsAll is true, so the empty selection is just cleared again and
        // the toggle has no effect.
        if (checkedItems.containsAll(allItems)) {
            checkedItems.clear();
        } else {
            for (ICAFWeightHistoryRecordItem item : allItems) {
                // The contains check keeps records that were already picked from being added
                // twice.
                if (!checkedItems.contains(item)) {
                    checkedItems.add(item);
                }
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
    }

    @Override
    public final void onEvent(String event, EventMessage message) {
        // 处理体重历史记录查询结果
        if (weightQueryKey.equals(event)) {
            // Both lists are emptied in place, since the popup and the new adapter hold these same
            // list objects.
            allItems.clear();
            checkedItems.clear();
            // 如果不是比较模式，重置为普通模式
            if (transportFlag == 0) {
                recordMode.setValue(ICAFCommonHistoryRecordMode.NORMAL);
            }

            // 获取用户体重数据并按时间排序
            List<ICAFWeight> weights = new ArrayList<>(ICAFCommonlyCenter.getInstance().getListAllWeightData());
            // Sorting a copy leaves the center's list untouched. After sorting, records sharing a
            // formatted date are adjacent, which the grouping below depends on.
            Collections.sort(weights, new MeasureTimeComparator(0));
            List<ICAFWeightHistoryRecordGroupItem> groupItems = new ArrayList<>();
            int weightUnit = ICAFCommonlyCenter.getInstance().getUnitWeight();
            // Only the single-pick page preselects the stored comparison record.
            ICAFWeight selectedWeightForCompare = transportFlag == 1 ? ICAFCommonlyCenter.getInstance().getSettingUserSelectCompareWeight() : null;
            ICAFWeight compareWeightFromIntent = (ICAFWeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_WEIGHT");
            // Stays -1 when no record matches, and then no scroll happens. Later matches overwrite
            // earlier ones, so if the stored record and the intent record differ, the one later in
            // list order wins.
            int scrollPosition = -1;
            for (ICAFWeight weight : weights) {
                ICAFWeightHistoryRecordItem item = new ICAFWeightHistoryRecordItem();
                String date = WeightUtils.formatDate(weight.getMeasure_time());
                item.time = WeightUtils.formatTimeOfDay(weight.getMeasure_time());
                item.origin = weight;
                item.weight = WeightUtils.formatWeightForDisplay(weight, weightUnit);
                item.weightUnit = WeightUtils.getWeightUnitSymbol(weightUnit);
                item.bodyFat = weight.getPbf();
                allItems.add(item);
                // A new group starts whenever the date differs from the last group's. For example,
                // records dated A, A, B give groups A with 2 items and B with 1.
                if (!groupItems.isEmpty() && groupItems.get(groupItems.size() - 1).date.equals(date)) {
                    groupItems.get(groupItems.size() - 1).items.add(item);
                } else {
                    ICAFWeightHistoryRecordGroupItem groupItem = new ICAFWeightHistoryRecordGroupItem();
                    groupItem.date = date;
                    groupItem.items = new ArrayList<>();
                    groupItem.items.add(item);
                    groupItems.add(groupItem);
                }

                // The stored record must have a non-empty data id before it can match and be
                // preselected.
                if (selectedWeightForCompare != null && !TextUtils.isEmpty(selectedWeightForCompare.getData_id()) && selectedWeightForCompare.getData_id().equals(weight.getData_id())) {
                    checkedItems.add(item);
                    scrollPosition = allItems.size() - 1;
                }

                if (compareWeightFromIntent != null && compareWeightFromIntent.getData_id().equals(weight.getData_id())) {
                    scrollPosition = allItems.size() - 1;
                }
            }

            // The empty view shows only when the center returned no weights at all.
            boolean noData = !(weights.size() > 0);
            contentLayout.setVisibility(noData ? View.GONE : View.VISIBLE);
            noDataLayout.setVisibility(noData ? View.VISIBLE : View.GONE);

            ICAFWeightHistoryRecordAdapter adapter = new ICAFWeightHistoryRecordAdapter();
            adapter.setGroupItems(groupItems);
            adapter.checkedItems = checkedItems;
            adapter.mode = recordMode;
            // Posted after the lists are rebuilt, so the buttons and bars reflect the fresh
            // selection. For example, a preselected record enables confirm on the single-pick page
            // because exactly one item is checked.
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
            org.greenrobot.eventbus.EventBus.getDefault().post(new CompareModeChangedEvent());
            recyclerView.setAdapter(adapter);

            if (shouldScrollToTarget) {
                if (scrollPosition != -1) {
                    recyclerView.scrollToPosition(scrollPosition);
                }
                shouldScrollToTarget = false;
            }
        }
        // 处理体重删除结果
        else if (weightDeleteKey.equals(event)) {
            // The loading dialog is hidden on every delete response. The list reloads only on
            // success, and the new query's response rebuilds everything above.
            hideLoading();
            if (responseSuccess(message.data)) {
                LoadingDialog.showToast(ZERO, AppUtil.getTranslatedString(R.string.scale_history_delete_success));
                loadWeightRecords();
            }
        }
        // 处理账户设置更新
        else if (accountSettingUpdateKey.equals(event)) {
            if (message.data instanceof ICAFDBAccountSettingUpdateResponse) {
                ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) message.data;
                // An update of the UserSelectCompareWeight setting closes this page, whatever mode
                // it is in.
                if ("UserSelectCompareWeight".equals(response.getSettingName())) {
                    finish();
                }
            }
        }
    }

    /**
     * The result is handled in onEvent under weightQueryKey, which reads the records from
     * ICAFCommonlyCenter rather than from the response message.
     */
    public final void loadWeightRecords() {
        ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        ICAFDBWeightQueryLast30Request request = new ICAFDBWeightQueryLast30Request(activeUser.getUid());
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryLast30Request.class.getName());
    }
}
