/*
 * Lists the account's weight records that are stored with uid 0, lets the user tick some of them,
 * and assigns the ticked ones to a user. initView registers for three bus keys, and
 * onAttachedToWindow sets up the title bar and popup, then posts a database query. The query
 * response becomes rows grouped by date. A successful user-created response claims the ticked rows
 * for the active user by posting an update request, and the update response triggers a fresh
 * query. checkedItems and claimMode are handed by reference to the adapter and the popup widget,
 * so all three share one selection and one mode.
 */
package cn.galvilio.ui.history.activity;

import app.listeners.CallbackDispatcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.request.MessageKeyHelper;
import app.request.ResponseNameMapper;

import app.data.WeightData;

import app.history.ClaimRecordDismissListener;

import cn.galvilio.base.DeviceHolder;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDataNotClaimRequest;
import cn.galvilio.center.weight.db.response.ICAFDBWeightDataNotClaimResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightUpdateRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.adapter.ICAFWeightHistoryRecordAdapter;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordGroupItem;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import color.ColorUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import app.listeners.ClickDispatcher;

import app.util2.AppUtil;

import event.DataChangedEvent;
import event.PopupWindowEvent;


import org.greenrobot.eventbus.Subscribe;
import app.util.WeightUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/ic_common/page/device_scale_weight_data_claim")
public class ICAFClaimRecordActivity extends ICActivity implements EventListener {
    public static final int DEFAULT_VALUE = 0;
    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public LinearLayout claimLayout;
    public ImageView claimCheckbox;
    public ICMTextButton claimButton;
    public ConstraintLayout claimContainer;
    public PopupWindow popupWindow;
    public String weightQueryKey;
    public String weightUpdateKey;
    public ICAFWeightHistoryRecordAdapter historyAdapter;
    public String userCreateKey;
    public ArrayList<ICAFUser> users;
    /**
     * One holder object is passed to both the popup widget and the adapter, so a mode set through
     * it is seen by both.
     */
    public final MutableObject<ICAFCommonHistoryRecordMode> claimMode =
            new MutableObject<>(ICAFCommonHistoryRecordMode.CLAIM);
    /**
     * The same list object is given to the popup and the adapter. Being final, it is only cleared
     * and refilled in place, never replaced, so both always see its current contents.
     */
    public final ArrayList<ICAFWeightHistoryRecordItem> checkedItems = new ArrayList<>();
    /**
     * Flat list of every row from the latest query; it is used to decide whether every row is
     * ticked.
     */
    public final ArrayList<ICAFWeightHistoryRecordItem> allItems = new ArrayList<>();


