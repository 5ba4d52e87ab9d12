/*
 * Checks the scale home page's connection-error header when the Bluetooth adapter is switched off.
 * A signed-in account binds one body scale through the server request path, and the page is then
 * built and made visible. A recursive search finds the error row that is actually on screen. Its
 * sibling text must be the Bluetooth-not-open warning, and tapping the row must start the
 * connection conditions activity. AppHost.forget runs after the test.
 */
package cn.galvilio.ui.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.ui.permission.ICAPermissionConnectConditionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With Bluetooth off the scale home shows the warning row; tapping it opens the connection conditions page. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothOffTest {
    @After
    public void forget() throws Exception {
        AppHost.forget();
    }

    @Test
    public void bluetoothOffWarningOpensTheConditionsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.routes();
        SignedIn.register("off@test.io", "Al");
        // Permissions are granted up front so the page's connection state comes from the disabled
        // adapter, not from a missing permission.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        // The adapter is disabled before the page is built, so the page starts with Bluetooth
        // already off.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(false);
        SignedIn.post(new ICAFNetworkDeviceBindRequest().setMac("C8:47:8C:00:00:09").setName("MGV2060").setDevice_type(1)
                .setDevice_sub_type(2).setUid(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        // The home page needs a bound body scale; waiting for a non-empty bind list keeps the page
        // from being built before the bind result is stored.
        SignedIn.await(() -> !ICAFCommonlyCenter.getInstance().getListMacBindScale().isEmpty());
        ICAFScaleHomeActivity home = Robolectric.buildActivity(ICAFScaleHomeActivity.class,
                new Intent(app, ICAFScaleHomeActivity.class)).setup().visible().get();
        View root = home.getWindow().getDecorView();
        SignedIn.await(() -> shown(root) != null);
        // The warning text is a child of the found row's parent, so the lookup goes through
        // getParent() rather than the row itself.
        assertEquals(app.getString(R.string.ble_connect_status_warn_bluetooth_not_open),
                ((android.widget.TextView) ((View) shown(root).getParent()).findViewById(R.id.tv_scale_header_connect_error)).getText().toString());
        AppHost.tap(shown(root));
        SignedIn.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ICAPermissionConnectConditionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
    /** The warning row that is shown (the scale home holds a second, hidden header). */
    private static View shown(View v) {
        // Depth-first search: the first view with the row id that is on screen wins; a hidden view
        // with that id does not match, but its children are still searched.
        if (v.getId() == R.id.fl_scale_header_connect_error && v.isShown()) return v;
        // The type test sits in the loop condition, so a leaf view runs zero iterations and falls
        // through to null.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
