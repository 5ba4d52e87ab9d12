/*
 * Shows the user's girth measurement history as a list grouped by day, and lets the user switch
 * into delete, export or compare modes to pick records. initData reads the locally stored records,
 * sorts them, builds the row list with transformList and binds the adapter, then asks
 * GirthDataLoader to load. Replies arrive in onEvent on the keys registered in registerEvents, and
 * a query reply rebuilds everything through reloadData. The current mode is kept both here and on
 * the adapter, so every mode switch sets both, clears the adapter's checked list, and redraws the
 * title and bottom bars through updateUiForMode.
 */
package cn.galvilio.ui.ruler_girth.history;

import app.parse.CssUnits;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import color.ColorUtils;

import app.util.WeightUtils;
import app.util2.AppUtil;
import app.log.XLogger;
import app.request.GirthDataLoader;
import app.request.MessageKeyHelper;
import app.route.PageRouter;
import app.dialog.DataExportSheet;
import app.dialog.JudgementDialog;
import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher;
import app.ui.history.HistoryItemModel;
import app.scale.ui.MeasureTimeComparator;
import app.event.EventBus;
import app.event.EventMessage;
import drawable.DrawableUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryAllRequest;
import cn.galvilio.center.girth.request.ICAFNetworkGirthDeleteRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthHistoryAdapter;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryPopWindow;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import callback.ClickCallback;

import app.util.AppUtils;
import cn.galvilio.uikit.popwindow.basepopup.BasePopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The Route annotation registers this activity with ARouter under this path.
 */
@Route(path = "/ic_common/page/device_ruler_girth_history")
public class ICAFGirthHistoryActivity extends ICMInitBaseActivity  implements ClickCallback {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Every girth record from ICAFCommonlyCenter, sorted by loadData; an empty list blocks the
     * menu actions and shows the no-data layout.
     */
    public final ArrayList allHeights = new ArrayList<>();
    /**
     * Rows handed to the adapter: two padding rows, then a day header followed by its record rows
     * for each day, then two more padding rows.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Every record row built by the last transformList; updateButtonState treats it as the full
     * set when deciding whether everything is checked.
     */
    public final ArrayList selectedItems = new ArrayList();
    /**
     * Points at the adapter's checked list after an item click or a compare press, so
     * getCheckedCount and updateButtonState read the current selection.
     */
    public List<HistoryItemModel> checkedItems = new ArrayList();

    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public ICAFSkipHistoryPopWindow popWindow;
    public LinearLayout bottomLayout;
    public ICMTextButton deleteButton;
    public ICMTextButton compareButton;
    public ICMCommonTextView allText;

    public ConstraintLayout claimLayout;
    public AppCompatImageView claimCheckbox;
    /**
     * Record passed in when the page opens; the first query reply scrolls to its day and then sets
     * this back to null so it happens once.
     */
    public ICAFHeight height;
    public DataExportSheet exportDialog;
    public LinearLayoutCompat deleteExportLayout;
    public LinearLayoutCompat compareLayout;

    public ICAFGirthHistoryAdapter adapter;

    public ICMHistoryNoDataLayout noDataLayout;
    public LinearLayoutCompat contentLayout;

    @Override
    public final String getLogTag() {
        return "RULER_GIRTH";
    }

    public String queryAllRequestKey;
    public String deleteRequestKey;

    public String settingResponseKey;

    public ICAFCommonHistoryRecordMode mode = ICAFCommonHistoryRecordMode.NORMAL;
    /**
     * Read from the intent; the value 2 makes the first reloadData open in compare mode.
     */
    public int historyRecordFlag = 0;

    @Override
    public final void onItemClick(int position, View view) {
        if (this.mode == ICAFCommonHistoryRecordMode.NORMAL) {
            // In normal mode the position indexes the adapter's rows, which include padding and
            // day headers as well as records.
            HistoryItemModel item = (HistoryItemModel)this.adapter.getItem(position);
            // day headers are not clickable
            if (item.getViewType() == 2) {
                return;
            }

            // The record goes to the detail page as a Serializable extra under the same key that
            // initData reads when this page is opened.
            PageRouter.createPostcard("/ic_common/page/device_ruler_girth_data_detail")
                    .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", (Serializable) item.payload).navigation();
        } else {
            compareButton.setEnabled(getCheckedCount() == 2);

            // In the selection modes the adapter owns the checked list; keeping a reference here
            // lets updateButtonState compare it with selectedItems.
            checkedItems = this.adapter.checkedItems;
            updateButtonState();
        }
    }

