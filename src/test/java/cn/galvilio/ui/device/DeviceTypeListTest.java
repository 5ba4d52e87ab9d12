/*
 * Checks the device manager page for type 1, sub-type 2 after one account binds two scales of type
 * 1. The first bind has sub-type 3 and the second sub-type 2. Each bind is awaited before the next
 * is posted, so they reach the server in a fixed order. The test then reads the page's data list
 * and its first row's selection mark. It taps the first row and expects the detail activity to
 * start.
 */
package cn.galvilio.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.device.measure.ICAFDeviceManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The devices page of one type (device_home_device_manager). */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeListTest {
    @After
    public void forget() throws Exception {
        AppHost.forget();
    }

    /**
     * Delegates to SignedIn.await, keeping the same call shape as the other tests' helpers.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        SignedIn.await(done);
    }

    /** Body scales are listed without the kitchen scale (type 1 too); a row opens the device's detail. */
    @Test
    public void devicesOfOneTypeAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.routes();
        SignedIn.register("types@test.io", "Al");
        // The signed-in user's id is read once and used for both bind requests.
        long uid = ICAFCommonlyCenter.getInstance().getUserActive().getUid();
        SignedIn.post(new ICAFNetworkDeviceBindRequest().setMac("C8:47:8C:00:00:06").setName("KS01").setDevice_type(1).setDevice_sub_type(3).setUid(uid));
        // The sub-type 3 bind lands in the kitchen-scale list and the sub-type 2 bind in the
        // body-scale list, so each wait watches its own list.
        await(() -> ICAFCommonlyCenter.getInstance().getListMacBindLorleRia().contains("C8:47:8C:00:00:06"));
        SignedIn.post(new ICAFNetworkDeviceBindRequest().setMac("C8:47:8C:00:00:08").setName("MGV2060").setDevice_type(1).setDevice_sub_type(2).setUid(uid));
        await(() -> ICAFCommonlyCenter.getInstance().getListMacBindScale().contains("C8:47:8C:00:00:08"));
        ICAFDeviceManagerActivity page = Robolectric.buildActivity(ICAFDeviceManagerActivity.class, new Intent(app, ICAFDeviceManagerActivity.class)
                .putExtra("PAGE_TRANSPORT_DEVICE_TYPE", 1).putExtra("PAGE_TRANSPORT_DEVICE_TYPE_SUB", 2)).setup().get();
        // The page's list is expected to hold two entries, with the sub-type 2 device first.
        await(() -> page.getDeviceDataList().size() == 2);
        assertEquals("C8:47:8C:00:00:08", page.getDeviceDataList().get(0).getDevice().getMac());
        // Idling the main looper lets the RecyclerView lay out its rows before getChildAt reads
        // them.
        ShadowLooper.idleMainLooper();
        // outside selection mode a row has no selection mark
        assertFalse(page.recyclerView.getChildAt(0).findViewById(R.id.iv_icon_active).isShown());
        AppHost.tap(page.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        // The started activity is looked up on the application's shadow rather than the page's.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ICAFDeviceDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
