/*
 * Scans for Bluetooth devices of one category, lists the matches under an animated header, and
 * handles the result of a device bind. initData reads the category and starts the first scan
 * through resetScan. startScan posts a scan request on the EventBus and arms a 30-second timeout.
 * Each scan response that passes the type filter in onEvent rebuilds items as the header plus
 * foundDevices, and refreshAdapter hands that list to ICAFDeviceScanAdapter. When the timeout
 * fires, the header either becomes the empty view or is dropped, and the search-again button
 * restarts the cycle; a successful bind response closes two pages in the ActivityStack and opens
 * the device detail page.
 */
package cn.galvilio.ui.device;

import app.route.PageRouter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.request.DeviceResponseParser;
import app.event.EventBus;
import app.event.EventMessage;
import app.util2.AppUtil;
import calnorix.UiCallbackDispatcher;

import cn.galvilio.base.ActivityStack;
import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.common.ICAFModuleThemeParams;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScanDeviceRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothStopScanDeviceRequest;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScanDeviceResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothSdkInitResponse;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.response.ICAFNetworkDeviceBindResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.DeviceRssiComparator;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;

import drawable.DrawableUtils;

@Route(path = "/ic_common/page/device_scan")
public class ICAFDeviceScanActivity extends ICMInitBaseActivity {

    /**
     * Position of the header row in items. resetScan and onEvent put headerItem at this index
     * after clearing the list, and the timeout task removes the entry at this index.
     */
    public static final int defaultIndex = 0;

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // Without the category extra, deviceType and deviceSubType stay 0, so the theme, the
        // colors and the scan filter all work with type 0.
        final Object data = getIntent().getSerializableExtra("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA");
        if (data != null) {
            this.selectedCategory = (ICAFSupportDeviceCategoryData) data;
            this.deviceType = this.selectedCategory.getType();
            this.deviceSubType = this.selectedCategory.getTypeSub();
        }

        this.fromPage = getIntent().getStringExtra("PAGE_TRANSPORT_FROM");
        // The theme follows the selected category's type and sub type, not a single app-wide
        // theme.
        setModuleThemeParams(ICAFModuleThemeParams.createModuleByDeviceID(this.deviceType, this.deviceSubType));
        setTheme(this.getModuleThemeParams().getThemeResID());