    @Override
    public final void initView() {
        allText = (ICMCommonTextView)this.findViewById(R.id.tv_all);
        titleBar = (ICMTitleBar)this.findViewById(R.id.title_bar);
        bottomLayout = (LinearLayout)this.findViewById(R.id.ll_bottom);
        deleteButton = (ICMTextButton)this.findViewById(R.id.btn_delete);
        compareButton= (ICMTextButton)this.findViewById(R.id.btn_compare);
        recyclerView = (RecyclerView)this.findViewById(R.id.rv_rope_history_record);

        claimLayout = (ConstraintLayout)this.findViewById(R.id.cl_claim);
        claimCheckbox = (AppCompatImageView)this.findViewById(R.id.iv_checkbox_claim);

        compareLayout = (LinearLayoutCompat)this.findViewById(R.id.ll_compare);
        deleteExportLayout= (LinearLayoutCompat)this.findViewById(R.id.ll_delete_export);

        noDataLayout = (ICMHistoryNoDataLayout)this.findViewById(R.id.v_history_no_data);
        contentLayout= (LinearLayoutCompat)this.findViewById(R.id.ll_history_content);

        titleBar.setLeftIconVisibility(true);
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_history_record));
        titleBar.setRightIconUrl(ColorUtils.getSvgString(R.string.icm_home_menu_more_svg));
        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        titleBar.setTitleBarListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onAvatarClick() {
                onBackPressed();
            }

            @Override
            public void onLeftClick() {
                // The menu under the right icon: 1 delete, 2 export, 3 compare. Nothing happens
                // while the history is empty.
                if (popWindow != null && popWindow.isShowing()) {
                    // Any menu already on screen is closed, and a new one is built on every click.
                    popWindow.dismiss(true);
                }
                popWindow = new ICAFSkipHistoryPopWindow(getContext(), AppUtils.buildCommonActions());
                popWindow.clickListener = (index, view) -> {
                    // With no records, a menu choice does nothing and the mode stays as it was.
                    if (allHeights.isEmpty()) {
                        return;
                    }
                    if (index == 1) {
                        mode = ICAFCommonHistoryRecordMode.DELETE;
                    } else if (index == 2) {
                        mode = ICAFCommonHistoryRecordMode.EXPORT;
                    } else if (index == 3) {
                        mode = ICAFCommonHistoryRecordMode.COMPARE;
                    }
                    // The adapter gets the new mode and an empty selection, and
                    // notifyDataSetChanged redraws every row's checkbox; an index other than 1 to
                    // 3 keeps the old mode but still clears the selection.
                    adapter.mode = mode;
                    adapter.checkedItems.clear();
                    adapter.notifyDataSetChanged();
                    updateUiForMode(mode);
                    updateButtonState();
                };
                popWindow.setGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
                popWindow.showPopupWindow(titleBar.getRightIconByScaleHome());
            }
        });
        this.compareButton.setBgColor(ColorUtils.getColor(R.color.colorPrimaryGirth));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_skip_history_record;
    }

    @Override
    public final void initListener() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ICAFCommonHistoryRecordMode mode = ICAFGirthHistoryActivity.this.mode;
                // The same button serves delete and export; updateUiForMode sets its label to
                // export in export mode.
                if (mode == ICAFCommonHistoryRecordMode.DELETE) {
                    JudgementDialog dialog = new JudgementDialog(ICAFGirthHistoryActivity.this);
                    dialog.setTitle(AppUtil.getTranslatedString(R.string.scale_history_delete_data_title));
                    dialog.setContent(AppUtil.getTranslatedString(R.string.scale_history_delete_data_description));
                    dialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                    dialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                    dialog.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));

                    // The confirm button of the dialog is wired to ClickDispatcher with 10;
                    // nothing is deleted until that dialog is confirmed.
                    dialog.rightListener = new ClickDispatcher(ICAFGirthHistoryActivity.this, 10);
                    dialog.show();
                }else if(mode == ICAFCommonHistoryRecordMode.EXPORT){
                    // The sheet is created once and reused; if it is already showing, it is
                    // dismissed before being filled again.
                    if(exportDialog == null){
                        exportDialog = new DataExportSheet(ICAFGirthHistoryActivity.this, 4);
                    }
                    if(exportDialog.isShowing()){
                        exportDialog.dismiss();
                    }

                    List<HistoryItemModel> select = adapter.checkedItems;

                    ArrayList<ICAFHeight> bodyHeights = new ArrayList<>();
                    // Each checked row's payload is its ICAFHeight record, and the records are
                    // passed to the sheet in the order they were checked.
                    for(HistoryItemModel model : select){
                        ICAFHeight height = (ICAFHeight) model.payload;
                        bodyHeights.add(height);
                    }

                    // A new callback and record list are assigned on every export, so the sheet
                    // never keeps an earlier selection.
                    // Code 1 (the export finished) reloads the list and leaves the export mode.
                    exportDialog.callback = code -> {
                        if (code == 1) {
                            reloadData();
                        }
                    };
                    exportDialog.bodyHeightRecords = bodyHeights;
                    exportDialog.show();
                }
            }
        });

        claimLayout.setOnClickListener(new ClickActionListener(this, 11));
        compareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedItems = adapter.checkedItems;
                // This reads the first two checked rows, so it relies on the compare button being
                // enabled only when getCheckedCount is 2; the check order does not matter, because
                // the measure times decide the sides.
                ICAFHeight right = (ICAFHeight) checkedItems.get(1).payload;
                ICAFHeight left  = (ICAFHeight) checkedItems.get(0).payload;

                // the older record is always shown on the left
                if(left.getMeasure_time()<right.getMeasure_time()){
                    PageRouter.getInstance().createPostcard("/ic_common/page/device_ruler_girth_data_compare")
                            .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", left)
                            .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT", right)
                            .navigation();
                }else {
                    PageRouter.getInstance().createPostcard("/ic_common/page/device_ruler_girth_data_compare")
                            .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", right)
                            .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT", left)
                            .navigation();
                }
            }
        });
    }

    @Override
    public final void refreshTexts() {
        // Labels are set again here, but updateUiForMode replaces the delete button's text with
        // the export label while in export mode.
        compareButton.setText(AppUtil.getTranslatedString(R.string.common_compare));
        deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
        allText.setText(AppUtil.getTranslatedString(R.string.common_all));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // The keys are kept in fields because unregisterEvents must pass the same strings to
        // unregister.
        queryAllRequestKey = GirthDataLoader.getInstance().buildResponseKey(ICAFDBGirthQueryAllRequest.class.getName());
        deleteRequestKey = GirthDataLoader.getInstance().buildResponseKey(ICAFNetworkGirthDeleteRequest.class.getName());

        settingResponseKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateResponse.class.getName());
        EventBus.getInstance().register(queryAllRequestKey, this);
        EventBus.getInstance().register(deleteRequestKey, this);
        EventBus.getInstance().register(settingResponseKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(queryAllRequestKey, this);
        EventBus.getInstance().unregister(deleteRequestKey, this);
        EventBus.getInstance().unregister(settingResponseKey, this);
    }

    /**
     * Counts entries whose selected flag is false; transformList sets selected to true only on day
     * headers, so only record rows count. For example, [header, row A, row B] gives 2, and a null
     * list gives 0.
     */
    public final int getCheckedCount() {
        if (this.checkedItems == null) {
            return 0;
        } else {
            int checkCount = 0;
            Iterator iterator = this.checkedItems.iterator();

            while(iterator.hasNext()) {
                HistoryItemModel temp = (HistoryItemModel)iterator.next();
                if (!temp.selected) {
                    ++checkCount;
                }
            }

            return checkCount;
        }
    }

    @Override
    public final void onBackPressed() {
        // In normal and user-select-compare modes, back leaves the page; in the other modes it
        // acts as cancel, returning to normal mode with an empty selection.
        if (mode == ICAFCommonHistoryRecordMode.NORMAL || mode == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
            super.onBackPressed();
        } else {
            this.mode = ICAFCommonHistoryRecordMode.NORMAL;
            this.updateUiForMode(this.mode);
            adapter.mode = this.mode;
            adapter.checkedItems.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The switch sets the title and which bottom group shows (delete/export or compare); CLAIM
     * changes neither. The lines after it apply to every mode.
     */
    public final void updateUiForMode(ICAFCommonHistoryRecordMode mode) {
        switch (mode) {
            case NORMAL:
                this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_history_record));
                break;
            case DELETE:
                this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_delete_record));
                deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                compareLayout.setVisibility(View.GONE);
                deleteExportLayout.setVisibility(View.VISIBLE);
                break;
            case COMPARE:
                this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_compare_record));
                deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                compareLayout.setVisibility(View.VISIBLE);
                deleteExportLayout.setVisibility(View.GONE);

                // Entering compare mode disables the compare button until exactly two record rows
                // are checked.
                compareButton.setEnabled(getCheckedCount() == 2);
                break;
            case EXPORT:
                deleteButton.setText(AppUtil.getTranslatedString(R.string.common_export));
                this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_export_record));
                compareLayout.setVisibility(View.GONE);
                deleteExportLayout.setVisibility(View.VISIBLE);
                break;
            case CLAIM:
                break;
            case USER_SELECT_COMPARE:
                this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_home_compare_setting));
                break;
        }

        // The back arrow shows only in normal mode, and the close icon in every other mode.
        int resID = R.mipmap.icm_icon_back_black;
        if (mode != ICAFCommonHistoryRecordMode.NORMAL) {
            resID = R.mipmap.icm_icon_close;
        }
        this.titleBar.backIcon.setVisibility(View.VISIBLE);
        this.titleBar.backIcon.setImageResource(resID);
        // The more-menu icon, and with it the mode menu, is offered only in normal mode, while the
        // bottom bar shows only outside it.
        this.titleBar.setRightIconVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL);
        this.bottomLayout.setVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL ? View.GONE : View.VISIBLE);
    }

    /**
     * Rebuilds the list after a query response. selectedItems is cleared first because
     * transformList appends every record row to it.
     */
    public final void reloadData() {
        // If selectedItems were not cleared, it would keep rows from the previous build, and the
        // all-checked test in updateButtonState would then never pass.
        this.selectedItems.clear();

        // The flag is reset to 0 right after use, so only the first reload after opening enters
        // compare mode; later reloads, such as after an export, return to normal mode.
        ICAFCommonHistoryRecordMode mode = ICAFCommonHistoryRecordMode.NORMAL;
        if (historyRecordFlag == 2) {
            mode = ICAFCommonHistoryRecordMode.COMPARE;
        }

        this.mode = mode;
        this.historyRecordFlag = 0;

        // The adapter is used here before the null check below, so this method relies on initData
        // having created it already.
        adapter.mode = mode;
        adapter.checkedItems.clear();
        adapter.notifyDataSetChanged();

        loadData();
        transformList();

        if (this.adapter == null) {
            this.adapter = new ICAFGirthHistoryAdapter(this, this.items);
            this.adapter.clickCallback = this;
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.setItems(this.items);
        }

        this.updateUiForMode(this.mode);

        // An empty record list swaps the content area for the no-data layout.
        boolean hasData = allHeights.size() > 0;
        contentLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    public final void updateButtonState() {
        // The button colour changes only while something is checked: red for delete, the girth
        // colour for export. With nothing checked, it keeps its last colour but is disabled.
        if (!this.adapter.checkedItems.isEmpty()) {
            if (this.mode == ICAFCommonHistoryRecordMode.DELETE) {
                this.deleteButton.setBgColor(ColorUtils.getColor(R.color.icm_red_FF6363));
            } else {
                deleteButton.setBgColor(ColorUtils.getColor(R.color.colorPrimaryGirth));
            }
        }

        this.deleteButton.setEnabled(!this.adapter.checkedItems.isEmpty());
        // The claim checkbox shows as ticked only when every record row is checked. For example,
        // with three record rows, all three checked ticks it, and two do not.
        boolean hasValue = this.checkedItems.containsAll(this.selectedItems);

        if (!this.checkedItems.isEmpty() && !this.selectedItems.isEmpty() && hasValue) {
            DrawableUtils.setCheckState(this.claimCheckbox, true);
        } else {
            DrawableUtils.setCheckState(this.claimCheckbox, false);
        }
    }

    /**
     * transformList groups records by day by comparing each one with the previous row. This sort
     * must run first so that records of one day are adjacent.
     */
    public final void loadData() {
        allHeights.clear();
        allHeights.addAll(ICAFCommonlyCenter.getInstance().getListAllGirthData());
        // Sorting by measure time keeps records of the same day next to each other.
        Collections.sort(allHeights, new MeasureTimeComparator(1));
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        XLogger.logVerbose(this.getLogTag(), this.TAG, "initData()");

        // Both extras are optional: height stays null and the flag falls back to DEFAULT_FLAG when
        // they are absent.
        height = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        historyRecordFlag = getIntent().getIntExtra("PAGE_TRANSPORT_HISTORY_RECORD_FLAG", DEFAULT_FLAG);

        loadData();
        transformList();

        if (this.adapter == null) {
            this.adapter = new ICAFGirthHistoryAdapter(this, this.items);
            this.adapter.clickCallback = this;
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.setItems(this.items);
        }


        // The list is already built from the local store before this load request is issued.
        GirthDataLoader.getInstance().loadGirthData();
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    /**
     * Rebuilds items from allHeights. For example, records A and B on day D1 and C on day D2 give
     * [pad, pad, header D1, A(801), B(803), header D2, C(804), pad, pad].
     */
    public final void transformList() {
        XLogger.logVerbose(this.getLogTag(), this.TAG, "transformList()");
        this.items.clear();

        for(int index = 0; index < this.allHeights.size(); ++index) {
            ICAFHeight item = (ICAFHeight)this.allHeights.get(index);
            String localDay = WeightUtils.formatDate(item.getMeasure_time());

            // Day headers and record rows both carry the day string in name, so comparing with the
            // row that CssUnits.getFromEnd returns works whichever kind that row is.
            if (this.items.isEmpty() || !((HistoryItemModel) CssUnits.getFromEnd(this.items, -1)).name.equals(localDay)) {
                // first record of a new day: add a day header before it
                HistoryItemModel parent = new HistoryItemModel();
                parent.name = localDay;
                parent.items = new ArrayList();
                // selected set to true marks this row as a header; getCheckedCount, onEvent and
                // the item layout all rely on this.
                parent.selected = true;
                parent.setViewType(2);
                this.items.add(parent);
                // index is the header's position in items at build time, before the padding is
                // added; each child copies it so a later record of the same day can find the
                // header.
                parent.index = this.items.size() - 1;

                HistoryItemModel child = new HistoryItemModel();
                child.index = parent.index;
                child.name = localDay;
                child.payload = item;

                // A look-ahead at the next record picks the type: 801 if another record on the
                // same day follows, or 804 with checked set to true if this is the only record of
                // the day.
                if (index != this.allHeights.size() -1 && WeightUtils.formatDate(((ICAFHeight)this.allHeights.get(index + 1)).getMeasure_time()).equals(localDay)) {
                    child.setViewType(801);
                } else {
                    child.checked = true;
                    child.setViewType(804);
                }

                parent.items.add(child);
                this.selectedItems.add(child);
                this.items.add(child);
            } else {
                HistoryItemModel lastRow = (HistoryItemModel) CssUnits.getFromEnd(this.items, -1);
                HistoryItemModel child = new HistoryItemModel();
                child.name = localDay;
                child.payload = item;

                child.index = lastRow.index;
                ((HistoryItemModel)this.items.get(lastRow.index)).items.add(child);
                // 802 is a middle record of the day and 803 is the last one; checked set to true
                // hides that row's divider in the item layout.
                if (index != this.allHeights.size() -1 && WeightUtils.formatDate(((ICAFHeight)this.allHeights.get(index + 1)).getMeasure_time()).equals(localDay)) {
                    child.setViewType(802);
                } else {
                    child.checked = true;
                    child.setViewType(803);
                }

                this.selectedItems.add(child);
                this.items.add(child);
            }
        }

        // A single instance of type 4 is inserted four times, twice at the start and twice at the
        // end.
        HistoryItemModel model = new HistoryItemModel();
        model.setViewType(4);
        this.items.add(0, model);
        this.items.add(0, model);
        // padding items at the top and bottom of the list
        this.items.add(model);
        this.items.add(model);
    }

    @Override
    public final void onEvent(String request, EventMessage message) {
        // Every reply hides the loading indicator, whichever key it came on.
        this.hideLoading();

        if (this.queryAllRequestKey.equals(request)) {
            // The query reply rebuilds the list from the store and resets the mode, which covers
            // the reload after an export or deletion.
            this.reloadData();

            if (this.height != null) {
                String day = WeightUtils.formatDate(this.height.getMeasure_time());
                int position = -1;

                if (this.items.size() > 0) {
                    for(int index = 0; index < this.items.size(); ++index) {
                        HistoryItemModel root = (HistoryItemModel)this.items.get(index);
                        // Only day headers have selected set to true, so this finds the header of
                        // the passed-in record's day, and the list opens scrolled to that day.
                        if (root.selected && day.equals(root.name)) {
                            position = index;
                            break;
                        }
                    }
                }

                this.height = null;
                if (position != -1) {
                    XLogger.logVerbose(this.getLogTag(), this.TAG, CssUnits.concatInt("moveToDayOrMonthOrYearFirst() move position:", position));
                    recyclerView.scrollToPosition(position);
                }
            }
        } else if (this.deleteRequestKey.equals(request)) {
            this.hideLoading();

            // The success toast appears only when responseSuccess accepts the reply data; a failed
            // deletion shows no message.
            if (responseSuccess(message.data)) {
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.ruler_height_detail_delete_success));
            }
        } else if (this.settingResponseKey.equals(request)) {
            Object obj = message.data;
            if (!(obj instanceof ICAFDBAccountSettingUpdateResponse)) {
                return;
            }

            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse)obj;
            String name = response.getSettingName();
            // A change to this account setting closes the page.
            if ("UserSelectCompareWeight".equals(name)) {
                this.finish();
            }
        }

    }
}
