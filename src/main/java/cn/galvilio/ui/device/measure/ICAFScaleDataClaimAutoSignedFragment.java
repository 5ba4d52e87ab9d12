/*
 * Queries the account's auto-sign records over the app EventBus and lists them in a RecyclerView
 * with rounded group corners. initData posts the query, registerEvents subscribes to the matching
 * response key, and onEvent handles the reply. onEvent rebuilds the row list, refreshes the
 * adapter's user data and switches between the list and the no-data view. A reply is only handled
 * while the fragment is registered under responseKey.
 */
package cn.galvilio.ui.device.measure;

import app.parse.CssUnits;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiResponseHandler;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.center.autosign.entity.ICAFAutoSign;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedQueryRequest;
import cn.galvilio.center.autosign.response.ICAFDBAutoSignedQueryResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import app.request.InstanceHolder;

public class ICAFScaleDataClaimAutoSignedFragment extends ICAFBaseFragment implements EventListener {

    public RecyclerView recyclerView;
    public ICMHistoryNoDataLayout noDataLayout;
    public LinearLayoutCompat contentLayout;
    /**
     * Holds ICAFRvCommonInfo wrappers and is rebuilt from scratch on every response; this same
     * list object is what the adapter receives, both when it is created and in setItems.
     */
    public final ArrayList dataList = new ArrayList<>();
    public ICAFScaleDataClaimAutoSignedAdapter adapter;
    public String responseKey;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_data_claim_auto_signed;
    }

    @Override
    public final void initData() {
        // 发送查询请求
        long accountId = ICAFCommonlyCenter.getInstance().getLongAccountID();
        ICAFDBAutoSignedQueryRequest request = new ICAFDBAutoSignedQueryRequest(accountId);
        // The result is handled only if registerEvents has registered responseKey by the time it
        // arrives.
        EventBus.getInstance().post(request,
                "ICAFApiConfigRequestPrefix_".concat(ICAFDBAutoSignedQueryRequest.class.getName()));
    }

    @Override
    public final void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.icm_rcy);
        noDataLayout = rootView.findViewById(R.id.v_history_no_data);
        contentLayout = rootView.findViewById(R.id.ll_history_content);
    }

    @Override
    public final void onPostInit() {
    }


    @Override
    public final void registerEvents() {
        // 监听查询结果
        if (InstanceHolder.instance == null) {
            synchronized (InstanceHolder.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new InstanceHolder();
                }
            }
        }
        // Turns the request class name into the response class name:
        // cn.galvilio.center.autosign.request.ICAFDBAutoSignedQueryRequest becomes
        // cn.galvilio.center.autosign.response.ICAFDBAutoSignedQueryResponse. The lowercase
        // replace changes the package segment and the capitalised replace changes the class name.
        String fullResponseName = ICAFDBAutoSignedQueryRequest.class.getName()
                .replaceAll("request", "response")
                .replaceAll("Request", "Response");
        // The key is "ApiResponseHandler_" followed by that name, and unregisterEvents must pass
        // this same stored string to remove the listener.
        responseKey = ApiResponseHandler.class.getSimpleName() + "_" + fullResponseName;
        EventBus.getInstance().register(responseKey, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(responseKey, this);
    }


    @Override
    public final void onEvent(String name, EventMessage message) {
        // Other event names are ignored, and so is a payload that is null or is not an
        // ICAFDBAutoSignedQueryResponse; in those cases the list and the views stay as they were.
        if (responseKey.equals(name)) {
            Object data = message.data;
            if (data != null && data instanceof ICAFDBAutoSignedQueryResponse) {
                ICAFDBAutoSignedQueryResponse response = (ICAFDBAutoSignedQueryResponse) data;
                response.getListAutoSign();
                List<ICAFAutoSign> listAutoSign = response.getListAutoSign();
                // 清空数据
                dataList.clear();
                if (listAutoSign != null) {
                    for (ICAFAutoSign listItem : listAutoSign) {
                        // Every row starts as 802 (middle) and the ends are fixed afterwards:
                        // three records give 801, 802, 803, and a single record gets 804.
                        ICAFRvCommonInfo info = new ICAFRvCommonInfo(802);
                        info.setData(listItem);
                        dataList.add(info);
                    }
                    if (dataList.size() == 1) {
                        ((ICAFRvCommonInfo) CssUnits.getFromEnd(dataList, -1)).setViewType(804);
                    } else if (dataList.size() > 1) {
                        ((ICAFRvCommonInfo) dataList.get(0)).setViewType(801);
                        ((ICAFRvCommonInfo) dataList.get(dataList.size() - 1))
                                .setViewType(803);
                    }
                }
                ICAFCommonlyCenter commonlyCenter = ICAFCommonlyCenter.getInstance();
                // The RecyclerView is set up once, on the first response; later responses only
                // refresh the user fields and pass the rebuilt list through setItems.
                if(adapter == null){
                    adapter = new ICAFScaleDataClaimAutoSignedAdapter(getContext(),dataList);
                    // muid, the weight unit and the user map are written before the items reach
                    // the adapter, because bindItem reads them while it binds each row.
                    adapter.muid = commonlyCenter.getAccount().getMuid();
                    adapter.unitWeight = commonlyCenter.getUnitWeight();
                    adapter.userMap = commonlyCenter.getHashMapUser();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.muid = commonlyCenter.getAccount().getMuid();
                    adapter.unitWeight = commonlyCenter.getUnitWeight();
                    adapter.userMap = commonlyCenter.getHashMapUser();
                    adapter.setItems(dataList);
                }

                // hasData follows dataList, so an empty or null result hides the content and shows
                // the no-data layout.
                boolean hasData = dataList.size() > 0;
                contentLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
                noDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
            }
        }
    }
}
