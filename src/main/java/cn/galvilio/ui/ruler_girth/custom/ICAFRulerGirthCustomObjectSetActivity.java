/*
 * Screen for editing the list of custom girth parts. initData loads the current setting from
 * ICAFCommonlyCenter into items, which holds the shown rows, and into arrayList_item_delete, which
 * holds the removed parts. refreshList builds the adapter and drag support once and afterwards
 * only hands items over again. The add dialog appends a part and reuses a removed part when it
 * matches the entered name. onBackPressed packs both lists into a new ICAFGirthSetting and posts
 * an upload request on the EventBus before leaving.
 */
package cn.galvilio.ui.ruler_girth.custom;

import app.listeners.PairDispatcher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.girth.entity.ICAFGirthPart;
import cn.galvilio.center.girth.entity.ICAFGirthSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.dialog.EditDialog;

import app.event.EventBus;

import app.girth.GirthPartUtils;
import app.girth.PartNameMatcher;
import app.height.claim.ClaimSortComparator;
import app.ui.listeners.TitleBarActionListener;
import calnorix.UiCallbackDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Optional;

@Route(path = "/ic_common/page/device_ruler_girth_custom_object_set")
public class ICAFRulerGirthCustomObjectSetActivity extends ICMInitBaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public ICAFGirthCustomObjectSetAdapter adapter;
    /**
     * Parts taken out of the custom list. A name entered in the add dialog is first looked up
     * here, so a matching part comes back instead of a new one being created. At most 100 of these
     * are uploaded on exit.
     */
    public final ArrayList<ICAFGirthPart> arrayList_item_delete = new ArrayList<>();
    public final ArrayList<ICAFRvCommonInfo> items = new ArrayList<>();
    public ICMHistoryNoDataLayout noDataLayout;
    public RecyclerView recyclerView;
    public NestedScrollView scrollView;
    public ICAFGirthSetting setting;
    public ICMTitleBar titleBar;

    /**
     * Shows the scroll view when there is at least one item and the no-data layout otherwise. The
     * first call creates the adapter, the layout manager, the ItemTouchHelper and the icon-tap
     * listener, then returns. Later calls only pass items to setItems. It needs the views that
     * initView looked up.
     */
    public final void refreshList() {
        boolean hasItems = this.items.size() > 0;
        this.scrollView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        this.noDataLayout.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        ICAFGirthCustomObjectSetAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            ICAFGirthCustomObjectSetAdapter newAdapter = new ICAFGirthCustomObjectSetAdapter(this, this.items);
            this.adapter = newAdapter;
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.recyclerView.setAdapter(this.adapter);
            ICAFGirthCustomObjectSetItemDragCallback dragCallback = new ICAFGirthCustomObjectSetItemDragCallback(newAdapter);
            new ItemTouchHelper(dragCallback).attachToRecyclerView(this.recyclerView);
            this.adapter.listener = new UiCallbackDispatcher(this, 9);
            return;
        }
        currentAdapter.setItems(this.items);
    }

    /**
     * The save button starts disabled and greyed out. The content listener is given both the
     * activity and the dialog.
     */
    public final void showAddItemDialog() {
        final EditDialog editDialog = new EditDialog(getContext(), getModuleThemeParams().getDeviceType(), getModuleThemeParams().getDeviceTypeSub());
        editDialog.setTitle(AppUtil.getTranslatedString(R.string.ruler_custom_object_new_item));
        editDialog.inputLayout.setTitle(AppUtil.getTranslatedString(R.string.ruler_custom_object_item_name));
        editDialog.inputLayout.setShowMaxCount(25);
        editDialog.inputLayout.setHint(AppUtil.getTranslatedString(R.string.ruler_custom_object_item_name_enter));
        editDialog.inputLayout.getEditText().setInputStyle(1);
        editDialog.inputLayout.setContentListener(new PairDispatcher(5, this, editDialog));
        editDialog.listener = new EditDialog.Listener() {
            @Override
            public void onCancel() {
                editDialog.dismiss();
            }

            @Override
            public void onConfirm(String text) {
                // The name is read from the input layout and trimmed, not taken from the text
                // argument. A name that is empty after trimming, such as "   ", returns without
                // adding anything.
                String name = editDialog.inputLayout.getEditTextContent().trim();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                ArrayList<ICAFGirthPart> deletedParts = ICAFRulerGirthCustomObjectSetActivity.this.arrayList_item_delete;
                // The first removed part accepted by PartNameMatcher for this name is reused. It
                // is then taken out of the removed list, so on exit it is not uploaded as both set
                // and deleted.
                Optional<ICAFGirthPart> match = deletedParts.stream().filter(new PartNameMatcher(name)).findFirst();
                ICAFGirthPart girthPart = match.isPresent() ? match.get() : null;
                if (girthPart == null) {
                    // A new part uses type 100, with the current Unix time in seconds as its
                    // update time and, as a string, as its custom id. For example, 12,345,678 ms
                    // gives 12345 and "12345".
                    int currentSeconds = (int) (System.currentTimeMillis() / 1000);
                    girthPart = new ICAFGirthPart(100, String.valueOf(currentSeconds), currentSeconds, name, 0);
                } else {
                    ICAFRulerGirthCustomObjectSetActivity.this.arrayList_item_delete.remove(girthPart);
                }
                ICAFRvCommonInfo info = new ICAFRvCommonInfo();
                info.setName(girthPart.getType_name());
                info.setData(girthPart);
                ICAFRulerGirthCustomObjectSetActivity.this.items.add(info);
                ICAFRulerGirthCustomObjectSetActivity.this.refreshList();
            }
        };
        editDialog.setLeftText(AppUtil.getTranslatedString(R.string.common_cancel));
        editDialog.setRightText(AppUtil.getTranslatedString(R.string.common_save));
        editDialog.setRightTextColor(ColorUtils.getColor(R.color.icm_off_disabled));
        editDialog.setRightEnabled(false);
        editDialog.show();
    }

    @Override // cn.galvilio.base.page.ICMInitBaseActivity
    public final void initData(@Nullable Bundle bundle) {
        ICAFGirthSetting girthCustomObject = ICAFCommonlyCenter.getInstance().getGirthCustomObject();
        this.setting = girthCustomObject;
        this.items.clear();
        this.arrayList_item_delete.clear();
        this.arrayList_item_delete.addAll(girthCustomObject.getList_parts_delete());
        for (ICAFGirthPart girthPart : girthCustomObject.getList_parts_set()) {
            ICAFRvCommonInfo info = new ICAFRvCommonInfo();
            info.setName(girthPart.getType_name());
            info.setData(girthPart);
            this.items.add(info);
        }
        refreshList();
        if (this.items.size() <= 0) {
            showAddItemDialog();
        }
    }

    @Override // cn.galvilio.base.page.ICMInitBaseActivity
    public final void initView() {
        this.titleBar = (ICMTitleBar) findViewById(R.id.tool_bar);
        this.recyclerView = (RecyclerView) findViewById(R.id.rcy_show);
        this.scrollView = (NestedScrollView) findViewById(R.id.sv);
        ICMHistoryNoDataLayout historyNoDataLayout = (ICMHistoryNoDataLayout) findViewById(R.id.v_history_no_data);
        this.noDataLayout = historyNoDataLayout;
        historyNoDataLayout.setMessage(AppUtil.getTranslatedString(R.string.ruler_custom_object_no_data));
        ICMTitleBar bar = this.titleBar;
        bar.leftTextView.setTextSize(17.0f);
        int color = ColorUtils.getColor(R.color.icm_text_black_3a41);
        bar.leftTextView.setTextColor(color);
        this.titleBar.setRightIconResource(R.drawable.ic_icm_svg_girth_custom_add);
        this.titleBar.setTitleBarListener(new TitleBarActionListener(this));
    }

    @Override // cn.galvilio.base.page.ICMInitBaseActivity
    public final int getLayoutId() {
        return R.layout.icm_activity_girth_custom_set;
    }

    @Override // cn.galvilio.base.page.ICMInitBaseActivity
    public final void refreshTexts() {
        this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.ruler_girth_home_custom));
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        ICAFGirthSetting girthSetting = new ICAFGirthSetting();
        girthSetting.setList_parts_set(GirthPartUtils.toGirthParts(this.items));
        ArrayList<ICAFGirthPart> deletedParts = this.arrayList_item_delete;
        if (deletedParts == null || deletedParts.size() <= 0) {
            girthSetting.setList_parts_delete(new ArrayList<ICAFGirthPart>());
        } else {
            // Sorting happens only when there are more than 100 parts; with 100 or fewer the
            // stored order is kept. For example, with 130 parts, the list is sorted, indexes 0 to
            // 99 are copied and 30 are dropped.
            if (deletedParts.size() > 100 && deletedParts.size() > 0) {
                Collections.sort(deletedParts, new ClaimSortComparator(1));
            }
            int size = deletedParts.size();
            if (size > 100) {
                size = 100;
            }
            ArrayList<ICAFGirthPart> uploadParts = new ArrayList<>();
            if (size > 0) {
                for (int index = 0; index < size; index++) {
                    ICAFGirthPart girthPart = deletedParts.get(index);
                    uploadParts.add(new ICAFGirthPart(girthPart.getType_id(), girthPart.getType_custom_id(), girthPart.getUpdate_time(), girthPart.getType_name(), 0));
                }
            }
            girthSetting.setList_parts_delete(uploadParts);
        }
        // The event name is the request class name with this prefix. The upload is posted before
        // super.onBackPressed leaves the screen.
        EventBus.getInstance().post(new ICAFNetworkAccountSettingRequest(ICAFCommonlyCenter.getGirthCustomObjectUpload(girthSetting)), "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkAccountSettingRequest.class.getName()));
        super.onBackPressed();
    }

    @Override // cn.galvilio.base.page.ICMInitBaseActivity, cn.galvilio.base.page.ICMBaseActivity
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
