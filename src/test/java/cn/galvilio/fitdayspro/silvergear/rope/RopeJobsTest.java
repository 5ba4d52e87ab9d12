package cn.galvilio.fitdayspro.silvergear.rope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import app.data.SkipData;
import app.db2.DaoManager;
import app.event.EventBus;
import app.request.ApiEndpoints;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.ICAFBluetoothCenter;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeJumpFragment;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import cn.galvilio.fitdayspro.silvergear.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import scale.model.MacAddress;
import stubserver.StubServer;

/** Skipping rope from its home page to the local table and the server stand-in. */
@RunWith(AppTestRunner.class)
public class RopeJobsTest {
    static final String MAC = "D1:00:00:00:00:01";
    ICAFSkipHomeActivity home;

    /** Registers, creates the main user and binds a rope through the app's own requests. */
    @Before
    public void signInAndBindRope() throws Exception {
        StubServer server = new StubServer();
        int port = server.start(0);
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("ICAFCACHE", Context.MODE_PRIVATE).edit().putString("CacheApiUrl", "http://127.0.0.1:" + port).commit();
        ApiEndpoints.loadBaseUrl();
        String email = "rope@example.com";
        post(new ICAFNetworkSendCodeRequest().setIs_reg(1).setType(1).setCode_type(0).setAccount(email));
        Field field = StubServer.class.getDeclaredField("codes");
        field.setAccessible(true);
        Map<?, ?> codes = (Map<?, ?>) field.get(server);
        await(() -> codes.containsKey(email));
        post(new ICAFNetworkRegisterRequest().setType(1).setVcode((String) codes.get(email)).setAccess_code("secret12").setAccount(email));
        await(() -> ICAFCommonlyCenter.getInstance().getAccount() != null && ICAFCommonlyCenter.getInstance().getToken() != null);
        post(new ICAFNetworkUserCreateRequest().setNickname("Ann").setSex(2).setHeight(165).setWeight("58").setBirthday("1990-01-01"));
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
        post(new ICAFNetworkDeviceBindRequest().setMac(MAC).setName("rope").setDevice_type(3).setDevice_sub_type(1)
                .setCommunication(2).setUid(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        await(() -> !ICAFCommonlyCenter.getInstance().getListBindSkip().isEmpty());
        home = Robolectric.buildActivity(ICAFSkipHomeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        ICAFBluetoothCenter.getInstance().onDeviceConnectStateChanged(rope(), ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void timedSessionIsSavedAndSent() throws Exception {
        ICAFSkipHomeJumpFragment jump = home.getJumpFragment();
        jump.headerLayout.monthLayout.performClick();
        jump.jumpLayout.tv_skip_duration_value.performClick();
        jump.timingDialog.setSelected(0, 0, 30, 0);
        jump.timingDialog.rightButton.performClick();
        assertEquals(30, jump.jumpLayout.getnDurationValue());
        tap(jump.jumpLayout.ic_bt_start);
        ShadowLooper.idleMainLooper();
        assertTrue(home.sessionStarted);
        ICAFBluetoothCenter.getInstance().onMeasureData(rope(), data(ICConstant.ICSkipMode.ICSkipModeTiming, 30, 40, 20));
        ICAFBluetoothCenter.getInstance().onMeasureData(rope(), data(ICConstant.ICSkipMode.ICSkipModeTiming, 30, 60, 30));
        ShadowLooper.idleMainLooper();
        assertTrue(!home.sessionStarted);
        await(() -> rows(0).size() == 1);
        assertEquals(60, rows(0).get(0).getSkip_count());
        assertEquals(1, rows(0).get(0).getMode());
    }

    /** A press and release inside the view (the app's buttons answer touches, not performClick). */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    static SkipData data(ICConstant.ICSkipMode mode, int setting, int count, int seconds) {
        SkipData data = new SkipData();
        data.mode = mode;
        data.setting = setting;
        data.skipCount = count;
        data.elapsedTime = seconds;
        data.avgFreq = seconds == 0 ? 0 : count * 60 / seconds;
        return data;
    }

    static MacAddress rope() {
        MacAddress rope = new MacAddress();
        rope.mac = MAC;
        return rope;
    }

    /** Skip rows with the sync state (0 once the server has acknowledged them). */
    static List<ICAFSkip> rows(int syncState) {
        HashMap<String, String> where = new HashMap<>();
        where.put("syncState", String.valueOf(syncState));
        List<ICAFSkip> rows = new ArrayList<>();
        for (Object row : DaoManager.getInstance(ICAFSkip.class.getName()).getDao2().queryList(where, null, null)) {
            rows.add((ICAFSkip) row);
        }
        return rows;
    }

    static void post(Object request) {
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_" + request.getClass().getName());
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}
