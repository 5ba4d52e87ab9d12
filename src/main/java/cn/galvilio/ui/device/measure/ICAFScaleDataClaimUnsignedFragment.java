/*
 * Lists the account's weight records that have uid 0, grouped by date, and lets the user check
 * them and then claim them for a user or delete them. Requests and replies go through the app
 * EventBus under keys built in registerEvents, and onEvent handles the reload, update, user-create
 * and delete replies. Popup dismissal and check changes arrive over greenrobot EventBus. The mode
 * holder and checkedItems are assigned to the record adapter and handed to the popup widget, and
 * claimWeights and the select-all logic read checkedItems. Every reload clears the selection.
 */
package cn.galvilio.ui.device.measure;

import app.parse.CssUnits;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;
import cn.galvilio.base.DeviceHolder;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.base.page.WindowAlphaResetListener;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightDataNotClaimRequest;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request;
import cn.galvilio.center.weight.db.response.ICAFDBWeightDataNotClaimResponse;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightUpdateRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.adapter.ICAFWeightHistoryRecordAdapter;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordGroupItem;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordPopupWindowWidget;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTextButton;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import app.util2.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher2;

import app.member.ActionClickListener;

import app.request.MessageKeyHelper;

import app.data.WeightData;

import app.request.ResponseNameMapper;

import app.scale.ui.MeasureTimeComparator;

import event.DataChangedEvent;
import event.PopupWindowEvent;

import app.util.WeightUtils;

