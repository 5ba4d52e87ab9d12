/*
 * Checks that a weight unit chosen on the unit page is written to a connected scale. A simulated
 * sync scale is bound for the signed-in account. The scale home page then starts the SDK and
 * scanning, and the scale advertises until a connection is reported. On the unit page the weight
 * row's dialog picks lb. The test waits for the scale to receive a command whose unit byte is 1.
 */
package cn.galvilio.ui.device;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import devicestub.SimulatedSyncScale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unit page's weight unit, saved as lb, is written to the connected scale. */
@RunWith(RobolectricTestRunner.class)
public class ScaleUnitTest {
    @After
    public void forget() throws Exception {
        AppHost.forget();
    }

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        AppHost.awaitSdk(done);
    }

    @Test
    public void weightUnitIsWrittenToTheScale() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.routes();
        SignedIn.register("unit@test.io", "Al");
        // Scan and connect permissions are granted so the home page can start scanning without the
        // permission flow.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = AppHost.bluetooth();
        SimulatedSyncScale scale = new SimulatedSyncScale(adapter, "C8:47:8C:00:00:05");
        // The bind uses the simulated device's own address, so the home page connects to exactly
        // that scale.
        SignedIn.post(new ICAFNetworkDeviceBindRequest().setMac(scale.device.getAddress()).setName("Shouba").setDevice_type(1)
                .setDevice_sub_type(2).setUid(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        await(() -> !ICAFCommonlyCenter.getInstance().getListMacBindScale().isEmpty());
        // No SDK init request is posted here; building the home page is expected to start the SDK
        // and a scan, which the next wait checks.
        Robolectric.buildActivity(ICAFScaleHomeActivity.class, new Intent(app, ICAFScaleHomeActivity.class)).setup();
        await(() -> ICAFCommonlyCenter.getInstance().isInitSdk()
                && !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        scale.advertise(-50);
        // The unit write needs an open connection, so the test waits until the SDK reports a
        // connected device.
        await(ICAFBluetoothSDKManagerActivity::hasConnectedDevices);

        ICAFDeviceUnitSettingActivity page = Robolectric.buildActivity(ICAFDeviceUnitSettingActivity.class,
                new Intent(app, ICAFDeviceUnitSettingActivity.class)).setup().get();
        // Row 1 opens the weight unit dialog.
        AppHost.tap(page.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        // The picker is set by its shown label, taken from the same string resource the page uses.
        AppHost.pick(page.weightDialog.picker1, app.getString(R.string.unit_weight_lb));
        AppHost.tap(page.weightDialog.rightButton);
        // command 1, unit lb (the scale's code 1); on connecting the app wrote the account's kg (0)
        await(() -> scale.lastWrite() != null && scale.lastWrite()[1] == 1);
        // Only the first two bytes are compared: the command number and the unit code.
        assertArrayEquals(new byte[]{1, 1}, java.util.Arrays.copyOf(scale.lastWrite(), 2));
    }
}