        // resetScan touches searchAgainButton and recyclerView, so it relies on initView having
        // already assigned them.
        this.resetScan();
    }

    @Override
    public final void initView() {

        this.recyclerView = this.findViewById(R.id.rv_device_detail);
        this.titleBar = this.findViewById(R.id.title_bar);

        this.searchAgainButton = this.findViewById(R.id.icm_device_scan_search_again);
        this.searchAgainButton.setOnClickListener(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_device_activity_device_detail;
    }

    @Override
    public final void onPostInit() {
        final int bgColor = DrawableUtils.getThemeColor(deviceType, deviceSubType);
        this.searchAgainButton.setBgColor(bgColor);
    }

    @Override
    public final void refreshTexts() {
        this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_device_add));
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();

        // Derives the scan response key from the request class name: for example,
        // cn.galvilio.center.bluetooth.request.ICAFBluetoothScanDeviceRequest becomes
        // cn.galvilio.center.bluetooth.response.ICAFBluetoothScanDeviceResponse. onEvent compares
        // incoming names against this exact string.
        this.scanResponseName = ICAFBluetoothScanDeviceRequest.class.getName().
                replaceAll("request", "response").replaceAll("Request", "Response");

        this.bindResponseName = DeviceResponseParser.buildResponseKey(ICAFNetworkDeviceBindRequest.class.getName());

        EventBus.getInstance().register(this.scanResponseName, this);
        EventBus.getInstance().register(this.bindResponseName, this);
        // The SDK init event lets a scan that startScan skipped, because the SDK was not ready,
        // begin once the SDK is ready.
        EventBus.getInstance().register(ICAFBluetoothSdkInitResponse.class.getName(), this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        // Unregisters the same three keys, so scanResponseName and bindResponseName must still
        // hold the strings built in registerEvents.
        EventBus.getInstance().unregister(this.scanResponseName, this);
        EventBus.getInstance().unregister(this.bindResponseName, this);
        EventBus.getInstance().unregister(ICAFBluetoothSdkInitResponse.class.getName(), this);
    }

    /**
     * Returns the page to its scanning state: it hides the retry button, empties both lists and
     * puts a single header back. The header's view type is reset because the timeout may have
     * turned it into TYPE_EMPTY, and the same headerItem instance is reused across scans.
     */
    public final void resetScan() {
        this.searchAgainButton.setVisibility(View.GONE);
        this.foundDevices.clear();
        this.items.clear();
        if (this.headerItem == null) {
            this.headerItem = new BaseListItem();
        }
        this.headerItem.setViewType(ICAFDeviceScanAdapter.TYPE_HEADER);
        this.items.add(this.headerItem);
        this.refreshAdapter();
        this.startScan();
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        final int id = v.getId();
        if (id == R.id.icm_device_scan_search_again) {
            this.resetScan();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.stopScan();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // If a header has already been bound, the wave is restarted directly; the running check
        // keeps a second runnable loop from starting. If no header has been bound yet, rebinding
        // row 0 lets bindItem start the wave now that scanning is true.
        if (this.adapter != null) {
            this.adapter.scanning = true;
            if (this.adapter.waveView != null) {
                if (!this.adapter.waveView.running) {
                    this.adapter.waveView.running = true;
                    this.adapter.waveView.waveRunnable.run();
                }
                return;
            }
            this.adapter.notifyItemChanged(0);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Stops the wave by clearing running. When no header has been bound, row 0 is rebound
        // instead, so bindItem sees scanning as false.
        if (this.adapter != null) {
            this.adapter.scanning = false;
            if (this.adapter.waveView != null) {
                this.adapter.waveView.running = false;
                return;
            }
            this.adapter.notifyItemChanged(0);
        }
    }

    public final void refreshAdapter() {

        // The first call creates the adapter over the items list and attaches it to the
        // RecyclerView; later calls pass the same list again through setItems.
        if (this.adapter == null) {
            this.adapter = new ICAFDeviceScanAdapter(this, this.items, this.deviceType, this.deviceSubType);
            this.adapter.itemClickListener = new UiCallbackDispatcher(this, 3);
            this.recyclerView.setAdapter(this.adapter);
            return;
        }

        this.adapter.setItems(this.items);
    }

    /**
     * 开始扫描
     */
    public final void startScan() {
        // While the SDK is not ready, neither the request nor the timeout is issued; the
        // ICAFBluetoothSdkInitResponse event calls startScan again later.
        if (!ICAFCommonlyCenter.getInstance().isInitSdk()) {
            return;
        }

        EventBus.getInstance().post(new ICAFBluetoothScanDeviceRequest(), ICAFBluetoothScanDeviceRequest.class.getName());
        // The 30 000 ms timeout is counted from the moment the request is posted, and stopScan
        // cancels it.
        this.handler.postDelayed(this.scanTimeoutTask, this.timeout);
    }

    /**
     * 扫描超时时间设为30秒
     */
    private final long timeout = 30 * 1000L;

    /**
     * Bound to the main looper, so the timeout task runs on the UI thread where it changes views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable scanTimeoutTask = new Runnable() {
        @Override
        public final void run() {
            // stopScan removes this same task, which has no effect while the task is already
            // running, and posts the stop-scan request.
            stopScan();
            // With no matches, the header row turns into the no-device view. With matches, the
            // header at index 0 is dropped so only device rows remain: a header plus 3 devices
            // leaves 3 rows.
            if (foundDevices.isEmpty()) {
                headerItem.setViewType(ICAFDeviceScanAdapter.TYPE_EMPTY);
            } else {
                items.remove(defaultIndex);
            }
            refreshAdapter();
            searchAgainButton.setVisibility(View.VISIBLE);
        }
    };

    public final void stopScan() {
        // The pending timeout is removed first, so a stopped scan can never later switch the list
        // to its finished state.
        this.handler.removeCallbacks(this.scanTimeoutTask);
        EventBus.getInstance().post(new ICAFBluetoothStopScanDeviceRequest(), ICAFBluetoothStopScanDeviceRequest.class.getName());
    }

    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    public ICMTextButton searchAgainButton;
    public ICAFDeviceScanAdapter adapter;
    public BaseListItem headerItem;

    public String scanResponseName;
    public String bindResponseName;

    /**
     * 设备类型
     */
    public int deviceType;
    /**
     * 设备子类型
     */
    public int deviceSubType;

    public String fromPage;

    /**
     * Rows handed to the adapter: headerItem at index 0 while a scan runs, followed by the sorted
     * contents of foundDevices.
     */
    public final ArrayList<BaseListItem> items = new ArrayList<>();

    /**
     * Every device accepted since the last resetScan. It is kept apart from items so that items
     * can be rebuilt and re-sorted on each new result.
     */
    public final ArrayList<BaseListItem> foundDevices = new ArrayList<>();

    public ICAFSupportDeviceCategoryData selectedCategory;

    @Override
    public final void onEvent(String methodName, EventMessage evt) {

        // Each scan event carries one device, and only devices matching the selected category are
        // listed.
        if (this.scanResponseName.equals(methodName)) {
            final ICAFBluetoothScanDeviceResponse response = (ICAFBluetoothScanDeviceResponse) evt.data;

            final ICAFDevice device = response.getDevice();

            boolean isFilter = false;
            if (device != null) {

                // type 2 needs an exact sub type match; type 1 keeps sub type 3 apart from the others
                if (this.deviceType == 2) {
                    // For example, category 2 with sub type 4 accepts only devices of type 2 and
                    // sub type 4.
                    isFilter = this.deviceType == device.getDevice_type() && this.deviceSubType == device.getDevice_sub_type();
                } else if (this.deviceType == 1) {
                    // Category 1 with sub type 3 accepts only type 1 sub type 3 devices. Category
                    // 1 with any other sub type accepts every type 1 device except sub type 3.
                    if (this.deviceSubType == 3) {
                        isFilter = 1 == device.getDevice_type() && this.deviceSubType == device.getDevice_sub_type();
                    } else {
                        isFilter = 1 == device.getDevice_type() &&
                                device.getDevice_sub_type() != 3;
                    }
                } else {
                    // Any other category type matches on device type alone, whatever the sub type.
                    isFilter = this.deviceType == device.getDevice_type();
                }
            }

            if (isFilter) {
                final BaseListItem item = response.getDevice();
                item.setViewType(ICAFDeviceScanAdapter.TYPE_LIST);
                // items is rebuilt from scratch each time: the header first, then all found
                // devices re-sorted by DeviceRssiComparator, so a new result can land at any
                // position.
                this.items.clear();
                if ( this.headerItem == null ) {
                    this.headerItem = new BaseListItem();
                }
                this.headerItem.setViewType(ICAFDeviceScanAdapter.TYPE_HEADER);
                this.items.add(this.headerItem);
                this.foundDevices.add(item);
                Collections.sort(this.foundDevices, new DeviceRssiComparator());
                this.items.addAll(this.foundDevices);
                this.refreshAdapter();
            }

        } else if (this.bindResponseName.equals(methodName)) {
            // The loading dialog is hidden for every bind outcome, before the error and code
            // checks.
            this.hideLoading();

            final Throwable error = evt.error;
            if ( error != null ) {
                LoadingDialog.showToast(Toast.LENGTH_SHORT, error.getMessage());
                return ;
            }

            final ICAFResponse response = (ICAFResponse) evt.data;
            // Only code "0" counts as success; any other code returns without showing a message.
            if (!"0".equals(response.getCode())) {
                return;
            }

            // The add-detail and group-support pages are closed before the detail page opens, and
            // onBackPressed then closes this page.
            ActivityStack.getInstance().finishActivity(ICAFDeviceAddDetailActivity.class);
            ActivityStack.getInstance().finishActivity(ICAFDeviceGroupSupportActivity.class);

            final ICAFNetworkDeviceBindResponse symbol = (ICAFNetworkDeviceBindResponse) response.getData();

            PageRouter.createPostcard("/ic_common/page/device_detail")
                    .withSerializable("PAGE_TRANSPORT_ICAF_DEVICE", symbol.getDevices())
                    .withSerializable("PAGE_TRANSPORT_ICAF_BIND", symbol.getBind_device())
                    .withString("PAGE_TRANSPORT_FROM", this.fromPage)
                    .navigation(getActivity());

            this.onBackPressed();
        } else if (ICAFBluetoothSdkInitResponse.class.getName().equals(methodName)) {
            this.startScan();
        }
    }

}
