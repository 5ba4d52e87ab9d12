package cn.galvilio.fitdayspro.silvergear.ruler;

import static cn.galvilio.fitdayspro.silvergear.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import app.dialog.EditDialog;
import app.dialog.JudgementDialog;
import app.userselect.UserSelectDialog;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.Screenshots;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import cn.galvilio.ui.device.ICAFDeviceUnitSettingActivity;
import cn.galvilio.ui.ruler_girth.ICAFGirthStandardActivity;
import cn.galvilio.ui.ruler_girth.custom.ICAFRulerGirthCustomObjectSetActivity;
import cn.galvilio.ui.ruler_girth.history.*;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightStandardSourceActivity;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightDataClaimActivity;
import cn.galvilio.ui.ruler_height.history.*;
import color.ColorUtils;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import app.data.RulerData;
import app.db2.DaoManager;
import app.event.EventBus;
import app.request.ApiEndpoints;
import app.ui.ruler.RulerHeightUtils;
import app.util.WeightUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.ICAFBluetoothCenter;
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
import cn.galvilio.uikit.ruler_girth.ICMGirthManualMeasureLayout;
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
        // the app's state outlives the test's application: wait for this account's token and user, not the last test's
        String oldToken = ICAFCommonlyCenter.getInstance().getToken();
        post(new ICAFNetworkSendCodeRequest().setIs_reg(1).setType(1).setCode_type(0).setAccount(email));
        Field field = StubServer.class.getDeclaredField("codes");
        field.setAccessible(true);
        Map<?, ?> codes = (Map<?, ?>) field.get(server);
        await(() -> codes.containsKey(email));
        post(new ICAFNetworkRegisterRequest().setType(1).setVcode((String) codes.get(email)).setAccess_code("secret12").setAccount(email));
        await(() -> ICAFCommonlyCenter.getInstance().getToken() != null && !ICAFCommonlyCenter.getInstance().getToken().equals(oldToken));
        member("Kid", 84);
        // the unit the user picks on the unit guide after registering
        ICAFNetworkAccountSettingRequest unit = new ICAFNetworkAccountSettingRequest();
        unit.setCls_name("AccountHeightUnit");
        unit.setCls_content("1");
        post(unit);
        await(() -> ICAFCommonlyCenter.getInstance().getUnitHeight() == 1);
        AppHost.routes();
    }

    /** Creates a boy of the age (months) through the app's own request; he becomes the active user. */
    private static void member(String name, int months) throws Exception {
        long oldUid = ICAFCommonlyCenter.getInstance().getUserActive() == null ? 0 : ICAFCommonlyCenter.getInstance().getUserActive().getUid();
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.MONTH, -months);
        post(new ICAFNetworkUserCreateRequest().setNickname(name).setSex(1).setHeight(120).setWeight("22")
                .setBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birth.getTime())));
        await(() -> ICAFCommonlyCenter.getInstance().getUserActive() != null && ICAFCommonlyCenter.getInstance().getUserActive().getUid() != oldUid);
    }

    @After
    public void forget() throws Exception {
        AppHost.forget();
        // the share pages' file provider keeps the first application's cache folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void typedGirthsAreSavedAndSent() throws Exception {
        typeGirths(80.5f, 95f);
        ICAFHeight saved = rows(1, 0).get(0);
        assertEquals(8050, saved.getGirthExt().getWaist());
        assertEquals(9500, saved.getGirthExt().getHip());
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

    /** Issue 22: the growth-standard marker lies in the band of each member's reading. */
    @Test
    public void growthMarkerLiesInTheBandOfTheReading() throws Exception {
        // a 6-year-old's 118.5 cm lies between the median and +1 SD, a 15-year-old's 158.4 cm between -2 SD and -1 SD
        member("Six", 72);
        typeHeight(118.5f, 0);
        float six = marker(11850, "ruler-height-analysis-6y", R.id.v_range_five);
        member("Fifteen", 180);
        typeHeight(158.4f, 0);
        assertTrue(marker(15840, "ruler-height-analysis-15y", R.id.v_range_two) < six);
    }

    /** The height home's analysis row for the active user's last reading: its marker's centre lies in the band; returns that centre. */
    private static float marker(int distance, String screenshot, int band) throws Exception {
        ICAFRulerHeightHomeActivity home = Robolectric.buildActivity(ICAFRulerHeightHomeActivity.class, new Intent()).setup().get();
        await(() -> ICAFCommonlyCenter.getInstance().getActiveUserHeightLast() != null
                && ICAFCommonlyCenter.getInstance().getActiveUserHeightLast().getDistance() == distance);
        ICMHeightAnalysisLayout analysis = row(home.heightFragment.recyclerView, 2).findViewById(R.id.v_height_analysis_layout);
        Screenshots.save(home, screenshot);
        View ball = analysis.ballImage;
        View range = analysis.findViewById(band);
        float centre = ball.getX() + ball.getWidth() / 2f - analysis.rangeLayout.getX();
        assertTrue(centre + " in " + range.getLeft() + ".." + range.getRight(), centre >= range.getLeft() && centre < range.getRight());
        return centre;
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
        ICAFHeightManualSetActivity page = typeHeight(157.7f, 0);
        await(() -> rows(2, 0).size() == 1);
        assertEquals(15770, rows(2, 0).get(0).getDistance());
        // the ruler shows the account's unit
        assertEquals("cm", page.rulerLayout.rulerLayout.rulerView.unit);
    }

    /** Issue 4: the height home draws the chart of the user's readings (one point a day). */
    @Test
    public void heightHomeDrawsTheChartOfItsReadings() throws Exception {
        typeHeight(118.5f, 2);
        typeHeight(119.4f, 1);
        typeHeight(120.3f, 0);
        await(() -> rows(2, 0).size() == 3);
        ICAFRulerHeightHomeActivity home = Robolectric.buildActivity(ICAFRulerHeightHomeActivity.class, new Intent()).setup().get();
        await(() -> home.heightFragment.chartProcessor != null && home.heightFragment.chartProcessor.dayItems.size() == 3);
        // the chart is the list's last row
        row(home.heightFragment.recyclerView, 3);
        await(() -> home.heightFragment.adapter.chartDataLayout.chartLayout.chartView.chartHelper.entries.size() == 3);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(home.heightFragment.adapter.chartDataLayout.chartLayout.chartView.chartHelper.chart.getData().getEntryCount() >= 3);
        Screenshots.save(home, "ruler-height-home-chart");
    }

    @Test
    public void heightHistoryDetailCompareShareAndDelete() throws Exception {
        typeHeight(119.4f, 1);
        typeHeight(120.3f, 0);
        await(() -> rows(2, 0).size() == 2);
        ICAFHeightHistoryActivity history = Robolectric.buildActivity(ICAFHeightHistoryActivity.class, new Intent()).setup().get();
        await(() -> history.allHeights.size() == 2);
        noSelectionBar(history);
        // each day holds one record, which shows in a row of its own: no month header's date above it
        assertNull(((View) records(history.recyclerView).get(0).getParent().getParent()).findViewById(R.id.tv_date));
        // a record opens its detail, whose share icon opens the share page
        tap(records(history.recyclerView).get(0));
        tap(next(ICAFHeightDetailActivity.class).titleBar.rightIcon);
        next(ICAFHeightDataShareActivity.class);
        // compare the two records, then share the comparison
        tap(history.titleBar.rightIcon);
        tap(row(history.popWindow.findViewById(R.id.icm_rv_pop), 1));
        tap(records(history.recyclerView).get(0));
        tap(records(history.recyclerView).get(1));
        tap(history.compareButton);
        ICAFHeightDataCompareActivity compare = next(ICAFHeightDataCompareActivity.class);
        // the two dates side by side, and the left value, the gap and the right value on one row
        assertTrue(at(compare.leftDateText)[1] == at(compare.rightDateText)[1] && at(compare.leftDateText)[0] < at(compare.rightDateText)[0]);
        assertTrue(at(compare.leftValueText)[1] == at(compare.gapText)[1] && at(compare.gapText)[1] == at(compare.rightValueText)[1]
                && at(compare.leftValueText)[0] < at(compare.gapText)[0] && at(compare.gapText)[0] < at(compare.rightValueText)[0]);
        tap(compare.titleBar.rightIcon);
        // the shared comparison's arrow points the way the compare page's does
        ICAFHeightDataCompareShareActivity share = next(ICAFHeightDataCompareShareActivity.class);
        assertTrue(((android.graphics.drawable.BitmapDrawable) compare.trendArrow.getDrawable()).getBitmap()
                .sameAs(((android.graphics.drawable.BitmapDrawable) share.trendArrow.getDrawable()).getBitmap()));
        // delete one of them
        history.onBackPressed();
        tap(history.titleBar.rightIcon);
        tap(row(history.popWindow.findViewById(R.id.icm_rv_pop), 0));
        tap(records(history.recyclerView).get(0));
        tap(history.deleteButton);
        tap(((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton);
        await(() -> rows(2, 0).size() == 1 && history.allHeights.size() == 1);
    }

    @Test
    public void unclaimedReadingIsClaimedFromTheMoreTab() throws Exception {
        member("Six", 72);
        member("Nine", 108);
        member("Ten", 120);
        ICAFHeight reading = ColorUtils.createHeight();
        reading.setDistance(11500);
        reading.setMeasure_time(System.currentTimeMillis() / 1000L - 3600);
        ArrayList<ICAFHeight> list = new ArrayList<>();
        list.add(reading);
        EventBus.getInstance().post(new ICAFDBHeightSaveRequest(list), ICAFDBCommandRequest.class.getName());
        ICAFRulerHeightHomeActivity home = Robolectric.buildActivity(ICAFRulerHeightHomeActivity.class, new Intent()).setup().get();
        tap(home.bottomNav.findViewById(home.bottomNav.getMenu().getItem(1).getItemId()));
        // the More tab marks the claim row while a reading waits, and opens the unit page and the claim page
        await(() -> home.moreFragment.hasUnclaimedData);
        tap(row(home.moreFragment.dataLayout.recyclerView, 2));
        // the unit page from the ruler offers the height unit alone; inches go to the account setting
        ICAFDeviceUnitSettingActivity units = next(ICAFDeviceUnitSettingActivity.class);
        assertEquals(1, units.adapter.getItemCount());
        tap(row(units.recyclerView, 0));
        AppHost.pick(units.heightDialog.picker1, ColorUtils.getString(R.string.unit_height_ft_in));
        tap(units.heightDialog.rightButton);
        await(() -> ICAFCommonlyCenter.getInstance().getUnitHeight() == 2);
        tap(row(home.moreFragment.dataLayout.recyclerView, 1));
        ICAFHeightDataClaimActivity claim = next(ICAFHeightDataClaimActivity.class);
        await(() -> claim.allItems.size() == 1);
        tap(claim.checkBoxContainer);
        tap(claim.claimButton);
        // the active user is ticked in the user list, whose five rows (four members and Add) show without scrolling
        UserSelectDialog users = (UserSelectDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, users.listView.getChildCount());
        assertFalse(users.listView.canScrollVertically(1));
        TextView name = users.listView.getChildAt(0).findViewById(R.id.item_name);
        assertTrue(name.getText() + " reads on the white panel", Color.luminance(name.getCurrentTextColor()) < 0.5f);
        tap(users.doneView);
        await(() -> rows(2, 0).size() == 1 && claim.allItems.isEmpty());
        assertEquals(11500, rows(2, 0).get(0).getDistance());
    }

    @Test
    public void standardSourcesMarkTheAgeOfTheReading() throws Exception {
        typeHeight(120.3f, 0);
        await(() -> rows(2, 0).size() == 1);
        ICAFRulerHeightHomeActivity home = Robolectric.buildActivity(ICAFRulerHeightHomeActivity.class, new Intent()).setup().get();
        await(() -> ICAFCommonlyCenter.getInstance().getActiveUserHeightLast() != null);
        tap(row(home.heightFragment.recyclerView, 2).findViewById(R.id.rl_root));
        ICAFRulerHeightStandardSourceActivity sources = next(ICAFRulerHeightStandardSourceActivity.class);
        assertEquals(84, sources.adapter.selectedAgeMonth);
        assertTrue(sources.heightStandards.size() > 1);
    }

    @Test
    public void customGirthPartIsAddedToTheMeasuringList() throws Exception {
        ICAFRulerGirthHomeActivity home = Robolectric.buildActivity(ICAFRulerGirthHomeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(home.measuringFragment.adapter.measuringLayout.customButton);
        ICAFRulerGirthCustomObjectSetActivity set = next(ICAFRulerGirthCustomObjectSetActivity.class);
        // with no custom part yet the page asks for one at once
        EditDialog add = (EditDialog) ShadowDialog.getLatestDialog();
        add.inputLayout.getEditText().setText("Neck");
        int[][] at = new int[4][2];
        View[] v = {add.title, add.inputLayout, add.leftButton, add.rightButton};
        for (int k = 0; k < 4; k++) v[k].getLocationOnScreen(at[k]);
        // the title, then the input, then Cancel and Save side by side
        assertTrue(at[0][1] < at[1][1] && at[1][1] < at[2][1] && at[2][1] == at[3][1] && at[2][0] < at[3][0]);
        tap(add.rightButton);
        set.onBackPressed();
        await(() -> ICAFCommonlyCenter.getInstance().getGirthCustomObject().getList_parts_set().size() == 1);
        home = Robolectric.buildActivity(ICAFRulerGirthHomeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<ICAFGirthOption> options = home.measuringFragment.adapter.measuringLayout.dataManager.options;
        assertEquals(13, options.size());
        assertEquals("Neck", options.get(12).getRulerCustomInfo().getType_name());
    }

    /** The custom part dragged up one place is the one its delete icon deletes. */
    @Test
    public void draggedGirthPartIsTheOneDeleted() throws Exception {
        ICAFRulerGirthHomeActivity home = Robolectric.buildActivity(ICAFRulerGirthHomeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(home.measuringFragment.adapter.measuringLayout.customButton);
        ICAFRulerGirthCustomObjectSetActivity set = next(ICAFRulerGirthCustomObjectSetActivity.class);
        // the page asks for a part at once when it has none (an earlier test's parts may stay), its add icon for more
        for (String part : new String[]{"Calf", "Thigh"}) {
            if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) tap(set.titleBar.rightIcon);
            EditDialog add = (EditDialog) ShadowDialog.getLatestDialog();
            add.inputLayout.getEditText().setText(part);
            tap(add.rightButton);
        }
        int thigh = set.items.size() - 1;
        AppHost.drag(set.recyclerView, thigh, thigh - 1);
        tap(set.recyclerView.findViewHolderForAdapterPosition(thigh - 1).itemView.findViewById(R.id.iv_scale_weight_index_custom_add_or_remove));
        tap(((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton);
        assertEquals("Thigh", set.arrayList_item_delete.get(set.arrayList_item_delete.size() - 1).getType_name());
        assertEquals("Calf", set.items.get(thigh - 1).getName());
    }

    /** Issue 22: stable readings of the tape commit part by part on the device tab; a live one in between is shown only. */
    @Test
    public void girthDeviceReadingsCommitPartByPart() throws Exception {
        ICAFRulerGirthHomeActivity home = Robolectric.buildActivity(ICAFRulerGirthHomeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ICMGirthMeasuringContentLayout measuring = home.measuringFragment.adapter.measuringLayout;
        List<ICAFGirthOption> parts = measuring.dataManager.deviceOptions;
        // the part names break between words only, and the doll stands behind the cards, between their columns
        RecyclerView grid = measuring.findViewById(R.id.rcy_part_default);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_girth_item_part_name);
            for (int line = 1; line < name.getLineCount(); line++) {
                assertEquals(name.getText().toString(), ' ', name.getText().charAt(name.getLayout().getLineStart(line) - 1));
            }
        }
        View doll = measuring.findViewById(R.id.iv_girth_doll);
        assertTrue(Math.abs(at(doll)[0] * 2 + doll.getWidth() - at(grid)[0] * 2 - grid.getWidth()) <= 2 && at(doll)[1] < at(grid)[1] + grid.getHeight());
        // head, then neck
        rulerStop(true, 5650);
        await(() -> parts.get(0).getnNewValue() == 5650);
        rulerStop(false, 4200);
        rulerStop(true, 3800);
        await(() -> parts.get(1).getnNewValue() == 3800);
        tap(measuring.saveButton);
        await(() -> rows(1, 0).size() == 1);
        assertEquals(5650, rows(1, 0).get(0).getGirthExt().getHead());
        assertEquals(3800, rows(1, 0).get(0).getGirthExt().getNeck());
    }

    @Test
    public void girthTrendHistoryDetailStandardCompareShareAndDelete() throws Exception {
        typeGirths(80.5f, 95f);
        typeGirths(79f, 94f);
        ICAFRulerGirthHomeActivity home = Robolectric.buildActivity(ICAFRulerGirthHomeActivity.class, new Intent()).setup().get();
        tap(home.navView.findViewById(home.navView.getMenu().getItem(1).getItemId()));
        // the trend of the waist
        await(() -> home.trendFragment.chartData != null && !home.trendFragment.displayItems.isEmpty());
        tap(home.trendFragment.dataButton);
        ICAFGirthHistoryActivity history = next(ICAFGirthHistoryActivity.class);
        await(() -> history.allHeights.size() == 2);
        noSelectionBar(history);
        tap(records(history.recyclerView).get(0));
        ICAFGirthDetailActivity detail = next(ICAFGirthDetailActivity.class);
        for (int i = 0; i < detail.girthList.size(); i++) {
            if (ICAFGirthType.getStandardIds().contains(detail.girthList.get(i).getnIndexType())) {
                tap(row(detail.recyclerView, i));
                next(ICAFGirthStandardActivity.class);
                break;
            }
        }
        tap(detail.titleBar.rightIcon);
        next(ICAFGirthDataShareActivity.class);
        tap(history.titleBar.rightIcon);
        tap(row(history.popWindow.findViewById(R.id.icm_rv_pop), 1));
        tap(records(history.recyclerView).get(0));
        tap(records(history.recyclerView).get(1));
        tap(history.compareButton);
        tap(next(ICAFGirthDataCompareActivity.class).titleBar.rightIcon);
        next(ICAFGirthDataCompareShareActivity.class);
        history.onBackPressed();
        tap(history.titleBar.rightIcon);
        tap(row(history.popWindow.findViewById(R.id.icm_rv_pop), 0));
        tap(records(history.recyclerView).get(0));
        tap(history.deleteButton);
        tap(((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton);
        await(() -> rows(1, 0).size() == 1 && history.allHeights.size() == 1);
    }

    /** Issue 29: a history in normal mode shows no Compare, All, Delete or claim box. */
    public static void noSelectionBar(Activity history) {
        for (int id : new int[]{R.id.btn_compare, R.id.tv_all, R.id.btn_delete, R.id.cl_claim}) {
            assertFalse(history.getResources().getResourceEntryName(id), history.findViewById(id).isShown());
        }
    }

    /** Types the waist and hip (cm) on their rulers in the girth home's manual tab and saves them. */
    private static void typeGirths(float waist, float hip) throws Exception {
        int before = rows(1, 0).size();
        ActivityController<ICAFRulerGirthHomeActivity> controller = Robolectric.buildActivity(ICAFRulerGirthHomeActivity.class, new Intent()).setup();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ICMGirthMeasuringContentLayout measuring = controller.get().measuringFragment.adapter.measuringLayout;
        tap(measuring.tableBar.rightContainer);
        assertFalse(measuring.tableBar.leftSelected);
        ICMGirthManualMeasureLayout manual = measuring.manualMeasureLayout;
        for (int i = 0; i < manual.defaultOptions.size(); i++) {
            int part = ((ICAFGirthOption) manual.defaultOptions.get(i)).getRulerCustomInfo().getType_id();
            if (part == 7 || part == 8) {
                tap(row(manual.defaultRecycler, i));
                turn(manual.detailPanel.rulerLayout.rulerView, part == 7 ? waist : hip);
                tap(manual.detailPanel.okButton);
            }
        }
        tap(measuring.saveButton);
        await(() -> rows(1, 0).size() == before + 1);
        controller.pause().stop().destroy();
    }

    /** A reading (hundredths of a cm) as the SDK hands it to its ruler listeners. */
    private static void rulerStop(boolean stable, int distance) {
        RulerData reading = new RulerData();
        reading.stabilized = stable;
        reading.distance = distance;
        MacAddress ruler = new MacAddress();
        ruler.mac = "C8:00:00:00:00:02";
        ICAFBluetoothCenter.getInstance().onRulerStop(ruler, reading);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Turns the manual height page's ruler to cm and saves it, daysAgo days back. */
    private static ICAFHeightManualSetActivity typeHeight(float cm, int daysAgo) throws Exception {
        ActivityController<ICAFHeightManualSetActivity> controller = Robolectric.buildActivity(ICAFHeightManualSetActivity.class, new Intent()).setup();
        ICAFHeightManualSetActivity page = controller.get();
        tap(page.dateLayout);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, -daysAgo);
        AppHost.pick(page.datePicker.yearPicker, "" + date.get(Calendar.YEAR));
        AppHost.pick(page.datePicker.monthPicker, "" + (date.get(Calendar.MONTH) + 1));
        AppHost.pick(page.datePicker.dayPicker, "" + date.get(Calendar.DATE));
        tap(page.datePicker.rightButton);
        turn(page.rulerLayout.rulerLayout.rulerView, cm);
        int before = rows(2, 0).size();
        tap(page.saveButton);
        await(() -> page.isFinishing() && rows(2, 0).size() == before + 1);
        controller.pause().stop().destroy();
        return page;
    }

    /**
     * Drags the ruler, a stroke at most across its width, until the value under its centre line is the value: each
     * stroke is held still before the finger lifts, and the ruler snaps to its tick over the next frames.
     */
    private static void turn(ICMRulerSelectView ruler, float value) {
        AppHost.frames(ruler);
        float w = ruler.getWidth(), y = ruler.getHeight() / 2f, unit = ruler.scaleGap * ruler.scaleCount / (float) ruler.scaleLimit;
        for (int stroke = 0; stroke < 200 && ruler.displayValue != value; stroke++) {
            float d = Math.max(2 - w, Math.min(w - 2, (ruler.displayValue - value) * unit)), x = d > 0 ? 1 : w - 1, to = x + d;
            long t = SystemClock.uptimeMillis();
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + d * i / 10, y, 0));
            for (int i = 1; i <= 5; i++) ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 + 60 * i, MotionEvent.ACTION_MOVE, to, y, 0));
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, to, y, 0));
            AppHost.frames(ruler);
        }
    }

    /** The view's place on the screen. */
    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    /** The row's view at the position, laid out. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The record rows of a history list (each record's layout sits in rl_root; month headers and gaps have none). */
    private static List<View> records(RecyclerView list) {
        List<View> records = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ViewGroup root = row(list, i).findViewById(R.id.rl_root);
            if (root != null) {
                records.add(root.getChildAt(0));
            }
        }
        return records;
    }

    /** The next page the app started whose class name ends with the name (earlier starts are skipped). */
    private static Intent nextIntent(String name) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().endsWith(name)) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Builds the next page the app started, with the intent it was started with. */
    private static <T extends Activity> T next(Class<T> page) throws Exception {
        T activity = Robolectric.buildActivity(page, nextIntent("." + page.getSimpleName())).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity;
    }

    /** The active user's rows of the type (1 girth, 2 height), sync state 0 once the server has acknowledged them. */
    private static List<ICAFHeight> rows(int type, int syncState) {
        HashMap<String, String> where = new HashMap<>();
        where.put("type", String.valueOf(type));
        where.put("syncState", String.valueOf(syncState));
        where.put("uid", String.valueOf(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        List<ICAFHeight> rows = new ArrayList<>();
        for (Object row : DaoManager.getInstance(ICAFHeight.class.getName()).getDao().queryList(where, null, null)) {
            rows.add((ICAFHeight) row);
        }
        return rows;
    }

    private static void post(Object request) {
        SignedIn.post(request);
    }

    /** Runs the main looper, its clock moving on (the app's delayed posts come due), until the condition holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** Two girth deletes sent before the server answers the first delete both records locally. */
    @Test
    public void twoGirthDeletesSentTogetherDeleteBothRecords() throws Exception {
        typeGirths(80.5f, 95f);
        typeGirths(79f, 94f);
        // one delete a record, as the history page's delete mode sends it, the second before the first is answered
        for (ICAFHeight record : rows(1, 0)) {
            cn.galvilio.center.height.entity.ICAFHeightDeleteReq delete = new cn.galvilio.center.height.entity.ICAFHeightDeleteReq();
            delete.setData_id(record.getData_id());
            delete.setData_flag(record.getData_flag());
            post(new cn.galvilio.center.girth.request.ICAFNetworkGirthDeleteRequest(java.util.Collections.singletonList(delete)));
        }
        await(() -> rows(1, 0).isEmpty());
    }

    /** The height home's menu: its Compare row closes the menu and opens the history in compare mode. */
    @Test
    public void heightHomeMenuOpensTheHistoryToCompare() throws Exception {
        typeHeight(120.3f, 0);
        ICAFRulerHeightHomeActivity home = Robolectric.buildActivity(ICAFRulerHeightHomeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(home.titleBar.rightIcon);
        tap(row(home.homePopWindow.findViewById(R.id.icm_rv_pop), 1));
        ICAFHeightHistoryActivity history = next(ICAFHeightHistoryActivity.class);
        await(() -> history.compareButton.isShown());
        assertFalse(home.homePopWindow.isShowing());
    }

    /** A ruler let go slowly between two ticks settles on the nearer one. */
    @Test
    public void rulerLetGoBetweenTicksSnapsToTheNearerTick() throws Exception {
        ICMRulerSelectView ruler = Robolectric.buildActivity(ICAFHeightManualSetActivity.class, new Intent()).setup().get().rulerLayout.rulerLayout.rulerView;
        AppHost.frames(ruler);
        // a finger drags the ruler 1.3 ticks to the left, holds it still and lifts; ticks lie a whole number of gaps from the centre line
        float x = ruler.getWidth() / 2f, y = ruler.getHeight() / 2f, to = x - 1.3f * ruler.scaleGap, half = ruler.viewWidth / 2;
        float tick = half - Math.round((half - ruler.scrollOffset + 1.3f * ruler.scaleGap) / ruler.scaleGap) * ruler.scaleGap;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + (to - x) * i / 10, y, 0));
        for (int i = 1; i <= 5; i++) ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 + 60 * i, MotionEvent.ACTION_MOVE, to, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, to, y, 0));
        AppHost.frames(ruler);
        assertEquals(tick, ruler.scrollOffset, 0.01f);
    }
}
