/*
 * Lets the user pick unclaimed height records, grouped by measurement date, and either claim or
 * delete them. initData registers with the greenrobot bus, sets up the popup and requests the
 * unclaimed list; the reply arrives through onEvent under heightNotClaimKey, where the rows and
 * date groups are rebuilt and a DataChangedEvent is posted so the row widgets and the select-all
 * box redraw. Claiming posts an update request for the checked records; a successful user creation
 * triggers a claim for the active user, and successful update or delete replies reload the list.
 * checkedItems, allItems and the recordMode holder are shared with the adapter and popup, so they
 * are changed in place.
 */
package cn.galvilio.ui.ruler_height.claim;

import app.request.MessageKeyHelper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventMessage;
import app.event.EventBus;
import app.height.claim.ClaimDismissListener;
import app.height.claim.ClaimSortComparator;
import app.listeners.ClickDispatcher2;
import app.member.ActionClickListener;
import app.util.WeightUtils;
import app.util2.AppUtil;

import org.greenrobot.eventbus.Subscribe;
import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.height.db.request.ICAFDBHeightDataNotClaimRequest;
import cn.galvilio.center.height.db.response.ICAFDBHeightDataNotClaimResponse;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height.request.ICAFNetworkHeightDeleteRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightUpdateRequest;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.request.HeightDataLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import event.DataChangedEvent;
import event.PopupWindowEvent;

import drawable.DrawableUtils;

