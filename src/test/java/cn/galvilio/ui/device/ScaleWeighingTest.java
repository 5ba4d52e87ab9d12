/*
 * Weighs 72.4 kg at impedance 500 on a bound simulated body scale and checks two outcomes. The
 * SDK's stable-weight listener must receive the weighing, and the scale home page must start the
 * measuring activity. Before binding, the test starts the SDK, scans, lets the scale advertise
 * once and stops the scan. Only then does it post the bind request. The listener is added to the
 * SDK's weightListeners list after the home page is built and before the connection is awaited.
 */
package cn.galvilio.ui.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import app.data.WeightData;
import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothScanDeviceRequest;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothStopScanDeviceRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import devicestub.SimulatedBodyScale;
import scale.sdk.callback.SdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A bound simulated body scale weighs 72.4 kg at impedance 500: the SDK listener and the scale home page get it. */
@RunWith(RobolectricTestRunner.class)
public class ScaleWeighingTest {
    @After
    public void forget() throws Exception {
        AppHost.forget();
    }

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        AppHost.awaitSdk(done);
    }

    @Test
    public void weighingReachesTheSdkListenerAndTheScaleHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.routes();
        SignedIn.register("scale@test.io", "Al");
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = AppHost.bluetooth();
        SimulatedBodyScale scale = new SimulatedBodyScale(adapter, "C8:47:8C:00:00:03");
        // The scan page sees the scale before it is bound (what the permission and scan pages post).
        EventBus.getInstance().post(new ICAFBluetoothInitSDKRequest(), ICAFBluetoothInitSDKRequest.class.getName());
        await(() -> ICAFCommonlyCenter.getInstance().isInitSdk());
        // The scan runs only long enough for one advertisement; it is stopped before the bind,
        // leaving the home page to find the scale itself.
        EventBus.getInstance().post(new ICAFBluetoothScanDeviceRequest(), ICAFBluetoothScanDeviceRequest.class.getName());
        await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        scale.advertise(-50);
        EventBus.getInstance().post(new ICAFBluetoothStopScanDeviceRequest(), ICAFBluetoothStopScanDeviceRequest.class.getName());
        SignedIn.post(new ICAFNetworkDeviceBindRequest().setMac(scale.device.getAddress()).setName("MGV2060").setDevice_type(1)
                .setDevice_sub_type(2).setUid(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        // The home page is built only after the bind list holds the scale, since it works on bound
        // devices.
        await(() -> !ICAFCommonlyCenter.getInstance().getListMacBindScale().isEmpty());
        ICAFScaleHomeActivity home = Robolectric.buildActivity(ICAFScaleHomeActivity.class,
                new Intent(app, ICAFScaleHomeActivity.class)).setup().get();
        List<WeightData> heard = new ArrayList<>();
        // The listener is registered before weighing, so the stable reading is added to heard.
        SdkManager.getInstance().weightListeners.add(new scale.sdk.callback.WeightListener() {
            @Override
            public void onStableData(scale.model.MacAddress device, WeightData data) {
                // Only stable readings are collected; the test reads the last one.
                heard.add(data);
            }

            // The other callbacks have empty bodies; they exist to satisfy the interface.
            public void onMeasureStep(scale.model.MacAddress d, ICConstant.ICMeasureStep s, Object o) { }
            public void onBodyData(scale.model.MacAddress d, app.data.WeightCenterData data) { }
            public void onWeightData(scale.model.MacAddress d, app.data.WeightHistoryData data) { }
            public void onWeightUnitChanged(scale.model.MacAddress d, ICConstant.ICWeightUnit unit) { }
        });
        // The test weighs only once a device is connected, so the reading can travel over the
        // connection.
        await(ICAFBluetoothSDKManagerActivity::hasConnectedDevices);

        scale.weigh(72.4, 500);
        // Both results are awaited together: the home page's measuring activity must start and the
        // listener must have heard at least one stable reading.
        await(() -> shadowOf(home).peekNextStartedActivity() != null && !heard.isEmpty());
        // The last entry is used in case more than one stable reading arrives.
        WeightData stable = heard.get(heard.size() - 1);
        // A tolerance of 0.01 allows for rounding when the weight is encoded and decoded.
        assertEquals(72.4, stable.weightKg, 0.01);
        assertEquals(500, stable.imp, 0.01);
        // The measuring activity is compared by its full class name.
        assertEquals("cn.galvilio.ui.device.measure.ICAFScaleFatBodyOrWeightMeasuringActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
