/*
 * Lists all stored skip sessions grouped by day and lets the user switch between browsing and
 * selection modes. loadSkipList reads and sorts the sessions; transformList flattens them into
 * SkipEntry rows: one header per date with that day's totals, the day's sessions as corner rows,
 * and padding rows at both ends. A query response on the event bus rebuilds everything through
 * reloadData and, if a session came in the intent, scrolls once to its day. recordMode decides
 * whether a tap opens a session or changes the selection behind the bottom delete or export
 * button.
 */
package cn.galvilio.ui.skip.history;

import app.listeners.SwitchListener;

import app.parse.CssUnits;

import app.route.PageRouter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.core.impl.n_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DataExportSheet;
import app.dialog.JudgementDialog;
import app.log.XLogger;
import app.member.ActionClickListener;
import app.request.MessageKeyHelper;
import app.request.RequestDispatcher;
import app.util.WeightUtils;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.skip.db.request.ICAFDBSkipQueryAllRequest;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.request.ICAFNetworkSkipDeleteRequest;
import cn.galvilio.center.user.db.response.ICAFDBAccountSettingUpdateResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.event.EventBus;
import app.event.EventMessage;

import callback.ClickCallback;

import skiphistory.SkipEntry;
import records.TitleBarClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import drawable.DrawableUtils;

/**
 * 跳绳记录页面
 */
@Route(path = "/ic_common/page/device_rope_history")
public class ICAFSkipHistoryActivity extends ICMInitBaseActivity implements ClickCallback {
    public static final int DEFAULT_MODE = 0;

    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public ICAFSkipHistoryAdapter adapter;

    // check all
    public ICMCommonTextView selectAllText;
    // delete
    public ICMTextButton deleteButton;
    // 全选
    public AppCompatImageView claimCheckBox;
    public ConstraintLayout claimLayout;
    // 底部
    public LinearLayout bottomLayout;

    // 数据更新
    public String queryAllKey;
    /**
     * Like queryAllKey, these are filled in registerEvents and matched in onEvent, so onEvent
     * relies on registerEvents having run.
     */
    public String deleteKey;
    public String settingKey;

    public ICMHistoryNoDataLayout noDataLayout;

    public LinearLayoutCompat contentLayout;
    public ICAFSkipHistoryPopWindow popWindow;


    /**
     * Session passed in the intent, possibly null. It is used once to scroll to its day after the
     * first query response, then cleared.
     */
    public ICAFSkip skip;

    @Override
    public final String getLogTag() {
        return "SKIP";
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_skip_history_record;
    }

