/*
 * Shows stored height measurements grouped by month, and lets the user browse, compare, delete or
 * export them. initData builds the list once from the records ICAFCommonlyCenter already holds,
 * then calls HeightDataLoader.loadAllHeights. Messages arriving under heightQueryKey reach
 * onEvent, which rebuilds the list with resetAfterQuery and scrolls to the month of a record
 * passed in by the opening page. loadHeights fills allHeights, transformList turns it into
 * headers, record rows and gap rows in displayList, and the adapter shows that list. recordMode
 * lives here and is copied into adapter.recordMode when it changes, and applyMode redraws the
 * title and bottom bar for it.
 */
package cn.galvilio.ui.ruler_height.history;

import app.listeners.SwitchListener;

import app.parse.CssUnits;

import app.request.MessageKeyHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.member.ActionClickListener;
import app.listeners.ClickDispatcher;
import app.scale.ui.MeasureTimeComparator;
import app.dialog.DataExportSheet;
import app.dialog.JudgementDialog;
import app.event.EventBus;
import app.event.EventMessage;
import app.util.WeightUtils;
import app.ui.history.HeightHistoryTitleBarListener;
import app.ui.history.HistoryItemModel;
import app.util2.AppUtil;
import app.log.XLogger;
import app.request.HeightDataLoader;
import app.route.PageRouter;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryAllRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.request.ICAFNetworkHeightDeleteRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryPopWindow;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import callback.ClickCallback;

import drawable.DrawableUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/ic_common/page/device_ruler_height_history")
public class ICAFHeightHistoryActivity extends ICMInitBaseActivity implements ClickCallback {

    /**
     * Value of recordFlag when the intent carries none. Of the flag values, resetAfterQuery treats
     * only 2 specially, opening the page in COMPARE mode.
     */
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final String getLogTag() {
        return "RULER_HEIGHT";
    }

    public ICMTextButton compareButton;
    public ICMTextButton deleteButton;
    public RecyclerView recyclerView;
    public LinearLayout bottomLayout;
    public LinearLayoutCompat compareLayout;
    public LinearLayoutCompat deleteExportLayout;
    public LinearLayoutCompat historyContentLayout;
    public ConstraintLayout claimLayout;
    public ICMCommonTextView allTextView;
    public AppCompatImageView claimCheckbox;
    public ICAFSkipHistoryPopWindow popWindow;
    public ICAFHeightHistoryAdapter adapter;
    public ICMHistoryNoDataLayout noDataLayout;
    public ICMTitleBar titleBar;

    /**
     * Every record from ICAFCommonlyCenter, sorted by measure time in loadHeights. transformList
     * builds displayList from it.
     */
    public final ArrayList<ICAFHeight> allHeights = new ArrayList<>();
    /**
     * What the adapter shows: two gap rows, then each month's header followed by its record rows,
     * then two more gap rows.
     */
    public final ArrayList<HistoryItemModel> displayList = new ArrayList<>();
    /**
     * Every child row built by transformList. updateBottomButtons compares the selection against
     * it to decide whether "All" is ticked.
     */
    public final ArrayList<HistoryItemModel> checkedItems = new ArrayList<>();

    /**
     * Selection used for the compare count and the All tick. After a row tap or a compare tap it
     * refers to the adapter's checkedItems list itself.
     */
    public List<HistoryItemModel> selectedItems = new ArrayList<>();
    /**
     * Current screen mode. onBackPressed and resetAfterQuery copy each change they make into
     * adapter.recordMode, which the adapter reads on bind.
     */
    public ICAFCommonHistoryRecordMode recordMode = ICAFCommonHistoryRecordMode.NORMAL;

    /**
     * Read from the intent in initData and set back to DEFAULT_FLAG by resetAfterQuery, so it only
     * shapes the first query answer.
     */
    public int recordFlag = DEFAULT_FLAG;

    /**
     * Record handed in by the opening page. onEvent scrolls to its month header after the first
     * query answer and then clears it.
     */
    public ICAFHeight selectedHeight;
    /**
     * Created on the first export tap and reused afterwards.
     */
    public DataExportSheet exportDialog;

    /* ── EventBus 响应 Key ── */
    public String heightQueryKey;
    public String heightDeleteKey;
    public String settingResponseKey;

