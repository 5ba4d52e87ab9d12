/*
 * Shows the user's bound devices. loadDeviceList joins each bind entry from ICAFCommonlyCenter
 * with its device, found by device_id, and ends the list with either an empty card or an add
 * footer. updateAdapter then hands that list to the adapter. The same reload runs in initData and
 * whenever one of the three response keys built in registerEvents is posted on the EventBus.
 * Tapping the empty card or the footer opens the device group page.
 */
package cn.galvilio.ui.device;

import app.event.EventListener;
import app.event.EventMessage;
import app.event.EventBus;
import app.parse.DeviceHelper;
import app.log.XLogger;
import app.request.DeviceResponseParser;
import app.route.PageRouter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFInitBaseFragment;
import cn.galvilio.center.device.db.request.ICAFDeviceBindBothQueryRequest;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.device.model.ICAFDeviceData;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ICAFDeviceFragment extends ICAFInitBaseFragment implements EventListener {

    public RecyclerView recyclerView;
    public ICAFDeviceAdapter adapter;
    /**
     * A single list instance for the fragment's lifetime. loadDeviceList clears and refills it,
     * and the adapter is created around this same list.
     */
    public final ArrayList deviceList = new ArrayList();

    /**
     * Set in registerEvents. onEvent compares incoming names against these fields, so they stay
     * null until registration has run.
     */
    public String bindQueryName;
    public String unbindName;
    public String bindName;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_device;
    }

    @Override
    public final void initView(View view) {
        recyclerView = view.findViewById(R.id.icm_device_rv);
    }

    @Override
    public final void initData() {
        loadDeviceList();
        updateAdapter();
    }

    @Override
    public final void onPostInit() {
        // Rebinds the rows already loaded in initData. Does nothing when no adapter exists yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void registerEvents() {
        bindQueryName = DeviceResponseParser.buildResponseKey(ICAFDeviceBindBothQueryRequest.class.getName());
        unbindName = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceUnBindRequest.class.getName());
        bindName = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceBindRequest.class.getName());
        // The keys are kept in fields so that unregisterEvents unregisters exactly the names
        // registered here.
        EventBus.getInstance().register(bindQueryName, this);
        EventBus.getInstance().register(unbindName, this);
        EventBus.getInstance().register(bindName, this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(bindQueryName, this);
        EventBus.getInstance().unregister(unbindName, this);
        EventBus.getInstance().unregister(bindName, this);
    }

    @Override
    public final void onEvent(String name, EventMessage message) {
        XLogger.logVerbose("FRAME", simpleName, "onReceiveNotification() name:" + name);
        // All three response keys trigger the same full reload, because a bind query, an unbind or
        // a bind can each change the set of bound devices.
        if (bindQueryName.equals(name)) {
            loadDeviceList();
            updateAdapter();
        } else if (unbindName.equals(name)) {
            loadDeviceList();
            updateAdapter();
        } else if (bindName.equals(name)) {
            loadDeviceList();
            updateAdapter();
        }
    }

    public final void loadDeviceList() {
        // Cleared first so that repeated reloads do not pile up duplicate rows.
        deviceList.clear();
        List<ICAFBindInfo> allBindInfo = ICAFCommonlyCenter.getInstance().getListBind();
        if (allBindInfo != null) {
            Iterator<ICAFBindInfo> iterator = allBindInfo.iterator();
            while (iterator.hasNext()) {
                final ICAFBindInfo bindInfo = iterator.next();
                // Each device is looked up by the bind entry's device_id in the center's id-keyed
                // map.
                ICAFDevice device = (ICAFDevice) ICAFCommonlyCenter.getInstance().getHashMapDeviceKeyID().get(bindInfo.getDevice_id());
                if (device == null) {
                    XLogger.logVerbose("FRAME", simpleName, "NO DEVICE device_id:" + bindInfo.getDevice_id());
                    // A bind with no matching device gets no row, and is removed through the
                    // iterator from the list that getListBind returned.
                    iterator.remove();
                } else {
                    final ICAFDeviceData deviceData = new ICAFDeviceData();
                    deviceData.setBindInfo(bindInfo);
                    deviceData.setDevice(device);
                    deviceList.add(deviceData);
                }
            }
        }
        // 3: empty card, 602: footer
        if (deviceList.isEmpty()) {
            // Exactly one trailing row is added: the empty card when no bind matched a device,
            // otherwise the footer after the device rows. Example: two matched binds give three
            // rows.
            deviceList.add(new ICAFDeviceData(3));
        } else {
            deviceList.add(new ICAFDeviceData(602));
        }
    }

    public final void updateAdapter() {
        if (this.adapter == null) {
            // The first call creates the adapter, wires its click handler and load-more callback,
            // and attaches it. requireContext needs the fragment to be attached.
            this.adapter = new ICAFDeviceAdapter(requireContext(), deviceList);
            adapter.itemClickListener = this::itemClickListener;
            adapter.loadMoreCallback = new DeviceHelper();
            recyclerView.setAdapter(adapter);
        } else {
            // Later calls pass the same list back through setItems instead of creating a new
            // adapter.
            adapter.setItems(deviceList);
        }
    }

    public static final int NONE = 0;

    private void itemClickListener(RecyclerHolder holder, int position) {
        ICAFDeviceData data = (ICAFDeviceData) this.adapter.getItem(position);
        // The footer and the empty card both open the same group page. Taps on device rows do
        // nothing here.
        if (data.getViewType() == 602) {
            Postcard postcard = PageRouter.getInstance().createPostcard("/ic_common/page/group_support");
            postcard.navigation();
        } else if (data.getViewType() == 3) {
            Postcard postcard = PageRouter.getInstance().createPostcard("/ic_common/page/group_support");
            postcard.navigation();
        }
    }
}
