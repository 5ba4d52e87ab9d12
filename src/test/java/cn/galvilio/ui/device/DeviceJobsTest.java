/*
 * Runs the device chain from the scan page on, against a local StubServer on a free port. The
 * setup points the app's cached API URL at that server. It registers an account with the
 * verification code read from the server's own map, then creates a simulated body scale and starts
 * the SDK. The single test scans, binds, renames and unbinds that scale. After each step it checks
 * both the app's in-memory lists and the server's data_sync reply. The static await helper is the
 * only way the test lets queued work on the dispatcher's work thread and on the main thread run.
 */
package cn.galvilio.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.galvilio.fitdayspro.silvergear.AppHost;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.device.ThreadDispatcher;
import app.event.EventBus;
import app.request.ApiEndpoints;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import devicestub.SimulatedBodyScale;
import stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The device jobs from the scan page on: a signed-in account finds a simulated body scale, binds
 * it, renames it and unbinds it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * The one address the simulated scale advertises; the scan, bind and server checks all compare
     * against it.
     */
    private static final String MAC = "C8:47:8C:00:00:07";
    private StubServer server;
    /**
     * Base URL of the running server; it is also written into the app's cached API URL so app
     * requests reach the same server that serverSync queries.
     */
    private String base;
    private SimulatedBodyScale scale;

    /**
     * Polls up to 200 times. Each pass drains the dispatcher's work-thread looper, then the main
     * looper, then sleeps 20 ms, so it waits about 4 s at most. The final assert fails the test if
     * the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(ThreadDispatcher.getInstance().workThread.getLooper()).idle();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The server's devices and bindings of the signed-in account. */
    private JSONObject serverSync() throws Exception {
        // Posts an empty JSON body to data_sync with the app's current token and returns the
        // reply's data object. The test reads its devices and bind_device arrays to see what the
        // server holds.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/api/account/data_sync").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", ICAFCommonlyCenter.getInstance().getToken());
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
    }

    @Before
    public void signInWithBluetoothOn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppHost.routes();
        server = new StubServer();
        // start(0) lets the server choose a free port; the returned port completes the base URL.
        base = "http://127.0.0.1:" + server.start(0);
        // commit writes synchronously, so loadBaseUrl on the next line already reads the new URL.
        app.getSharedPreferences("ICAFCACHE", Context.MODE_PRIVATE).edit().putString("CacheApiUrl", base).commit();
        ApiEndpoints.loadBaseUrl();
        // Registration with the mailed code (the stand-in keeps it where its mail would go).
        EventBus.getInstance().post(new ICAFNetworkSendCodeRequest().setAccount("a@b.c").setIs_reg(1).setCode_type(1),
                "ICAFApiConfigRequestPrefix_" + ICAFNetworkSendCodeRequest.class.getName());
        // The server's private codes map is read by reflection to get the verification code it
        // issued for the account.
        java.lang.reflect.Field codes = StubServer.class.getDeclaredField("codes");
        codes.setAccessible(true);
        Map<?, ?> mailed = (Map<?, ?>) codes.get(server);
        // Registration must wait until the code exists; otherwise setVcode would receive null.
        await(() -> mailed.containsKey("a@b.c"));
        EventBus.getInstance().post(new ICAFNetworkRegisterRequest().setAccount("a@b.c").setAccess_code("secret1")
                .setVcode((String) mailed.get("a@b.c")), "ICAFApiConfigRequestPrefix_" + ICAFNetworkRegisterRequest.class.getName());
        // A non-empty token is the sign that registration finished and the account is signed in.
        await(() -> ICAFCommonlyCenter.getInstance().getToken() != null && !ICAFCommonlyCenter.getInstance().getToken().isEmpty());

        BluetoothAdapter adapter = AppHost.bluetooth();
        // The scale is attached to the adapter before the SDK starts, so it is in place for any
        // later scan.
        scale = new SimulatedBodyScale(adapter, MAC);
        // What the permission page posts once Bluetooth may be used.
        EventBus.getInstance().post(new ICAFBluetoothInitSDKRequest(), ICAFBluetoothInitSDKRequest.class.getName());
        await(() -> ICAFCommonlyCenter.getInstance().isInitSdk());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens the scan page for type 1, sub-type 2. It waits for a registered LE scan callback
     * before advertising, so the advertisement is not sent before anything listens. It then waits
     * until exactly one device is found.
     */
    private ICAFDeviceScanActivity scanBodyScales() throws Exception {
        ICAFSupportDeviceCategoryData category = new ICAFSupportDeviceCategoryData();
        category.setType(1);
        category.setTypeSub(2);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ICAFDeviceScanActivity.class)
                .putExtra("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA", category);
        ICAFDeviceScanActivity page = Robolectric.buildActivity(ICAFDeviceScanActivity.class, intent).setup().get();
        await(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        scale.advertise(-50);
        await(() -> page.foundDevices.size() == 1);
        return page;
    }

    /** Binds the found scale by tapping its row; returns the detail page's intent. */
    private Intent bind(ICAFDeviceScanActivity page) throws Exception {
        // The row at adapter position 1 is tapped while foundDevices holds the device at index 0,
        // so the list has one row ahead of the found devices.
        AppHost.tap(page.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent that peekNextStartedActivity only looked at.
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * One test for the chain (the SDK starts once a process): scan lists the scale, tapping it
     * binds it and opens its detail, the name row renames it, the delete icon unbinds it.
     */
    @Test
    public void scanBindRenameAndUnbindABodyScale() throws Exception {
        ICAFDeviceScanActivity scan = scanBodyScales();
        assertEquals(MAC, ((ICAFDevice) scan.foundDevices.get(0)).getMac());

        Intent intent = bind(scan);
        assertEquals(ICAFDeviceDetailActivity.class.getName(), intent.getComponent().getClassName());
        // After binding, the server's first device entry must carry the scanned address and the
        // app must hold exactly one binding.
        assertEquals(MAC, serverSync().getJSONArray("devices").getJSONObject(0).getString("mac"));
        assertEquals(1, ICAFCommonlyCenter.getInstance().getListBind().size());

        ICAFDeviceDetailActivity page = Robolectric.buildActivity(ICAFDeviceDetailActivity.class, intent).setup().get();
        // Row 1 is the name (2001): its dialog saves the typed name.
        AppHost.tap(page.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        // Typing into the dialog's input and tapping its right button saves the new name.
        page.loader.inputLayout.setContent("Hall scale");
        AppHost.tap(page.loader.rightButton);
        // The local remark is awaited first, so the server check below runs after the rename
        // request has completed.
        await(() -> "Hall scale".equals(page.bindInfo.getRemark()));
        assertEquals("Hall scale", serverSync().getJSONArray("devices").getJSONObject(0).getString("name"));

        // The title bar's right icon opens a confirm dialog; its tv_right button confirms the
        // unbind.
        AppHost.tap(page.titleBar.findViewById(R.id.iv_right));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        // The detail page finishing marks the end of the unbind, after which the server and local
        // binding lists must both be empty.
        await(page::isFinishing);
        assertTrue(serverSync().getJSONArray("bind_device").isEmpty());
        assertTrue(ICAFCommonlyCenter.getInstance().getListBind().isEmpty());
    }
}