    @Override
    public final void initData(Bundle bundle) {
        XLogger.logVerbose("RULER_HEIGHT", TAG, "initData()");
        // Both extras are optional. A missing record leaves selectedHeight null, so no scroll
        // happens, and a missing flag gives DEFAULT_FLAG.
        selectedHeight = (ICAFHeight) getIntent().getSerializableExtra(
                "PAGE_TRANSPORT_VALUE_HEIGHT");
        recordFlag = getIntent().getIntExtra(
                "PAGE_TRANSPORT_HISTORY_RECORD_FLAG", DEFAULT_FLAG);
        // The first build uses the records ICAFCommonlyCenter already holds. The list is built
        // again in resetAfterQuery once a query answer arrives.
        loadHeights();
        transformList();
        // recyclerView must already be bound by initView here. A first run creates and attaches
        // the adapter, and a later run only hands the existing adapter the rebuilt list.
        if (adapter == null) {
            adapter = new ICAFHeightHistoryAdapter(this, displayList);
            adapter.loadMoreCallback = this;
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(displayList);
        }
        HeightDataLoader.getInstance().loadAllHeights();
    }

    @Override
    public final void initView() {
        allTextView = findViewById(R.id.tv_all);
        titleBar = findViewById(R.id.title_bar);
        bottomLayout = findViewById(R.id.ll_bottom);
        deleteButton = findViewById(R.id.btn_delete);
        compareButton = findViewById(R.id.btn_compare);
        recyclerView = findViewById(R.id.rv_rope_history_record);
        claimLayout = findViewById(R.id.cl_claim);
        claimCheckbox = findViewById(R.id.iv_checkbox_claim);
        compareLayout = findViewById(R.id.ll_compare);
        deleteExportLayout = findViewById(R.id.ll_delete_export);
        noDataLayout = findViewById(R.id.v_history_no_data);
        historyContentLayout = findViewById(R.id.ll_history_content);

        titleBar.setLeftIconVisibility(true);
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_history_record));
        titleBar.setRightIconUrl(ColorUtils.getString(R.string.icm_home_menu_more_svg));

        int titleColor = ColorUtils.getColor(R.color.icm_text_black_3a41);
        titleBar.leftTextView.setTextColor(titleColor);
        titleBar.setTitleBarListener(new HeightHistoryTitleBarListener(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_skip_history_record;
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        /* 注册 EventBus 观察者 */
        String queryClassName = ICAFDBHeightQueryAllRequest.class.getName();
        // Keys are derived from request and response class names and matched with equals in
        // onEvent. registerEvents must therefore run before onEvent or unregisterEvents, both of
        // which read these fields.
        heightQueryKey = HeightDataLoader.getInstance().buildResponseKey(queryClassName);

        String deleteClassName = ICAFNetworkHeightDeleteRequest.class.getName();
        heightDeleteKey = HeightDataLoader.getInstance().buildResponseKey(deleteClassName);

        settingResponseKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateResponse.class.getName());

        EventBus.getInstance().register(heightQueryKey, this);
        EventBus.getInstance().register(heightDeleteKey, this);
        EventBus.getInstance().register(settingResponseKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(heightQueryKey, this);
        EventBus.getInstance().unregister(heightDeleteKey, this);
        EventBus.getInstance().unregister(settingResponseKey, this);
    }

    @Override
    public final void refreshTexts() {
        compareButton.setText(AppUtil.getTranslatedString(R.string.common_compare));
        deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
        allTextView.setText(AppUtil.getTranslatedString(R.string.common_all));
    }

    @Override
    public final void initListener() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One bottom button serves both delete and export. recordMode decides which action
                // runs, and applyMode sets the button's label to match.
                if (recordMode == ICAFCommonHistoryRecordMode.DELETE) {
                    // Nothing is deleted directly here: the dialog only asks for confirmation, and
                    // its right button is wired to ActionClickListener.
                    JudgementDialog dialog = new JudgementDialog(ICAFHeightHistoryActivity.this);
                    dialog.setTitle(AppUtil.getTranslatedString(R.string.scale_history_delete_data_title));
                    dialog.setContent(AppUtil.getTranslatedString(R.string.scale_history_delete_data_description));
                    dialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                    dialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                    dialog.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));

                    dialog.rightListener = new ActionClickListener(ICAFHeightHistoryActivity.this, 10);
                    dialog.show();
                } else if (recordMode == ICAFCommonHistoryRecordMode.EXPORT) {
                    if (exportDialog == null) {
                        exportDialog = new DataExportSheet(ICAFHeightHistoryActivity.this, 3);
                    }
                    // A sheet still open from an earlier tap is closed before its records and
                    // callback are replaced and it is shown again.
                    if (exportDialog.isShowing()) {
                        exportDialog.dismiss();
                    }
                    ArrayList<ICAFHeight> selectedList = new ArrayList<>();
                    // Each checked row's payload is cast to ICAFHeight and collected as a record
                    // to export.
                    for (HistoryItemModel itemModel : adapter.checkedItems) {
                        selectedList.add((ICAFHeight) itemModel.payload);
                    }
                    exportDialog.callback = new SwitchListener(
                            ICAFHeightHistoryActivity.this, 10);
                    exportDialog.heightRecords = selectedList;
                    exportDialog.show();
                }
            }
        });
        claimLayout.setOnClickListener(new ClickDispatcher(this, 13));
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first two checked entries are read. applyMode and onItemClick enable
                // this button only when getSelectedCount returns 2.
                selectedItems = adapter.checkedItems;
                ICAFHeight right = (ICAFHeight) selectedItems.get(1).payload;
                ICAFHeight left = (ICAFHeight) selectedItems.get(0).payload;
                // The earlier measurement is shown on the left
                if (left.getMeasure_time() >= right.getMeasure_time()) {
                    left = (ICAFHeight) selectedItems.get(1).payload;
                    right = (ICAFHeight) selectedItems.get(0).payload;
                }
                PageRouter.getInstance().createPostcard(
                                "/ic_common/page/device_ruler_height_data_compare")
                        .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", left)
                        .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT", right)
                        .navigation();
            }
        });
    }

    @Override
    public final void onItemClick(int position, View view) {
        if (recordMode == ICAFCommonHistoryRecordMode.NORMAL) {
            // Header rows (view type 2) carry no record, so tapping one in NORMAL mode does
            // nothing. Other rows open the detail page with their payload.
            HistoryItemModel item = (HistoryItemModel) adapter.getItem(position);
            if (item.getViewType() == 2) return;
            PageRouter.createPostcard(
                            "/ic_common/page/device_ruler_height_data_detail")
                    .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT",
                            (Serializable) item.payload)
                    .navigation();
        } else {
            // In the selecting modes the adapter has already updated its checkedItems. This branch
            // refreshes the compare button, the shared selection and the bottom bar from it.
            compareButton.setEnabled(getSelectedCount() == 2);
            selectedItems = adapter.checkedItems;
            updateBottomButtons();
        }
    }

    /**
     * Counts entries whose selected flag is false. transformList sets that flag only on month
     * headers, so headers are not counted. A null list counts as 0.
     */
    public final int getSelectedCount() {
        if (selectedItems == null) return 0;
        int count = 0;
        for (HistoryItemModel item : selectedItems) {
            if (!item.selected) count++;
        }
        return count;
    }

    @Override
    public final void onBackPressed() {
        // In DELETE, COMPARE or EXPORT mode, back returns to NORMAL and drops the selection
        // instead of leaving. In NORMAL and USER_SELECT_COMPARE it closes the page.
        if (recordMode != ICAFCommonHistoryRecordMode.NORMAL) {
            if (recordMode == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
                super.onBackPressed();
            } else {
                recordMode = ICAFCommonHistoryRecordMode.NORMAL;
                applyMode(recordMode);
                adapter.recordMode = recordMode;
                adapter.checkedItems.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only updates views for the given mode; callers set recordMode and adapter.recordMode
     * themselves. NORMAL and USER_SELECT_COMPARE change just the title and leave the button groups
     * as they were. DELETE and EXPORT show the delete/export group, and COMPARE shows the compare
     * group.
     */
    public final void applyMode(ICAFCommonHistoryRecordMode mode) {
        switch (mode) {
            case NORMAL:
                titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_history_record));
                break;
            case USER_SELECT_COMPARE:
                titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_home_compare_setting));
                break;
            case DELETE:
                titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_delete_record));
                deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                compareLayout.setVisibility(View.GONE);
                deleteExportLayout.setVisibility(View.VISIBLE);
                break;
            case COMPARE:
                titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_compare_record));
                deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                compareLayout.setVisibility(View.VISIBLE);
                deleteExportLayout.setVisibility(View.GONE);
                // Compare needs exactly two records, so the button starts disabled unless two are
                // already selected.
                compareButton.setEnabled(getSelectedCount() == 2);
                break;
            case EXPORT:
                deleteButton.setText(AppUtil.getTranslatedString(R.string.common_export));
                titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_export_record));
                compareLayout.setVisibility(View.GONE);
                deleteExportLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Outside NORMAL the back icon becomes a close icon. In those modes onBackPressed leaves
        // the mode rather than the page, except in USER_SELECT_COMPARE.
        int backIcon = (mode == ICAFCommonHistoryRecordMode.NORMAL)
                ? R.mipmap.icm_icon_back_black
                : R.mipmap.icm_icon_close;
        titleBar.backIcon.setVisibility(View.VISIBLE);
        titleBar.backIcon.setImageResource(backIcon);

        // The right menu icon appears only in NORMAL mode, and the bottom bar only outside it.
        boolean showRight = (mode == ICAFCommonHistoryRecordMode.NORMAL);
        titleBar.setRightIconVisibility(showRight);

        bottomLayout.setVisibility(
                mode != ICAFCommonHistoryRecordMode.NORMAL ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the delete/export button and the All tick from the current selection.
     */
    public final void updateBottomButtons() {
        // The colour changes only when something is selected. With an empty selection the button
        // keeps its last colour and is just disabled.
        if (!adapter.checkedItems.isEmpty()) {
            if (recordMode == ICAFCommonHistoryRecordMode.DELETE) {
                deleteButton.setBgColor(ColorUtils.getColor(R.color.icm_red_FF6363));
            } else {
                deleteButton.setBgColor(ColorUtils.getColor(R.color.colorPrimaryHeight));
            }
        }
        deleteButton.setEnabled(!adapter.checkedItems.isEmpty());

        // All is ticked when selectedItems holds every record row. Example: with rows a, b and c,
        // a selection of a, b, c ticks it and a, b does not. An empty list on either side never
        // ticks it.
        boolean checkFull = selectedItems.containsAll(checkedItems);
        if (!selectedItems.isEmpty() && !checkedItems.isEmpty() && checkFull) {
            DrawableUtils.setChecked(claimCheckbox, true);
        } else {
            DrawableUtils.setChecked(claimCheckbox, false);
        }
    }

    /**
     * Assumes allHeights keeps each month's records adjacent; a month that reappears later gets a
     * second header. It appends to checkedItems without clearing it, and resetAfterQuery clears
     * that list before calling.
     */
    public final void transformList() {
        XLogger.logVerbose("RULER_HEIGHT", TAG, "transformList()");
        displayList.clear();

        for (int idx = 0; idx < allHeights.size(); idx++) {
            ICAFHeight data = allHeights.get(idx);
            String month = WeightUtils.formatDate(data.getMeasure_time());

            // A new group starts when the list is empty or the element from CssUnits.getFromEnd
            // has a different month name. Headers and rows both carry the month in name, so the
            // test works for either.
            if (displayList.isEmpty()
                    || !((HistoryItemModel) CssUnits.getFromEnd(displayList, -1))
                    .name.equals(month)) {

                HistoryItemModel parent = new HistoryItemModel();
                parent.name = month;
                parent.items = new ArrayList<>();
                // selected marks headers. getSelectedCount and the scroll search in onEvent use
                // this flag to tell headers from record rows.
                parent.selected = true;
                parent.setViewType(2);
                displayList.add(parent);
                // The header's position in displayList at build time. Its rows copy it so later
                // rows of the same month can reach the header's items list.
                parent.index = displayList.size() - 1;

                HistoryItemModel child = new HistoryItemModel();
                child.index = parent.index;
                child.name = month;
                child.payload = data;

                // A month's first row is 801 when the next record is in the same month, else 804
                // for a month with a single record.
                if (idx != allHeights.size() - 1
                        && WeightUtils.formatDate(
                        allHeights.get(idx + 1).getMeasure_time()).equals(month)) {
                    child.setViewType(801);
                } else {
                    child.setViewType(804);
                }

                parent.items.add(child);
                checkedItems.add(child);
                displayList.add(child);
            } else {
                HistoryItemModel lastParent = (HistoryItemModel) CssUnits.getFromEnd(displayList, -1);
                HistoryItemModel child = new HistoryItemModel();
                child.name = month;
                child.payload = data;
                child.index = lastParent.index;
                HistoryItemModel parent = displayList.get(lastParent.index);
                parent.items.add(child);

                // Later rows are 802 while more rows of the month follow and 803 for the last one.
                // Example: months A, A, A, B give A801, A802, A803, then a new header and B804.
                if (idx != allHeights.size() - 1
                        && WeightUtils.formatDate(
                        allHeights.get(idx + 1).getMeasure_time()).equals(month)) {
                    child.setViewType(802);
                } else {
                    child.setViewType(803);
                }

                checkedItems.add(child);
                displayList.add(child);
            }
        }

        // One gap instance is inserted twice at the front and twice at the end, giving two spacer
        // rows of view type 4 around the content.
        HistoryItemModel gap = new HistoryItemModel();
        gap.setViewType(4);
        displayList.add(0, gap);
        displayList.add(0, gap);
        displayList.add(gap);
        displayList.add(gap);
    }

    /**
     * Rebuilds the screen after a query answer: clears the selection, picks the starting mode,
     * reloads and regroups the records, and shows either the list or the no-data layout.
     */
    public final void resetAfterQuery() {
        checkedItems.clear();
        // A flag of 2 from the intent opens COMPARE mode once. Resetting the flag makes later
        // answers start in NORMAL.
        recordMode = (recordFlag == 2)
                ? ICAFCommonHistoryRecordMode.COMPARE
                : ICAFCommonHistoryRecordMode.NORMAL;
        recordFlag = DEFAULT_FLAG;

        adapter.recordMode = recordMode;
        adapter.checkedItems.clear();
        adapter.notifyDataSetChanged();

        loadHeights();
        transformList();
        if (adapter == null) {
            adapter = new ICAFHeightHistoryAdapter(this, displayList);
            adapter.loadMoreCallback = this;
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(displayList);
        }
        applyMode(recordMode);

        // displayList always gains four gap rows and so is never empty here, which is why the
        // check uses allHeights.
        boolean hasData = allHeights.size() > 0;
        historyContentLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onEvent(String action, EventMessage message) {
        // The loading dialog is hidden for a message under any of the three keys.
        hideLoading();

        if (heightQueryKey.equals(action)) {
            resetAfterQuery();
            /* 跳页滚动定位 */
            int moveTo = -1;
            // Finds the first header (selected true) whose name equals the passed record's
            // formatted month. If no header matches, moveTo stays -1 and nothing scrolls.
            if (selectedHeight != null) {
                String targetMonth = WeightUtils.formatDate(selectedHeight.getMeasure_time());
                if (!displayList.isEmpty()) {
                    for (int i = 0; i < displayList.size(); i++) {
                        HistoryItemModel item = displayList.get(i);
                        if (item.selected && targetMonth.equals(item.name)) {
                            moveTo = i;
                            break;
                        }
                    }
                }
            }
            // Cleared so only the first query answer scrolls.
            selectedHeight = null;
            if (moveTo != -1) {
                XLogger.logVerbose("RULER_HEIGHT", TAG,
                        CssUnits.concatInt("moveToDayOrMonthOrYearFirst() move position:", moveTo));
                recyclerView.scrollToPosition(moveTo);
            }
        } else if (heightDeleteKey.equals(action)) {
            hideLoading();
            // Only a successful delete shows a toast. This branch does not rebuild the list.
            if (responseSuccess(message.data)) {
                LoadingDialog.showToast(0,
                        AppUtil.getTranslatedString(R.string.ruler_height_detail_delete_success));
            }
        } else if (settingResponseKey.equals(action)) {
            Object data = message.data;
            // Other payload types are ignored. The page closes only when the updated setting is
            // named UserSelectCompareWeight.
            if (!(data instanceof ICAFDBAccountSettingUpdateResponse)) return;
            if ("UserSelectCompareWeight".equals(
                    ((ICAFDBAccountSettingUpdateResponse) data).getSettingName())) {
                finish();
            }
        }
    }

    /**
     * Clears allHeights before copying the center's list in, so repeated calls do not pile up
     * records.
     */
    public final void loadHeights() {
        allHeights.clear();
        allHeights.addAll(ICAFCommonlyCenter.getInstance().getListAllHeightData());
        // Keeps each month's records together, which transformList needs.
        Collections.sort(allHeights, new MeasureTimeComparator(1));
    }

    @Override
    public final void setThemeParams() {
        // The module theme params are stored before setTheme reads their resource id, so these
        // calls must stay in this order.
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
