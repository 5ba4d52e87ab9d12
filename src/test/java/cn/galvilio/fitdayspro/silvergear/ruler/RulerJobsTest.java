package cn.galvilio.fitdayspro.silvergear.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import app.data.RulerData;
import app.db2.DaoManager;
import app.event.EventBus;
import app.request.ApiEndpoints;
import app.ui.ruler.RulerHeightUtils;
import app.util.WeightUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothRulerHistoryDataResponse;
import cn.galvilio.center.girth.entity.ICAFGirthOption;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_girth.ICAFRulerGirthHomeActivity;
import cn.galvilio.ui.ruler_height.ICAFHeightManualSetActivity;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;
import cn.galvilio.uikit.ruler_view.ICMRulerSelectView;
import cn.galvilio.uikit.ruler_girth.ICMGirthMeasuringContentLayout;
import cn.galvilio.uikit.rulser_height.ICMHeightAnalysisLayout;
import scale.model.MacAddress;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** Girth and height rulers from their home pages to the local DB and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RulerJobsTest {

    /** One server for the class: the app's prefs store keeps the first test's address. */
    private static StubServer server;
    private static int port;
    private static int accounts;

    /** Registers through the app's own requests and creates a 7-year-old boy, who becomes the active user. */
    @Before
    public void signIn() throws Exception {
        if (server == null) {
            server = new StubServer();
            port = server.start(0);
        }
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("ICAFCACHE", Context.MODE_PRIVATE).edit().putString("CacheApiUrl", "http://127.0.0.1:" + port).commit();
        ApiEndpoints.loadBaseUrl();
        String email = "ruler" + (++accounts) + "@example.com";
        post(new ICAFNetworkSendCodeRequest().setIs_reg(1).setType(1).setCode_type(0).setAccount(email));
        Field field = StubServer.class.getDeclaredField("codes");
        field.setAccessible(true);
        Map<?, ?> codes = (Map<?, ?>) field.get(server);
        await(() -> codes.containsKey(email));
        post(new ICAFNetworkRegisterRequest().setType(1).setVcode((String) codes.get(email)).setAccess_code("secret12").setAccount(email));
        await(() -> ICAFCommonlyCenter.getInstance().getAccount() != null && ICAFCommonlyCenter.getInstance().getToken() != null);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.MONTH, -84);
        post(new ICAFNetworkUserCreateRequest().setNickname("Kid").setSex(1).setHeight(120).setWeight("22")
                .setBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birth.getTime())));
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null);
        // the unit the user picks on the unit guide after registering
        ICAFNetworkAccountSettingRequest unit = new ICAFNetworkAccountSettingRequest();
        unit.setCls_name("AccountHeightUnit");
        unit.setCls_content("1");
        post(unit);
        await(() -> ICAFCommonlyCenter.getInstance().getUnitHeight() == 1);
    }

    /** The bus outlives the test's application: the next application registers its centers on a new one. */
    @After
    public void dropBus() {
        EventBus.instance = null;
    }

    @Test
    public void typedGirthsAreSavedAndSent() throws Exception {
        ICAFRulerGirthHomeActivity home = Robolectric.buildActivity(ICAFRulerGirthHomeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ICMGirthMeasuringContentLayout measuring = home.measuringFragment.adapter.measuringLayout;
        measuring.tableBar.rightContainer.performClick();
        // what the manual input sheet leaves on the options: waist 80.5 cm, hip 95 cm (in mm)
        for (ICAFGirthOption option : measuring.dataManager.options) {
            int part = option.getRulerCustomInfo().getType_id();
            option.setnNewValue(part == 7 ? 805 : part == 8 ? 950 : 0);
        }
        measuring.updateSaveButton();
        tap(measuring.saveButton);
        await(() -> rows(1, 0).size() == 1);
        ICAFHeight saved = rows(1, 0).get(0);
        assertEquals(805, saved.getGirthExt().getWaist());
        assertEquals(950, saved.getGirthExt().getHip());
    }

    @Test
    public void rulerHeightIsSavedAndSent() throws Exception {
        ICAFRulerHeightHomeActivity home = Robolectric.buildActivity(ICAFRulerHeightHomeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RulerData reading = new RulerData();
        reading.stabilized = true;
        reading.distance = 12030;
        reading.distanceCm = 120.3;
        MacAddress ruler = new MacAddress();
        ruler.mac = "C8:00:00:00:00:01";
        EventBus.getInstance().post(new ICAFBluetoothRulerDataResponse(ruler, reading), ICAFBluetoothRulerDataResponse.class.getName());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // the measuring row is the list's second: scroll to it
        home.heightFragment.recyclerView.scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(home.heightFragment.adapter.measuringLayout.saveButton);
        await(() -> rows(2, 0).size() == 1);
        assertEquals(12030, rows(2, 0).get(0).getDistance());
        assertEquals(ICAFCommonlyCenter.getInstance().getUserActive().getUid(), rows(2, 0).get(0).getUid());
    }

    @Test
    public void heightAgainstTheGrowthStandard() throws Exception {
        ICAFRulerHeightHomeActivity home = Robolectric.buildActivity(ICAFRulerHeightHomeActivity.class, new Intent()).setup().get();
        await(() -> !ICAFCommonlyCenter.getInstance().isHeightStandardEmpty());
        List<Double> sd = ICAFCommonlyCenter.getInstance().getHashMapHeightStandardBySex(1).get(84).getList();
        // a 7-year-old boy of 120.3 cm is between -1 SD and the median; the bounds are their own bands
        assertEquals(2, RulerHeightUtils.indexOfRange(120.3, sd));
        assertEquals(RulerHeightUtils.ON_BOUNDARY, RulerHeightUtils.indexOfRange(sd.get(3), sd));
        assertEquals(RulerHeightUtils.BELOW_RANGE, RulerHeightUtils.indexOfRange(sd.get(0) - 0.1, sd));
        assertEquals(RulerHeightUtils.ABOVE_RANGE, RulerHeightUtils.indexOfRange(sd.get(6), sd));
        // hundredths of a cm to cm and in, at the ruler's default digits
        assertEquals(120.3, WeightUtils.convertWeightValue(new int[]{1, 2}, 12030, 1), 1e-6);
        assertEquals(47.36, WeightUtils.convertWeightValue(new int[]{1, 2}, 12030, 2), 1e-6);
        // the analysis shows for the child, and hides at an age the standard does not cover (20 years)
        ICMHeightAnalysisLayout analysis = new ICMHeightAnalysisLayout(home);
        ICAFHeight height = new ICAFHeight();
        height.setDistance(12030);
        height.setMeasure_time(System.currentTimeMillis() / 1000L);
        analysis.setData(height);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        height.setMeasure_time(System.currentTimeMillis() / 1000L + 13L * 366 * 86400);
        analysis.setData(height);
        assertEquals(View.GONE, analysis.getVisibility());
    }

    @Test
    public void offlineReadingIsSentWhenTheHomeOpensAgain() throws Exception {
        Robolectric.buildActivity(ICAFRulerHeightHomeActivity.class, new Intent()).setup();
        RulerData reading = new RulerData();
        reading.stabilized = true;
        reading.distance = 11800;
        reading.time = System.currentTimeMillis() / 1000L - 86400;
        MacAddress ruler = new MacAddress();
        ruler.mac = "C8:00:00:00:00:01";
        EventBus.getInstance().post(new ICAFBluetoothRulerHistoryDataResponse(ruler, reading), ICAFBluetoothRulerHistoryDataResponse.class.getName());
        await(() -> rows(2, 1).size() == 1);
        assertTrue(rows(2, 0).isEmpty());
        Robolectric.buildActivity(ICAFRulerHeightHomeActivity.class, new Intent()).setup();
        await(() -> rows(2, 0).size() == 1);
        assertEquals(11800, rows(2, 0).get(0).getDistance());
    }

    @Test
    public void manualHeightIsSavedAndSent() throws Exception {
        ICAFHeightManualSetActivity page = Robolectric.buildActivity(ICAFHeightManualSetActivity.class, new Intent()).setup().get();
        ICMRulerSelectView ruler = page.rulerLayout.rulerLayout.rulerView;
        // the ruler turned to 118.5 cm; its drawing reports the value under the centre line
        ruler.setFirstScale(118.5f);
        ruler.draw(new Canvas(Bitmap.createBitmap(Math.max(1, ruler.getWidth()), Math.max(1, ruler.getHeight()), Bitmap.Config.ARGB_8888)));
        tap(page.saveButton);
        await(() -> page.isFinishing() && rows(2, 0).size() == 1);
        assertEquals(11850, rows(2, 0).get(0).getDistance(), 10);
    }

    /** The active user's rows of the type (1 girth, 2 height), sync state 0 once the server has acknowledged them. */
    private static List<ICAFHeight> rows(int type, int syncState) {
        HashMap<String, String> where = new HashMap<>();
        where.put("type", String.valueOf(type));
        where.put("syncState", String.valueOf(syncState));
        where.put("uid", String.valueOf(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        List<ICAFHeight> rows = new ArrayList<>();
        for (Object row : DaoManager.getInstance(ICAFHeight.class.getName()).getDao2().queryList(where, null, null)) {
            rows.add((ICAFHeight) row);
        }
        return rows;
    }

    /** A finger on the view and off again: the app's buttons answer touches, not performClick. */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void post(Object request) {
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_" + request.getClass().getName());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}