@Route(path = "/ic_common/page/device_ruler_height_data_claim")
public class ICAFHeightDataClaimActivity extends ICMInitBaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Starts in CLAIM and is handed to the popup and the adapter, which read the mode from this
     * holder at refresh time.
     */
    public final MutableObject<ICAFCommonHistoryRecordMode> recordMode = new MutableObject<>(ICAFCommonHistoryRecordMode.CLAIM);
    public ICMHistoryNoDataLayout noDataLayout;
    public RecyclerView recyclerView;
    public LinearLayoutCompat claimLayout;
    public ICMTextButton claimButton;
    public ICMTextButton deleteButton;
    public ICMCommonTextView selectAllText;
    public ImageView checkboxClaim;
    public ICMTitleBar titleBar;
    /**
     * Final so the references given to the popup and adapter stay valid; every reload clears it in
     * place, which drops any selection.
     */
    public final ArrayList<ICAFHeightClaimItem> checkedItems = new ArrayList<>();
    public final ArrayList<ICAFHeightClaimItem> allItems = new ArrayList<>();
    public PopupWindow popupWindow;
    public LinearLayoutCompat contentLayout;
    public ICAFHeightDataClaimAdapter adapter;
    public ArrayList<ICAFUser> users;
    public String heightNotClaimKey;
    public String heightUpdateKey;
    public String userCreateKey;
    public String heightDeleteKey;
    public LinearLayoutCompat checkBoxContainer;
    /**
     * Only read and reset in the update-success branch of onEvent; when true, a successful update
     * also reloads the last height.
     */
    public boolean refreshPending = false;

    @Override
    public final String getLogTag() {
        return "RULER_HEIGHT";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_ruler_height_data_claim;
    }

    @Override
    public final void initView() {
        recyclerView = this.findViewById(R.id.rv_weight_history_record);
        claimLayout = this.findViewById(R.id.ll_claim);
        checkboxClaim = this.findViewById(R.id.iv_checkbox_claim);
        checkBoxContainer = this.findViewById(R.id.ll_check_Box);
        claimButton = this.findViewById(R.id.btn_claim);
        deleteButton = this.findViewById(R.id.btn_delete);
        selectAllText = this.findViewById(R.id.tv_select_all);
        titleBar = this.findViewById(R.id.title_bar);
        noDataLayout = this.findViewById(R.id.v_history_no_data);
        contentLayout = this.findViewById(R.id.ll_history_content);
        claimButton.setOnClickListener(new PageClickListener(this, 9));
        deleteButton.setOnClickListener(new ActionClickListener(this, 8));
        checkBoxContainer.setOnClickListener(new ClickDispatcher2(this, 11));

    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        // Two buses are in use: the greenrobot default bus for DataChangedEvent and
        // PopupWindowEvent, registered here and unregistered in onDestroy, and the keyed app
        // EventBus for request replies, handled in registerEvents and unregisterEvents.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        ICAHeightClaimPopupWindow popupContentView = new ICAHeightClaimPopupWindow(getContext(), null);
        popupContentView.setMode(this.recordMode);
        popupContentView.setCheckedItems(checkedItems);
        popupContentView.setFocusableInTouchMode(true);
        // The popup content gets the same mode holder and checked list as the rows; its dismissal
        // is routed to ClaimDismissListener.
        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new ClaimDismissListener(this));
        // The claim bar is shown up front, and the list is filled only when the unclaimed-heights
        // reply arrives in onEvent.
        claimLayout.setVisibility(View.VISIBLE);
        HeightDataLoader.getInstance().loadUnclaimedHeights();
    }

    @Override
    public final void refreshTexts() {
        titleBar.setTitle(AppUtil.getTranslatedString(R.string.scale_more_data_claim));
        selectAllText.setText(AppUtil.getTranslatedString(R.string.common_all));
        deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
        claimButton.setText(AppUtil.getTranslatedString(R.string.common_claim));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // The same keys must be used to unregister, so they are kept in fields; userCreateKey is
        // the account center's key.
        userCreateKey = MessageKeyHelper.buildResponseKey(ICAFNetworkUserCreateRequest.class.getName());
        heightDeleteKey = HeightDataLoader.getInstance().buildResponseKey(ICAFNetworkHeightDeleteRequest.class.getName());
        heightNotClaimKey = HeightDataLoader.getInstance().buildResponseKey(ICAFDBHeightDataNotClaimRequest.class.getName());
        heightUpdateKey = HeightDataLoader.getInstance().buildResponseKey(ICAFNetworkHeightUpdateRequest.class.getName());

        // Each key routes one kind of reply to onEvent, which picks its branch by comparing the
        // incoming key with these fields.
        EventBus.getInstance().register(heightNotClaimKey, this);
        EventBus.getInstance().register(heightUpdateKey, this);
        EventBus.getInstance().register(userCreateKey, this);
        EventBus.getInstance().register(heightDeleteKey, this);

    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(heightNotClaimKey, this);
        EventBus.getInstance().unregister(heightUpdateKey, this);
        EventBus.getInstance().unregister(userCreateKey, this);
        EventBus.getInstance().unregister(heightDeleteKey, this);
    }

    @Override
    public final void onEvent(String key, EventMessage message) {

        // Rebuilding starts by clearing both lists, so after any reload nothing is selected and
        // allItems holds exactly the rows of this reply.
        if (heightNotClaimKey.equals(key)) {
            allItems.clear();
            checkedItems.clear();
            ICAFDBCommandResponse response = (ICAFDBCommandResponse) message.data;
            ICAFDBHeightDataNotClaimResponse data = (ICAFDBHeightDataNotClaimResponse) response.getData();
            List<ICAFHeight> list = data.getHeights();
            // The grouping loop below only compares each date with the last group's date, so it
            // depends on this sort placing same-date records next to each other; dates D1, D1, D2
            // give two groups, but D1, D2, D1 would give three.
            Collections.sort(list, new ClaimSortComparator(0));
            // items of the same measurement date share one group
            ArrayList<ICAFHeightClaimGroupItem> groupItems = new ArrayList<>();
            for (ICAFHeight item : list) {
                ICAFHeightClaimItem claimItem = new ICAFHeightClaimItem();
                String date = WeightUtils.formatDate(item.getMeasure_time());
                claimItem.setTime(WeightUtils.formatTimeOfDay(item.getMeasure_time()));
                claimItem.setOrigin(item);
                // The value and its unit label come from the same height unit setting; the label
                // is "cm" only when that setting is 1.
                claimItem.setHeight(WeightUtils.formatHeightDistance(item,ICAFCommonlyCenter.getInstance().getUnitHeight()));
                claimItem.setHeightUnit(ICAFCommonlyCenter.getInstance().getUnitHeight() == 1?"cm":"");
                allItems.add(claimItem);
                // The first record opens a group; a later record with the same date is appended to
                // it and the loop moves on; a record with a new date starts the next group.
                if (!groupItems.isEmpty() && groupItems.get(groupItems.size() - 1).getDate().equals(date)) {
                    groupItems.get(groupItems.size() - 1).items.add(claimItem);
                    continue;
                }
                ICAFHeightClaimGroupItem groupItem = new ICAFHeightClaimGroupItem();
                groupItem.setDate(date);
                groupItem.items = new ArrayList<>();
                groupItem.items.add(claimItem);
                groupItems.add(groupItem);
            }

            // The first reply creates the adapter and wires in the shared selection and mode;
            // later replies only rebuild its items and redraw.
            if (adapter == null) {
                adapter = new ICAFHeightDataClaimAdapter();
                adapter.buildItems(groupItems);
                adapter.checkedItems = checkedItems;
                adapter.mode = recordMode;
                adapter.bfrTvGone = true;
                recyclerView.setAdapter(adapter);
            } else {
                adapter.buildItems(groupItems);
                adapter.notifyDataSetChanged();
            }
            // Visibility is decided by the reply's record count: zero records shows the empty
            // layout instead of the content.
            boolean hasData = list.size() > 0;
            contentLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
            noDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
            // Posted after the adapter is updated, so the widgets and
            // onWeightHistoryRecordCheckedItemsChanged recompute checkbox and button states from
            // the just-cleared selection.
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
        } else if (heightUpdateKey.equals(key)) {
            // Pairs with showLoading in claimHeights; refreshPending is cleared only on success,
            // so after a failed update it stays set.
            this.hideLoading();
            if (responseSuccess(message.data)) {
                HeightDataLoader.getInstance().loadUnclaimedHeights();
                if (refreshPending) {
                    HeightDataLoader.getInstance().loadLastHeight();
                }
                refreshPending = false;
            }
        } else if (userCreateKey.equals(key)) {
            // After a successful user creation the checked records are claimed for whichever user
            // is active at that moment.
            if (responseSuccess(message.data)) {
                if (checkedItems != null) {
                    ICAFUser user = ICAFCommonlyCenter.getInstance().getUserActive();
                    claimHeights(user);
                }
            }

        } else if (heightDeleteKey.equals(key)) {
            // The loading state is cleared whatever the result; only a success shows the toast and
            // reloads the list.
            hideLoading();
            if (responseSuccess(message.data)) {
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.ruler_height_detail_delete_success));
                HeightDataLoader.getInstance().loadUnclaimedHeights();
            }
        }
    }

    /**
     * Each checked item's original ICAFHeight is passed with the user to ColorUtils.fillUserInfo,
     * and those same objects are sent in the request. The reply comes back in onEvent's
     * heightUpdateKey branch, which hides the loading shown here.
     */
    public final void claimHeights(ICAFUser user) {
        showLoading();
        ArrayList<ICAFHeight> list = new ArrayList<>();
        for (ICAFHeightClaimItem item : checkedItems) {
            ColorUtils.fillUserInfo(item.origin, user);
            list.add(item.origin);
        }
        ICAFNetworkHeightUpdateRequest request = new ICAFNetworkHeightUpdateRequest();
        request.setDatas(list);
        // Posted under the fixed prefix joined with the request class name.
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkHeightUpdateRequest.class.getName()));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDismissPopupWindow(PopupWindowEvent event) {
        // Only the popup this activity created is dismissed; events naming any other content view
        // are ignored.
        if (event.view == popupWindow.getContentView()) {
            popupWindow.dismiss();
        }
    }

    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(DataChangedEvent event) {
        // Select-all shows checked only when there is at least one row and every row is selected;
        // with rows {A,B,C}, checking {A,B} leaves it unchecked but enables both buttons.
        if (checkedItems.isEmpty() || allItems.isEmpty() || !checkedItems.containsAll(allItems)) {
            DrawableUtils.setCheckState(checkboxClaim, false);
        } else {
            DrawableUtils.setCheckState(checkboxClaim, true);
        }
        claimButton.setEnabled(!checkedItems.isEmpty());
        deleteButton.setEnabled(!checkedItems.isEmpty());
    }

    @Override
    public final boolean responseSuccess(Object data) {
        // Only an ICAFResponse can count as success; a failed one shows its message as a toast,
        // while any other object returns false without a toast.
        if (data instanceof ICAFResponse) {
            ICAFResponse response = (ICAFResponse) data;
            if (!response.isSuccess()) {
                LoadingDialog.showToast(0, response.getMsg());
                return false;
            }
            return true;
        }
        return false;
    }


    @Override
    public final void setThemeParams() {
        // The module theme params are stored before their theme resource ID is read and applied.
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