    /**
     * 加载未认领的体重数据
     */
    public final void loadUnclaimedWeights() {
        long account_id = ICAFCommonlyCenter.getInstance().getAccount().getAccount_id();
        ICAFDBCommandRequest request = new ICAFDBWeightDataNotClaimRequest();
        // The filter matches records whose account_id is the signed-in account and whose uid is
        // "0". It is keyed by the ICAFWeight class name inside the where map.
        HashMap<String, String> sub = new HashMap<>();
        sub.put("account_id", String.valueOf(account_id));
        sub.put("uid", "0");

        HashMap<String, HashMap<String, String>> where = new HashMap<>();
        where.put(ICAFWeight.class.getName(), sub);
        request.setWhere(where);
        // Posting only sends the request, and the rows arrive later through onEvent under
        // weightQueryKey. Until then the list keeps showing what it had.
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFDBWeightDataNotClaimRequest.class.getName()));
    }


    /**
     * Called from onEvent after a user-created response succeeds. For each ticked row, it builds
     * measurements for the user and passes the row's own ICAFWeight, the account, the user and a
     * DeviceHolder carrying those measurements to copyMeasurementToWeight. That same ICAFWeight
     * object then goes into one update request, so whatever the call set on it is sent. With
     * nothing ticked, a request with an empty list is still posted.
     */
    public final void claimWeights(ICAFUser user) {
        ArrayList<ICAFWeight> weights = new ArrayList<>();
        for (ICAFWeightHistoryRecordItem item : checkedItems) {
            WeightData data = WeightUtils.buildBodyMeasure(item.origin, user);
            DeviceHolder holder = new DeviceHolder();
            holder.sessionInfo = data;
            WeightUtils.copyMeasurementToWeight(item.origin, ICAFCommonlyCenter.getInstance().getAccount(), user, holder);
            weights.add(item.origin);
        }
        ICAFNetworkWeightUpdateRequest request = new ICAFNetworkWeightUpdateRequest();
        request.setDatas(weights);
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkWeightUpdateRequest.class.getName()));
    }

    @Override
    public final void initView() {
        setContentView(R.layout.icm_activity_weight_history_record);
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.rv_weight_history_record);
        claimLayout = findViewById(R.id.ll_claim);
        claimCheckbox = findViewById(R.id.iv_checkbox_claim);
        claimButton = findViewById(R.id.btn_claim);
        claimContainer = findViewById(R.id.cl_claim);
        claimButton.setOnClickListener(new ClickDispatcher(this, 8));
        claimContainer.setOnClickListener(new PageClickListener(this, 5));

        // The three keys must be set before any event arrives, because onEvent calls equals on
        // them. onDetachedFromWindow removes the same three registrations.
        userCreateKey = MessageKeyHelper.buildResponseKey(ICAFNetworkUserCreateRequest.class.getName());
        weightQueryKey = ResponseNameMapper.getInstance().
                toResponseName(ICAFDBWeightDataNotClaimRequest.class.getName());
        weightUpdateKey = ResponseNameMapper.getInstance().
                toResponseName(ICAFNetworkWeightUpdateRequest.class.getName());
        EventBus.getInstance().register(weightQueryKey, this);
        EventBus.getInstance().register(weightUpdateKey, this);
        EventBus.getInstance().register(userCreateKey, this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        titleBar.setTitleBarListener(() -> finish());
        titleBar.getLeftIcon().setImageResource(R.mipmap.icm_icon_close);
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_more_data_claim));

        ICAFWeightHistoryRecordPopupWindowWidget popupWidget = new ICAFWeightHistoryRecordPopupWindowWidget(this, null);
        // Settings for pop up window data
        popupWidget.setMode(claimMode);
        popupWidget.setCheckedItems(checkedItems);
        popupWidget.setFocusableInTouchMode(true);
        // A focusable popup sized to its content, created but not shown here. onDismissPopupWindow
        // closes it when an event names its content view.
        popupWindow = new PopupWindow(popupWidget, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);


        popupWindow.setOnDismissListener(new ClaimRecordDismissListener(this));
        claimLayout.setVisibility(View.VISIBLE);
        // Runs on every attach, so each attach starts a new query.
        loadUnclaimedWeights();
    }

    @Override
    public final void onEvent(String key, EventMessage msg) {
        if (weightQueryKey.equals(key)) {//Weight data query results
            // Both lists are emptied before rebuilding, so ticks left from an earlier query can
            // neither be claimed nor count against the new rows.
            allItems.clear();
            checkedItems.clear();
            // Obtain weight data and group it according to date
            List<ICAFWeight> weights = ((ICAFDBWeightDataNotClaimResponse) ((ICAFDBCommandResponse) msg.data).getData()).getWeights();

            ArrayList<ICAFWeightHistoryRecordGroupItem> group = new ArrayList<>();
            int unit = ICAFCommonlyCenter.getInstance().getUnitWeight();
            for (ICAFWeight weight : weights) {
                ICAFWeightHistoryRecordItem item = new ICAFWeightHistoryRecordItem();
                String date = WeightUtils.formatDate(weight.getMeasure_time());
                item.time = WeightUtils.formatTimeOfDay(weight.getMeasure_time());
                item.origin = weight;
                item.weight = WeightUtils.formatWeightForDisplay(weight, unit);
                item.weightUnit = WeightUtils.getWeightUnitSymbol(unit);
                item.bodyFat = weight.getPbf();
                allItems.add(item);
                // A new group starts whenever the date differs from the last group's date, so only
                // consecutive records share a group. For example, dates A, A, B, A give groups A
                // with 2 rows, B with 1 and A with 1.
                if (group.isEmpty() || !group.get(group.size() - 1).date.equals(date)) {
                    ICAFWeightHistoryRecordGroupItem groupItem = new ICAFWeightHistoryRecordGroupItem();
                    groupItem.date = date;
                    groupItem.items = new ArrayList<>();
                    groupItem.items.add(item);
                    group.add(groupItem);
                } else {
                    group.get(group.size() - 1).items.add(item);
                }
            }
            // Set up the weight history adapter
            if (historyAdapter == null) {
                historyAdapter = new ICAFWeightHistoryRecordAdapter();
                historyAdapter.setGroupItems(group);
                historyAdapter.checkedItems = checkedItems;

                historyAdapter.mode = claimMode;
                historyAdapter.bfrTvGone = true;
                recyclerView.setAdapter(historyAdapter);
            } else {
                historyAdapter.setGroupItems(group);
            }
        } else if (weightUpdateKey.equals(key)) {//Weight update finished: reload unclaimed weights
            loadUnclaimedWeights();
        } else if (userCreateKey.equals(key)) {//User created
            // Weights are claimed only when the response reports success, and they go to whichever
            // user is active when the response arrives.
            if (responseSuccess(msg.data) && checkedItems != null) {
                ICAFUser user = ICAFCommonlyCenter.getInstance().getUserActive();
                claimWeights(user);
            }
        }

    }

    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(DataChangedEvent msg) {// Checked items changed
        // Level 1 needs at least one row and every row ticked, where containsAll compares with
        // equals. An empty result therefore shows level 0. The claim button is enabled whenever at
        // least one row is ticked.
        if (!checkedItems.isEmpty() && !allItems.isEmpty() && checkedItems.containsAll(allItems)) {// Select all
            claimCheckbox.setImageLevel(1);
        } else
            claimCheckbox.setImageLevel(0);
        claimButton.setEnabled(!checkedItems.isEmpty());
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(weightQueryKey, this);
        EventBus.getInstance().unregister(weightUpdateKey, this);
        EventBus.getInstance().unregister(userCreateKey, this);
    }

    @Subscribe
    public void onDismissPopupWindow(PopupWindowEvent msg) { // Pop-Up window disappears
        // The check is by identity, so events for other popups are ignored. It needs popupWindow
        // to have been created in onAttachedToWindow.
        if (msg.view == popupWindow.getContentView()) {
            popupWindow.dismiss();
        }
    }
}
