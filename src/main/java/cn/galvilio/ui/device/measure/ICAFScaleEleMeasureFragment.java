/*
 * Builds the scale's main menu list: device name, time and battery, a divider, weight history,
 * settings, help centre and feedback, in that order. It keeps the connection indicator current. On
 * creation it seeds the adapter with the host activity's status. After that it listens on the
 * event bus for connection-status responses and forwards each one to the adapter. It unregisters
 * when the view is destroyed.
 */
package cn.galvilio.ui.device.measure;

import app.parse.CssUnits;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerFragment;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.fitdayspro.silvergear.R;

import java.util.ArrayList;

import app.event.EventBus;
import app.event.EventMessage;
import app.log.XLogger;

public class ICAFScaleEleMeasureFragment extends ICAFBluetoothSDKManagerFragment {

    public RecyclerView recyclerView; // recycleView
    public ICAFScaleMeasureAdapter adapter; // adapter
    public final ArrayList<BaseListItem> items = new ArrayList<>(); // items

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_body_fat_scale_measure;
    }

    @Override
    public final void initData() {

        // Registered under the response class name; onEvent compares against the same name, and
        // onDestroyView removes it.
        EventBus.getInstance().register(ICAFPageConnectStatueResponse.class.getName(), this);

        // get activity
        homeActivity = (ICAFScaleHomeActivity) getActivity();

        // 封装
        ICAFRvCommonInfo deviceNameInfo = new ICAFRvCommonInfo();
        deviceNameInfo.setViewType(107);

        // The order in which items are added is the order in which the rows are displayed.
        items.add(deviceNameInfo);

        ICAFRvCommonInfo timeAndBattery = new ICAFRvCommonInfo();
        timeAndBattery.setViewType(109);

        items.add(timeAndBattery);

        ICAFRvCommonInfo splitInfo = new ICAFRvCommonInfo();
        splitInfo.setViewType(1);

        items.add(splitInfo);

        ICAFRvCommonInfo weightHisty = new ICAFRvCommonInfo();
        weightHisty.setViewType(2);

        items.add(weightHisty);

        ICAFRvCommonInfo setting = new ICAFRvCommonInfo();
        setting.setViewType(4);

        items.add(setting);

        ICAFRvCommonInfo helpCenter = new ICAFRvCommonInfo();
        helpCenter.setViewType(3);

        items.add(helpCenter);

        ICAFRvCommonInfo feedback = new ICAFRvCommonInfo();
        feedback.setViewType(5);

        items.add(feedback);

        adapter = new ICAFScaleMeasureAdapter(getContext(), items) ;

        // recyclerView comes from initView, so the view must be bound before this runs.
        recyclerView.setAdapter(adapter);

        // Seeds the adapter with the activity's current status; later changes arrive through
        // onEvent.
        adapter.setConnectStatus(homeActivity.connectStatus, 0);
    }

    @Override
    public final void initView(View view) {

        recyclerView = view.findViewById(R.id.icm_rcy);

    }

    public ICAFScaleHomeActivity homeActivity;


    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        EventBus.getInstance().unregister(ICAFPageConnectStatueResponse.class.getName(), this);

    }

    @Override
    public final void onEvent(String name, EventMessage message) {
        XLogger.logVerbose("SCALE", logTag, CssUnits.concat("onReceiveNotification name:", name), new Object[0]);
        if (ICAFPageConnectStatueResponse.class.getName().equals(name)) {
            // Events with no payload are ignored instead of being cast.
            if (message.data != null) {
                ICAFPageConnectStatueResponse response = (ICAFPageConnectStatueResponse) message.data;
                // An event arriving before initData has created the adapter is dropped.
                if(adapter != null) {
                    adapter.setConnectStatus(response.getnConnectStatus(), 0);

                }
            }
        }
    }

}