    @Override
    public final void initView() {
        this.selectAllText = findViewById(R.id.tv_all);
        this.titleBar = findViewById(R.id.title_bar);
        this.bottomLayout = findViewById(R.id.ll_bottom);
        this.deleteButton = findViewById(R.id.btn_delete);
        this.recyclerView = findViewById(R.id.rv_rope_history_record);

        this.claimLayout = findViewById(R.id.cl_claim);
        this.claimCheckBox = findViewById(R.id.iv_checkbox_claim);

        this.noDataLayout = findViewById(R.id.v_history_no_data);
        this.contentLayout = findViewById(R.id.ll_history_content);

        this.titleBar.setLeftIconVisibility(true);
        this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_history_record));
        titleBar.setRightIconUrl(ColorUtils.getString(R.string.icm_home_menu_more_svg));
        int titleColor = ColorUtils.getColor(R.color.icm_text_black_3a41);
        this.titleBar.leftTextView.setTextColor(titleColor);

        titleBar.setTitleBarListener(new TitleBarClickListener(ICAFSkipHistoryActivity.this));
    }

    @Override
    public final void initListener() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DELETE mode asks for confirmation first; the dialog's right button hands control
                // to ActionClickListener with code 13.
                if (ICAFSkipHistoryActivity.this.recordMode == ICAFCommonHistoryRecordMode.DELETE) {
                    JudgementDialog dialog = new JudgementDialog(ICAFSkipHistoryActivity.this);
                    dialog.setTitle(AppUtil.getTranslatedString(R.string.scale_history_delete_data_title));
                    dialog.setContent(AppUtil.getTranslatedString(R.string.scale_history_delete_data_description));
                    // left
                    dialog.leftButton.setText(AppUtil.getTranslatedString(R.string.common_cancel));
                    // right
                    dialog.rightButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                    dialog.rightButton.setTextColor(ColorUtils.getColor(R.color.icm_red_FF6363));
                    dialog.rightListener = new ActionClickListener(ICAFSkipHistoryActivity.this,13);
                    dialog.show();
                }   else if (ICAFSkipHistoryActivity.this.recordMode == ICAFCommonHistoryRecordMode.EXPORT) { // 导出
                    // The sheet is created once and reused; a visible one is dismissed before it
                    // is shown again with the new selection.
                    if (exportDialog == null) {
                        exportDialog = new DataExportSheet(ICAFSkipHistoryActivity.this,2);
                    }
                    if (exportDialog.isShowing()) {
                        exportDialog.dismiss();
                    }
                    // Only the underlying sessions of the checked entries go to the sheet, whose
                    // callback is SwitchListener with code 15.
                    ArrayList<SkipEntry> selectedItems = adapter.checkedItems;
                    ArrayList<ICAFSkip> skipList = new ArrayList<>();
                    for (SkipEntry skipEntry : selectedItems) {
                        skipList.add(skipEntry.skip);
                    }
                    exportDialog.callback = new SwitchListener(ICAFSkipHistoryActivity.this, 15);
                    exportDialog.skipRecords = skipList;
                    exportDialog.show();
                }
            }
        });

        // The select-all row is routed through PageClickListener with code 14.
        claimLayout.setOnClickListener(new PageClickListener(this, 14));
    }

    @Override
    public final void refreshTexts() {
        // delete
        this.deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));

        // select all
        this.selectAllText.setText(AppUtil.getTranslatedString(R.string.common_all));

    }

    @Override
    public final void initData(Bundle bundle) {
        XLogger.logVerbose("SKIP", TAG, "initData()");
        this.skip = (ICAFSkip) this.getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_SKIP");
        // Builds the list from what is already stored; reloadData repeats these steps on each
        // query response.
        loadSkipList();
        transformList();
        if (this.adapter == null) {
            this.adapter = new ICAFSkipHistoryAdapter(ICAFSkipHistoryActivity.this, itemList);
            adapter.loadMoreCallback = this;
            this.recyclerView.setAdapter(adapter);
        } else {
            this.adapter.setItems(itemList);
        }


        // Sent after the adapter exists, using the current account ID.
        RequestDispatcher.sendRequest(ICAFCommonlyCenter.getInstance().getAccountID());
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // 记录数据更新
        queryAllKey = RequestDispatcher.getInstance().toResponseName(ICAFDBSkipQueryAllRequest.class.getName());
        deleteKey = RequestDispatcher.getInstance().toResponseName(ICAFNetworkSkipDeleteRequest.class.getName());
        settingKey = MessageKeyHelper.buildResponseKey(ICAFDBAccountSettingUpdateResponse.class.getName());

        EventBus.getInstance().register(queryAllKey, this);
        EventBus.getInstance().register(deleteKey, this);
        EventBus.getInstance().register(settingKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();

        // 记录数据更新
        EventBus.getInstance().unregister(queryAllKey, this);
        // Uses the same keys as registerEvents so exactly those registrations are removed.
        EventBus.getInstance().unregister(deleteKey, this);
        EventBus.getInstance().unregister(settingKey, this);
    }

    /**
     * Updates the bottom button and the select-all checkbox.
     */
    public final void updateBottomState() {
        // The color changes only while something is checked. With nothing checked, the button
        // keeps its previous color but is disabled below.
        if (!adapter.checkedItems.isEmpty()) {
            if (recordMode == ICAFCommonHistoryRecordMode.DELETE) {
                deleteButton.setBgColor(ColorUtils.getColor(R.color.icm_red_FF6363));
            } else {
                deleteButton.setBgColor(ColorUtils.getColor(R.color.colorPrimaryRope));
            }
        }
        deleteButton.setEnabled(!adapter.checkedItems.isEmpty());

        // selectedList holds every session row, so the box is ticked only when every row is
        // checked. The emptiness checks matter because containsAll of an empty list is always
        // true.
        boolean selectedAll = selectedItems.containsAll(selectedList);
        if (!selectedItems.isEmpty() && !selectedList.isEmpty() && selectedAll) {
            DrawableUtils.setCheckState(claimCheckBox, true);
        } else {
            DrawableUtils.setCheckState(claimCheckBox, false);
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        // In NORMAL mode a tap opens the session's detail page, and header rows (type 2) are
        // ignored.
        if (recordMode == ICAFCommonHistoryRecordMode.NORMAL) {
            SkipEntry skipEntry = (SkipEntry) adapter.getItem(position);
            if (skipEntry.getViewType() == 2) {
                return;
            }
            PageRouter.createPostcard("/ic_common/page/device_rope_detail")
                    .withSerializable("PAGE_TRANSPORT_VALUE_SKIP", (Serializable) skipEntry.skip)
                    .navigation();
            return;
        }
        // In other modes the page takes the adapter's checked list itself, not a copy, and
        // refreshes the bottom bar from it.
        selectedItems = adapter.checkedItems;
        updateBottomState();
    }

    /**
     * Flattened rows shown by the adapter; transformList clears and rebuilds them.
     */
    public final ArrayList<SkipEntry> itemList = new ArrayList<>();

    /**
     * Every session row, without headers or padding; used as the reference set for select-all.
     */
    public final ArrayList<SkipEntry> selectedList = new ArrayList<>();
    /**
     * After the first tap in a selection mode, this points at adapter.checkedItems.
     */
    public ArrayList<SkipEntry> selectedItems = new ArrayList<>();

    // 默认
    public ICAFCommonHistoryRecordMode recordMode = ICAFCommonHistoryRecordMode.NORMAL;
    public DataExportSheet exportDialog;


    /**
     * Full refresh after a query response: back to NORMAL with nothing checked, rows rebuilt from
     * storage, and the list or the empty view shown. It expects the adapter made in initData,
     * since the adapter is touched before the null check.
     */
    public final void reloadData() {
        // Must be emptied here because transformList only appends to it.
        selectedList.clear();
        recordMode = ICAFCommonHistoryRecordMode.NORMAL;
        adapter.mode = recordMode;
        adapter.checkedItems.clear();
        adapter.notifyDataSetChanged();
        loadSkipList();
        transformList();
        if (this.adapter == null) {
            this.adapter = new ICAFSkipHistoryAdapter(ICAFSkipHistoryActivity.this, itemList);
            adapter.loadMoreCallback = this;
            this.recyclerView.setAdapter(adapter);
        } else {
            this.adapter.setItems(itemList);
        }

        updateMode(recordMode);
        // Emptiness is judged on the sessions, not on itemList, which always holds the padding
        // rows.
        boolean hasData = skipList.size() > 0;
        contentLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
        noDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    public final ArrayList<ICAFSkip> skipList = new ArrayList<>();

    /**
     * Replaces the cached sessions with the full stored set and sorts them with n_2(1).
     * transformList compares each session only with the row before it, so sessions of one date
     * must end up adjacent, or that date gets a second header.
     */
    public final void loadSkipList() {
        skipList.clear();
        skipList.addAll(ICAFCommonlyCenter.getInstance().getListAllSkipData());
        // sort
        Collections.sort(skipList, new n_2(1));
    }

    /**
     * Walks the sorted sessions once. A session whose date matches the last row joins that day's
     * header and adds its skip count and time to the header's totals; otherwise it starts a new
     * header. Example: sessions A1, A2, A3 on one day and B1 on the next give [header A, A1 801,
     * A2 802, A3 803, header B, B1 804]. Header A totals the three counts and times.
     */
    public final void transformList() {
        XLogger.logVerbose("SKIP", TAG, "transformList()");
        itemList.clear();
        for (int i = 0; i < skipList.size(); i++) {
            ICAFSkip skip = skipList.get(i);
            String dateKey = WeightUtils.formatDate(skip.getMeasure_time());
            if (!itemList.isEmpty()) {
                // The last row is always the previous session's row, since every pass ends by
                // appending one, and it carries its header's index.
                SkipEntry lastEntry = (SkipEntry) CssUnits.getFromEnd(itemList, -1);
                if (lastEntry.dateKey.equals(dateKey)) {
                    SkipEntry previousEntry = (SkipEntry) CssUnits.getFromEnd(itemList, -1);
                    SkipEntry skipEntry = new SkipEntry();
                    skipEntry.dateKey = dateKey;
                    skipEntry.skip = skip;
                    skipEntry.headerPosition = previousEntry.headerPosition;

                    SkipEntry headerEntry = itemList.get(previousEntry.headerPosition);
                    headerEntry.totalCount += skip.getSkip_count();
                    headerEntry.totalTime += skip.getTime();


                    headerEntry.children.add(skipEntry);

                    // Look-ahead: if another session on this date follows, this one sits in the
                    // middle (802); otherwise it closes the day (803).
                    if (i != skipList.size() - 1 && WeightUtils.formatDate(skipList.get(i + 1).getMeasure_time()).equals(dateKey)) {
                        skipEntry.setViewType(802);

                    } else {
                        skipEntry.setViewType(803);

                    }

                    selectedList.add(skipEntry);
                    itemList.add(skipEntry);


                } else {
                    SkipEntry headerEntry = new SkipEntry();
                    headerEntry.dateKey = dateKey;
                    headerEntry.children = new ArrayList<>();
                    headerEntry.isHeader = true;
                    headerEntry.totalCount = skip.getSkip_count();
                    headerEntry.totalTime = skip.getTime();
                    headerEntry.setViewType(2);
                    itemList.add(headerEntry);
                    // Index of the header as it stands now, before the padding rows are added at
                    // the front.
                    headerEntry.headerPosition = itemList.size() - 1;

                    SkipEntry skipEntry = new SkipEntry();
                    skipEntry.headerPosition = headerEntry.headerPosition;
                    skipEntry.dateKey = dateKey;
                    skipEntry.skip = skip;

                    // Same look-ahead as above: the first session of a day is 801 if more follow,
                    // otherwise 804 as a day of one.
                    if (i != skipList.size() - 1 && WeightUtils.formatDate(skipList.get(i + 1).getMeasure_time()).equals(dateKey)) {
                        skipEntry.setViewType(801);

                    } else {
                        skipEntry.setViewType(804);

                    }
                    headerEntry.children.add(skipEntry);


                    selectedList.add(skipEntry);
                    itemList.add(skipEntry);


                }

                // The branches above have already handled this session. The block below runs only
                // for the first session, when itemList is still empty.
                continue;
            }



            //首次
            SkipEntry headerEntry = new SkipEntry();
            headerEntry.dateKey = dateKey;
            headerEntry.children = new ArrayList<>();
            headerEntry.isHeader = true;
            headerEntry.totalCount = skip.getSkip_count();
            headerEntry.totalTime = skip.getTime();
            headerEntry.setViewType(2);
            itemList.add(headerEntry);
            headerEntry.headerPosition = itemList.size() - 1;

            SkipEntry skipEntry = new SkipEntry();
            skipEntry.headerPosition = headerEntry.headerPosition;
            skipEntry.dateKey = dateKey;
            skipEntry.skip = skip;
            if (i != skipList.size() - 1 && WeightUtils.formatDate(skipList.get(i + 1).getMeasure_time()).equals(dateKey)) {
                skipEntry.setViewType(801);


            } else {
                skipEntry.setViewType(804);

            }

            headerEntry.children.add(skipEntry);

            selectedList.add(skipEntry);
            itemList.add(skipEntry);
        }

        // The same type-4 entry is added twice at each end, so even with no sessions itemList
        // holds four padding rows sharing one object.
        SkipEntry footer = new SkipEntry();
        footer.setViewType(4);
        itemList.add(0, footer);
        itemList.add(0, footer);

        itemList.add(footer);
        itemList.add(footer);

    }



    /**
     * Sets the title for each mode; DELETE and EXPORT also relabel the bottom button. Outside
     * NORMAL, the back icon becomes a close icon, the right menu icon hides and the bottom bar
     * shows.
     */
    public final void updateMode(ICAFCommonHistoryRecordMode mode) {

        switch (mode) {
            case NORMAL: {
                this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_history_record));
                break;
            }

            case DELETE: {
                this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_delete_record));
                deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
                break;
            }

            case COMPARE: {
                this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_compare_record));
                break;
            }

            case EXPORT: {
                // delete textview
                deleteButton.setText(AppUtil.getTranslatedString(R.string.common_export));
                this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_export_record));
                break;
            }
            case USER_SELECT_COMPARE: {
                this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_home_compare_setting));
                break;
            }
            default:
                break;
        }
        int iconId = R.mipmap.icm_icon_back_black;
        if (mode != ICAFCommonHistoryRecordMode.NORMAL) {
            iconId = R.mipmap.icm_icon_close;
        }

        titleBar.backIcon.setVisibility(View.VISIBLE);
        titleBar.backIcon.setImageResource(iconId);

        this.titleBar.setRightIconVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL);


        this.bottomLayout.setVisibility(mode == ICAFCommonHistoryRecordMode.NORMAL ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        // Only NORMAL and USER_SELECT_COMPARE leave the page. Other modes return to NORMAL and
        // drop all checks instead.
        if (this.recordMode == ICAFCommonHistoryRecordMode.NORMAL || this.recordMode == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
            super.onBackPressed();
            return;
        }
        this.recordMode = ICAFCommonHistoryRecordMode.NORMAL;
        updateMode(ICAFCommonHistoryRecordMode.NORMAL);
        this.adapter.mode = recordMode;
        this.adapter.checkedItems.clear();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onEvent(String key, EventMessage eventMessage) {
        // Any registered response dismisses the loading indicator first.
        hideLoading();
        if (queryAllKey.equals(key)) { // 更新列表
            reloadData();
            // The intent's session is used on the first query response only and then cleared, so
            // later reloads do not scroll.
            if (skip != null) {
                int index = -1;
                String dateKey = WeightUtils.formatDate(skip.getMeasure_time());
                if (itemList.size() > 0) {
                    SkipEntry entry = null;
                    for (int i = 0; i < itemList.size(); i++) {
                        entry = itemList.get(i);
                        // Only header rows match, so the list scrolls to the top of that session's
                        // day.
                        if (entry.isHeader && dateKey.equals(entry.dateKey)) {
                            index = i;
                            break;
                        }
                    }
                }
                skip = null;
                if (index != -1) {
                    XLogger.logVerbose("SKIP", TAG, CssUnits.concatInt("moveToDayOrMonthOrYearFirst() move position:", index));
                    recyclerView.scrollToPosition(index);
                }
            }
            return;
        }
        if (deleteKey.equals(key)) {
            this.hideLoading();
            // The toast shows only on success; nothing else happens here for a delete response.
            if (responseSuccess(eventMessage.data)) {
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.skip_detail_delete_success));
            }
            return;
        }
        if (this.settingKey.equals(key)) {
            // 更新对比数据设置
            Object data = eventMessage.data;
            if (!(data instanceof ICAFDBAccountSettingUpdateResponse)) {
                return;
            }
            ICAFDBAccountSettingUpdateResponse response = (ICAFDBAccountSettingUpdateResponse) data;
            // Only this setting name closes the page; other setting updates are ignored.
            if ("UserSelectCompareWeight".equals(response.getSettingName())) {
                finish();
            }
        }
    }
}
