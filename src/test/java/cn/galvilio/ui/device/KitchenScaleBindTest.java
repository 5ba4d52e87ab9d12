/*
 * Binds a simulated kitchen scale through the scan page of the kitchen category and then lets the
 * kitchen home page connect to it. After sign-in, the scale is attached to the Bluetooth adapter
 * and the SDK is started. The scan page for type 1, sub-type 3 finds the scale once its scan
 * callback is registered, and tapping the row binds it. The test expects the detail activity to
 * start and the address to be stored in the kitchen-scale bind list. The kitchen home page is then
 * built and the scale advertises again, so it gets connected and written to.
 */
package cn.galvilio.ui.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import app.device.ThreadDispatcher;
import app.event.EventBus;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaHomeActivity;
import devicestub.SimulatedKitchenScale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A simulated kitchen scale is found by the scan page of the kitchen category and bound by tapping it; the kitchen
 * page then connects it.
 */
@RunWith(RobolectricTestRunner.class)
public class KitchenScaleBindTest {
    @After
    public void forget() throws Exception {
        AppHost.forget();
    }

    /**
     * Delegates to AppHost.awaitSdk.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        AppHost.awaitSdk(done);
    }

    @Test
    public void kitchenScaleIsScannedAndBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.routes();
        SignedIn.register("kitchen@test.io", "Al");
        BluetoothAdapter adapter = AppHost.bluetooth();
        // The scale is attached before the SDK starts, so it is present for the first scan.
        SimulatedKitchenScale scale = new SimulatedKitchenScale(adapter, "C8:47:8C:00:00:04");
        EventBus.getInstance().post(new ICAFBluetoothInitSDKRequest(), ICAFBluetoothInitSDKRequest.class.getName());
        await(() -> ICAFCommonlyCenter.getInstance().isInitSdk());

        ICAFSupportDeviceCategoryData kitchen = new ICAFSupportDeviceCategoryData();
        kitchen.setType(1);
        // Sub-type 3 selects the kitchen category; the same sub-type decides which bind list the
        // device lands in.
        kitchen.setTypeSub(3);
        ICAFDeviceScanActivity page = Robolectric.buildActivity(ICAFDeviceScanActivity.class,
                new Intent(app, ICAFDeviceScanActivity.class).putExtra("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", kitchen)).setup().get();
        // The test waits for a registered scan callback before advertising, so the advertisement
        // is not sent before anything listens.
        await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        scale.advertise(-60);
        await(() -> page.foundDevices.size() == 1);
        // Position 1 is tapped because the found device's row follows one row ahead of it in the
        // adapter.
        AppHost.tap(page.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(ICAFDeviceDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("C8:47:8C:00:00:04", ICAFCommonlyCenter.getInstance().getListMacBindLorleRia().get(0));
        // The kitchen home page is built with an empty intent; the bound address comes from the
        // stored bind list.
        Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup();
        // The scale advertises a second time because the first advertisement was used up by the
        // scan page.
        scale.advertise(-60);
        await(() -> scale.lastWrite() != null); // the worker switched the scale's notifications on
        Thread.sleep(1100); // a second later the worker (on a timer of its own) sends the phone's time; the SDK thread runs on
        // After the timed write, the work thread must still be running.
        await(() -> ThreadDispatcher.getInstance().workThread.isAlive());
    }
}