public class ICAFScaleDataClaimUnsignedFragment extends ICAFBaseFragment implements EventListener {
    public static final int DEFAULT_TAB_INDEX = 0;
    public PopupWindow popupWindow;
    public ICAFWeightHistoryRecordAdapter adapter;
    public ArrayList<ICAFUser> users;
    public RecyclerView recyclerView;
    public LinearLayoutCompat claimLayout;
    public LinearLayoutCompat checkBoxLayout;
    public ImageView claimCheckBox;
    public ICMTextButton claimButton;
    public ICMTextButton deleteButton;
    /**
     * Starts in CLAIM mode; the same holder object goes to both the popup widget and the adapter.
     */
    public final MutableObject<ICAFCommonHistoryRecordMode> mode = new MutableObject<>(ICAFCommonHistoryRecordMode.CLAIM);
    /**
     * Cleared on every reload; the adapter's checkedItems field is this same list object.
     */
    public final ArrayList<ICAFWeightHistoryRecordItem> checkedItems = new ArrayList<>();
    /**
     * Every record from the last reload, in sorted order; it is compared with checkedItems to
     * decide the select-all state.
     */
    public final ArrayList<ICAFWeightHistoryRecordItem> allItems = new ArrayList<>();
    // 全选的文字
    public ICMCommonTextView selectAllText;
    public ICMHistoryNoDataLayout noDataLayout;
    public LinearLayoutCompat contentLayout;
    public String weightDeleteKey;
    public String userCreateKey;
    public String weightNotClaimKey;
    public String weightUpdateKey;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_data_claim_unsigned;
    }


    @Override
    public final void initData() {
        // 注册事件订阅
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        ICAFWeightHistoryRecordPopupWindowWidget widget = new ICAFWeightHistoryRecordPopupWindowWidget(getContext(), null);
        widget.setMode(mode);
        widget.setCheckedItems(checkedItems);
        widget.setFocusableInTouchMode(true);
        // The last argument makes the popup focusable, so it takes key and touch focus while it is
        // shown.
        this.popupWindow = new PopupWindow(widget, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setOnDismissListener(new WindowAlphaResetListener(this,1));
        claimLayout.setVisibility(View.VISIBLE);
        // 请求数据
        requestWeightData();
    }



    @Override
    public final void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_weight_history_record);
        claimLayout = rootView.findViewById(R.id.ll_claim);
        claimCheckBox = rootView.findViewById(R.id.iv_checkbox_claim);
        checkBoxLayout = rootView.findViewById(R.id.ll_check_Box);
        claimButton = rootView.findViewById(R.id.btn_claim);
        deleteButton = rootView.findViewById(R.id.btn_delete);
        selectAllText = rootView.findViewById(R.id.tv_select_all);
        noDataLayout = rootView.findViewById(R.id.v_history_no_data);
        contentLayout = rootView.findViewById(R.id.ll_history_content);
        claimButton.setOnClickListener(new ActionClickListener(this, 1));
        deleteButton.setOnClickListener(new ClickActionListener(this, 2));
        // Each control gets a listener built with this fragment and its own number: 1 for claim, 2
        // for delete and 3 for the select-all row.
        checkBoxLayout.setOnClickListener(new ClickDispatcher2(this, 3));
    }

    @Override
    public final void onPostInit() {
        // 先将所有按钮上的文字全部汉化
        claimButton.setText(AppUtil.getTranslatedString(R.string.common_claim));
        deleteButton.setText(AppUtil.getTranslatedString(R.string.common_delete));
        selectAllText.setText(AppUtil.getTranslatedString(R.string.common_all));
    }

    @Override
    public final void registerEvents() {
        // 收到网络数据-删除体重/指定用户认领
        weightDeleteKey = ResponseNameMapper.getInstance().toResponseName(ICAFNetworkWeightDeleteRequest.class.getName());
        userCreateKey = MessageKeyHelper.buildResponseKey(ICAFNetworkUserCreateRequest.class.getName());
        weightNotClaimKey = ResponseNameMapper.getInstance().toResponseName(ICAFDBWeightDataNotClaimRequest.class.getName());
        weightUpdateKey = ResponseNameMapper.getInstance().toResponseName(ICAFNetworkWeightUpdateRequest.class.getName());
        EventBus.getInstance().register(weightNotClaimKey, this);
        EventBus.getInstance().register(weightUpdateKey, this);
        EventBus.getInstance().register(userCreateKey, this);
        EventBus.getInstance().register(weightDeleteKey, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(weightNotClaimKey, this);
        EventBus.getInstance().unregister(weightUpdateKey, this);
        EventBus.getInstance().unregister(userCreateKey, this);
        EventBus.getInstance().unregister(weightDeleteKey, this);
    }

    /**
     * 获取账号下未认领的体重数据
     */
    public final void requestWeightData() {
        long account_id = ICAFCommonlyCenter.getInstance().getAccount().getAccount_id();
        ICAFDBCommandRequest request = new ICAFDBWeightDataNotClaimRequest();
        // The where clause is keyed by the ICAFWeight class name and asks for this account's rows
        // whose uid is "0", with the values passed as strings; for account 42 it is
        // {"account_id":"42","uid":"0"}.
        HashMap<String, String> whereUidMap = new HashMap<>();
        whereUidMap.put("account_id", String.valueOf(account_id));
        whereUidMap.put("uid", "0");
        HashMap<String, HashMap<String, String>> dbWhereMap = new HashMap<>();
        dbWhereMap.put(ICAFWeight.class.getName(), whereUidMap);
        request.setWhere(dbWhereMap);
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFDBWeightDataNotClaimRequest.class.getName()));

    }

    /**
     * 具体认领的动作
     */
    public final void claimWeights(ICAFUser user) {
        // Builds one ICAFWeight per checked item; an empty selection still posts an update
        // request, with an empty list.
        ArrayList<ICAFWeight> weights = new ArrayList<>();
        for (ICAFWeightHistoryRecordItem item : checkedItems) {
            // The measurement is rebuilt for the chosen user from the stored record and carried in
            // a DeviceHolder's sessionInfo. It is then passed to copyMeasurementToWeight together
            // with the record itself, the account and the user.
            WeightData weightData = WeightUtils.buildBodyMeasure(item.origin, user);
            ICAFWeight weight = item.origin;
            ICAFAccount account = ICAFCommonlyCenter.getInstance().getAccount();
            DeviceHolder deviceHolder = new DeviceHolder();
            deviceHolder.sessionInfo = weightData;
            WeightUtils.copyMeasurementToWeight(weight, account,user,deviceHolder);
            item.origin.setExtByWeightExt();
            // The list holds the records themselves, not copies, so whatever the calls above set
            // on them is what the request carries.
            weights.add(item.origin);
        }
        ICAFNetworkWeightUpdateRequest request = new ICAFNetworkWeightUpdateRequest();
        request.setDatas(weights);
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkWeightUpdateRequest.class.getName()));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initData; without it, the fragment would keep receiving
        // greenrobot events after its views are gone.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDismissPopupWindow(final PopupWindowEvent event) {
        // Only the popup this fragment created is dismissed; events that carry another view are
        // ignored.
        if (event.view == popupWindow.getContentView()) {
            popupWindow.dismiss();
        }
    }


    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(final DataChangedEvent event) {
        // Select-all shows checked (level 1) only when there is at least one record and every
        // record is checked. For example, 3 records with 3 checked give 1, 3 records with 2
        // checked give 0, and no records give 0.
        if(!checkedItems.isEmpty() && (!allItems.isEmpty() && checkedItems.containsAll(allItems))){
            claimCheckBox.setImageLevel(1);
        } else {
            claimCheckBox.setImageLevel(0);
        }

        // Claim and delete stay enabled only while at least one item is checked.
        claimButton.setEnabled(!checkedItems.isEmpty());
        deleteButton.setEnabled(!checkedItems.isEmpty());
    }

    @Override
    public final void onEvent(String name, EventMessage message) {
        // 未认领的数据请求
        if (weightNotClaimKey.equals(name)) {
            // 清空所有数据
            allItems.clear();
            // After a reload nothing is checked until the user checks items again.
            checkedItems.clear();
            // message.data must be an ICAFDBCommandResponse whose getData returns an
            // ICAFDBWeightDataNotClaimResponse; any other type raises ClassCastException.
            ICAFDBWeightDataNotClaimResponse queryResponse = (ICAFDBWeightDataNotClaimResponse) ((ICAFDBCommandResponse) message.data).getData();
            List<ICAFWeight> weights = queryResponse.getWeights();
            // Collections.sort rearranges the list returned by getWeights in place, before it is
            // grouped.
            Collections.sort(weights, new MeasureTimeComparator(0));
            ArrayList<ICAFWeightHistoryRecordGroupItem> mGroupList = new ArrayList<>();
            // 获取体重单位
            int unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
            for (ICAFWeight data : weights) {
                // 创建一个体重数据的Item
                ICAFWeightHistoryRecordItem item = new ICAFWeightHistoryRecordItem();
                String mDate = WeightUtils.formatDate(data.getMeasure_time());
                item.time = WeightUtils.formatTimeOfDay(data.getMeasure_time());
                item.origin = data;
                item.weight = WeightUtils.formatWeightForDisplay(data, unitWeight);
                item.weightUnit = WeightUtils.getWeightUnitSymbol(unitWeight);
                item.bodyFat = data.getPbf();
                allItems.add(item);
                // A new group starts whenever the formatted date differs from the last group's
                // date, so only adjacent records merge: dates D1, D1, D2 give one group of two and
                // one group of one. This relies on the sort above placing records with the same
                // date next to each other.
                if (mGroupList.isEmpty()
                        || !((ICAFWeightHistoryRecordGroupItem) CssUnits.getFromEnd(mGroupList, -1)).date.equals(mDate)) {
                    ICAFWeightHistoryRecordGroupItem groupItem = new ICAFWeightHistoryRecordGroupItem();
                    groupItem.date = mDate;
                    groupItem.items = new ArrayList<>();
                    groupItem.items.add(item);
                    mGroupList.add(groupItem);

                } else {
                    ((ICAFWeightHistoryRecordGroupItem) CssUnits.getFromEnd(mGroupList, -1)).items.add(item);
                }
            }
            // 创建适配器/更新适配器
            if(adapter == null){
                adapter = new ICAFWeightHistoryRecordAdapter();
                adapter.setGroupItems(mGroupList);
                adapter.checkedItems = checkedItems;
                adapter.mode = mode;
                adapter.bfrTvGone = true;
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setGroupItems(mGroupList);
                adapter.notifyDataSetChanged();
            }
            // hasData uses the sorted weights list, so an empty result hides the content and shows
            // the no-data view.
            boolean hasData = weights.size() > 0;
            contentLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
            noDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
            // 通知选中项已变化
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
        } else if (weightUpdateKey.equals(name)) {
            // This branch runs for any message under weightUpdateKey without looking at
            // message.data, and first reloads the unclaimed list.
            requestWeightData();
            // 重新查询当前用户最近30条体重数据
            ICAFUser userActive = ICAFCommonlyCenter.getInstance().getUserActive();
            long uid = userActive.getUid();
            ICAFDBWeightQueryLast30Request db30Request = new ICAFDBWeightQueryLast30Request(uid);
            EventBus.getInstance().post(db30Request, "ICAFApiConfigRequestPrefix_".concat(ICAFDBWeightQueryLast30Request.class.getName()));
        } else if (userCreateKey.equals(name)) {
            boolean success = false;
            // 检查请求
            if (message.data instanceof ICAFResponse) {
                ICAFResponse response = (ICAFResponse) message.data;
                // A failed response shows its message as a toast; a payload that is not an
                // ICAFResponse does nothing.
                if (!response.isSuccess()) {
                    String tips = response.getMsg();
                    LoadingDialog.showToast(0, tips);
                } else {
                    success = true;
                }
            }
            if (success) {
                // 发送认领数据
                if (checkedItems != null) {
                    // The checked records are claimed for whatever getUserActive returns at this
                    // point.
                    claimWeights(ICAFCommonlyCenter.getInstance().getUserActive());
                }
            }
        } else if (weightDeleteKey.equals(name)) {
            // The loading dialog is closed before the result is checked, so it also goes away on
            // failure.
            dismissLoading();
            boolean success = false;
            // 检查请求
            if (message.data instanceof ICAFResponse) {
                ICAFResponse response = (ICAFResponse) message.data;
                if (!response.isSuccess()) {
                    String tips = response.getMsg();
                    LoadingDialog.showToast(0, tips);
                } else {
                    success = true;
                }
            }
            if (success) {
                String tips = AppUtil.getTranslatedString(R.string.scale_history_delete_success);
                LoadingDialog.showToast(0, tips);
                // After a successful delete the list is reloaded, and the reload also clears the
                // selection.
                requestWeightData();
            }
        }
    }
}
