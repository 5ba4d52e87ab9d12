package cn.galvilio.fitdayspro.silvergear.body;

import static cn.galvilio.fitdayspro.silvergear.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import app.dialog.JudgementDialog;
import app.event.EventBus;
import app.request.ApiEndpoints;
import app.util.WeightUtils;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request;
import cn.galvilio.center.weight.entity.ICAFWeight;
import androidx.recyclerview.widget.RecyclerView;
import cn.galvilio.ui.device.measure.ICAFScaleBodyIndexCustomSetActivity;
import cn.galvilio.ui.home.ICAFHealthFragment;
import cn.galvilio.ui.home.ICAFHomeCardViewScale;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import cn.galvilio.ui.device.measure.ICAFScaleHomeCardCustomSetActivity;
import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity;
import cn.galvilio.ui.device.measure.ICAFScaleMoreFragment;
import cn.galvilio.ui.device.measure.ICAFScaleSetTargetActivity;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimActivity;
import devicestub.SimulatedBodyScale;
import cn.galvilio.ui.device.measure.ICAFReportDataShowActivity;
import cn.galvilio.ui.history.activity.ICAFDataDetailActivity;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordGroupItemWidget;
import cn.galvilio.ui.history.widget.ICAFWeightHistoryRecordItemWidget;
import cn.galvilio.uikit.scale_item.ICMScaleRulerLayout;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/** Body scale jobs from a signed-in account on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BodyScaleJobsTest {
    static final String PREFIX = "ICAFApiConfigRequestPrefix_";
    static StubServer server;
    static int port, accounts;

    static void post(Object request) {
        EventBus.getInstance().post(request, PREFIX + request.getClass().getName());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(app.device.ThreadDispatcher.getInstance().workThread.getLooper()).idle();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Registers a new account and creates its first user (172 cm, 30 years, male) through the account center.
     * The app's singletons outlive a test, so one server serves the class and each test has its own account.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void signIn() throws Exception {
        // the app object is new each test but the bus and the centers' singletons are not: the bus keeps only
        // this app's registrations, and the SDK each listener once
        EventBus.getInstance().listenersByName.clear();
        java.lang.reflect.Method register = cn.galvilio.ICAFApplication.class.getDeclaredMethod("registerCenters");
        register.setAccessible(true);
        register.invoke(null);
        scale.sdk.callback.SdkManager sdk = scale.sdk.callback.SdkManager.getInstance();
        for (java.util.List<?> list : java.util.List.of(sdk.connectionListeners, sdk.weightListeners, sdk.kitchenListeners,
                sdk.rulerListeners, sdk.measureListeners, sdk.discoveryListeners)) {
            java.util.List<Object> once = new java.util.ArrayList<>(new java.util.LinkedHashSet<>(list));
            ((java.util.List<Object>) list).clear();
            ((java.util.List<Object>) list).addAll(once);
        }
        cn.galvilio.fitdayspro.silvergear.AppHost.routes();
        // the file provider keeps each authority's folders for the process; each test's app has its own data folder
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        if (server == null) {
            server = new StubServer();
            port = server.start(0);
        }
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("ICAFCACHE", Context.MODE_PRIVATE).edit().putString("CacheApiUrl", "http://127.0.0.1:" + port).commit();
        ApiEndpoints.loadBaseUrl();
        java.lang.reflect.Field f = StubServer.class.getDeclaredField("codes");
        f.setAccessible(true);
        Map<String, String> codes = (Map<String, String>) f.get(server);
        String email = "body" + (++accounts) + "@test.io";
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        post(new ICAFNetworkSendCodeRequest().setAccount(email).setIs_reg(1).setType(1));
        await(() -> codes.containsKey(email));
        String before = center.getToken();
        post(new ICAFNetworkRegisterRequest().setAccount(email).setAccess_code("pw").setType(1).setVcode(codes.get(email)));
        await(() -> !center.getToken().equals(before));
        String registered = center.getToken();
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 30;
        post(new ICAFNetworkUserCreateRequest().setNickname("Al").setSex(1).setHeight(172).setBirthday(year + "-01-01").setWeight("72"));
        await(() -> !center.getToken().equals(registered) && center.getUserActive() != null
                && center.getUserActive().getUid() == center.getAccount().getAuid());
    }

    @org.junit.After
    public void forget() throws Exception {
        cn.galvilio.fitdayspro.silvergear.AppHost.forget();
    }

    /** Saves a weight through the manual entry page (job 4) and returns the page. */
    static ICAFScaleManualSetWeightActivity saveManual(String kg) throws Exception {
        ICAFScaleManualSetWeightActivity page = Robolectric.buildActivity(ICAFScaleManualSetWeightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFScaleManualSetWeightActivity.class)).setup().get();
        ICMScaleRulerLayout.applyTargetValue(page.findViewById(R.id.ruler_layout_weight), kg);
        tap(page.findViewById(R.id.bt_set_weight_save));
        await(page::isFinishing);
        return page;
    }

    /** Job 4: a manual weight set on the ruler is saved, sent to the server and closes the page. */
    @Test
    public void manualWeightIsSaved() throws Exception {
        saveManual("72.4");
        awaitSynced();
        assertEquals(72.4, ICAFCommonlyCenter.getInstance().getWeightLast().getWeight_kg(), 0.01);
    }

    /** The health tab's weight card (there once a scale is bound) shows the later of two weighings. */
    @Test
    public void healthCardShowsTheLatestWeighing() throws Exception {
        ICAFHealthFragment health = (ICAFHealthFragment) Robolectric.buildActivity(
                cn.galvilio.fitdayspro.MainActivity.class, new Intent()).setup().get().getFragments().get(0);
        post(new ICAFNetworkDeviceBindRequest().setMac("C8:47:8C:00:00:04").setName("MGV2060").setDevice_type(1)
                .setDevice_sub_type(2).setUid(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        await(() -> ICAFCommonlyCenter.getInstance().getHomeCarsShowList().contains(1));
        saveManual("68.4");
        Thread.sleep(1000); // the next weighing a second later (the page keeps the time in seconds)
        saveManual("67.9");
        await(() -> {
            health.recyclerView.scrollToPosition(health.getAdapter().getItemCount() - 2);
            RecyclerView.ViewHolder card = health.recyclerView.findViewHolderForAdapterPosition(health.getAdapter().getItemCount() - 2);
            return card != null && card.itemView instanceof ICAFHomeCardViewScale && "67.9".equals(((ICAFHomeCardViewScale) card.itemView).leftBottomValue.getText().toString());
        });
    }

    /** Job 1: a weighing saved while the server is away is sent when the scale home opens again. */
    @Test
    public void unsentWeighingIsSentLater() throws Exception {
        java.net.ServerSocket away = new java.net.ServerSocket(0);
        away.close();
        cn.galvilio.fitdayspro.silvergear.AppHost.server(away.getLocalPort());
        saveManual("72.4");
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        assertEquals(1, center.getWeightLast().getSyncState());
        cn.galvilio.fitdayspro.silvergear.AppHost.server(port);
        Robolectric.buildActivity(ICAFScaleHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ICAFScaleHomeActivity.class)).setup();
        await(() -> {
            post(new ICAFDBWeightQueryLast30Request(center.getUserActive().getUid()));
            return center.getWeightLast().getSyncState() == 0;
        });
    }

    /** Opens the weight history and waits until it lists the given number of records. */
    static ICAFWeightHistoryRecordActivity history(int records) throws Exception {
        ICAFWeightHistoryRecordActivity page = Robolectric.buildActivity(ICAFWeightHistoryRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFWeightHistoryRecordActivity.class)).setup().get();
        await(() -> page.allItems.size() == records);
        return page;
    }

    /** Job 9: the history lists both weighings; in delete mode a checked record, then its day's header, then the record again
     *  leaves only the other record checked, and it is deleted on the server and locally. */
    @Test
    public void historyDeletesOneRecord() throws Exception {
        saveManual("72.4");
        saveManual("71.9");
        ICAFWeightHistoryRecordActivity page = history(2);
        tap(page.titleBar.rightIcon);
        tap(page.popupWindow.getContentView().findViewById(R.id.ll_delete));
        tap(find(page.recyclerView, ICAFWeightHistoryRecordItemWidget.class).itemLayout);
        tap(find(page.recyclerView, ICAFWeightHistoryRecordGroupItemWidget.class).findViewById(R.id.ll_header));
        tap(find(page.recyclerView, ICAFWeightHistoryRecordItemWidget.class).itemLayout);
        assertEquals(1, page.checkedItems.size());
        tap(page.deleteButton);
        tap(((JudgementDialog) ShadowDialog.getLatestDialog()).rightButton);
        await(() -> page.allItems.size() == 1);
        assertEquals(1, ICAFCommonlyCenter.getInstance().getListAllWeightData().size());
    }

    /** Job 7 and 8: a history record opens its detail (indices with their bands) and its share image, and the record's report image and its share. */
    @Test
    public void recordDetailAndReport() throws Exception {
        syncEightElectrodeWeighing(ICAFCommonlyCenter.getInstance().getUserActive().getUid(), System.currentTimeMillis() / 1000 - 60, 72.4);
        ICAFWeightHistoryRecordActivity history = history(1);
        tap(find(history.recyclerView, ICAFWeightHistoryRecordItemWidget.class).itemLayout);
        ICAFDataDetailActivity detail = Robolectric.buildActivity(ICAFDataDetailActivity.class, nextPage()).setup().get();
        // the first screen shows the weighing's weight: the header row holds just its date, weight and unit
        ShadowLooper.idleMainLooper();
        View header = detail.getRecyclerView().getLayoutManager().findViewByPosition(0);
        assertTrue(header.getBottom() < detail.getRecyclerView().getHeight());
        assertEquals("72.40", ((android.widget.TextView) header.findViewById(R.id.tv_weight)).getText().toString());
        long banded = detail.getDetailList().stream().filter(i -> i instanceof cn.galvilio.base.ICAFBodyIndexInfo
                && ((cn.galvilio.base.ICAFBodyIndexInfo) i).getBodyIndexRange() != null).count();
        assertTrue(banded > 5);
        // the eight-electrode widget: its five cards lie over the body outline
        cn.galvilio.uikit.scale_item.ICMScaleItemDetailEleLayout ele = detail.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_segmental_fat);
        for (View card : new View[]{ele.leftHandCard, ele.rightHandCard, ele.trunkCard, ele.leftLegCard, ele.rightLegCard}) {
            assertTrue(card.getTop() >= ele.bodyImageView.getTop() && card.getBottom() <= ele.bodyImageView.getBottom() && card.getRight() <= ele.bodyImageView.getRight());
        }
        tap(detail.getTitleBar().rightIcon);
        Activity shareDetail = Robolectric.buildActivity(cn.galvilio.ui.history.activity.ICAFShareDataDetailActivity.class, nextPage())
                .setup().visible().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(shareDetail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // a screen down the list the first indices show
        RecyclerView rows = detail.getRecyclerView();
        rows.scrollBy(0, rows.getHeight());
        RecyclerView indices = rows.findViewHolderForAdapterPosition(2).itemView.<cn.galvilio.uikit.scale_item.ICMScaleItemDataLayout>findViewById(
                R.id.v_scale_item_data_layout).recyclerView;
        int[] at = new int[2];
        indices.getChildAt(0).getLocationInWindow(at);
        assertTrue(at[1] < rows.getRootView().getHeight());
        tap(indices.findViewHolderForAdapterPosition(1).itemView);
        cn.galvilio.ui.device.measure.ICAFScaleDataDetailActivity index = Robolectric.buildActivity(
                cn.galvilio.ui.device.measure.ICAFScaleDataDetailActivity.class, nextPage()).setup().get();
        assertEquals(4, index.bodyIndexType);
        assertTrue(index.fragments.size() > 1);
        tap(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_report_entrance));
        ICAFReportDataShowActivity report = Robolectric.buildActivity(ICAFReportDataShowActivity.class, nextPage()).setup().get();
        assertTrue(report.bitmap.getHeight() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(((cn.galvilio.uikit.ICMTitleBar) report.findViewById(R.id.title_bar)).rightIcon);
        tap(report.actionDialog.itemsLayout.findViewWithTag(2));
        Intent share = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A four-electrode weighing's share picture holds no eight-electrode widgets. */
    @Test
    public void fourElectrodeShareHasNoSegmentWidgets() throws Exception {
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        syncWeighing(center.getUserActive().getUid(), System.currentTimeMillis() / 1000 - 60, 72.4, 4);
        Activity share = Robolectric.buildActivity(cn.galvilio.ui.history.activity.ICAFShareDataDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), cn.galvilio.ui.history.activity.ICAFShareDataDetailActivity.class).putExtra("weight", center.getWeightLast())).setup().get();
        assertTrue(!share.findViewById(R.id.v_segmental_fat).isShown() && !share.findViewById(R.id.v_segmental_muscle).isShown());
    }

    /**
     * An eight-electrode weighing of kg (on a 0.01 kg scale) sent by another phone of the account for uid (0: nobody's), pulled
     * in by the data sync the log-in page runs.
     */
    static void syncEightElectrodeWeighing(long uid, long time, double kg) throws Exception {
        syncWeighing(uid, time, kg, 8);
    }

    static void syncWeighing(long uid, long time, double kg, int electrode) throws Exception {
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        String record = "{\"datas\":[{\"data_id\":\"E8" + time + "\",\"account_id\":" + center.getAccount().getAccount_id() + ",\"uid\":" + uid
                + ",\"sex\":1,\"age\":30,\"height\":172,\"weight_kg\":" + kg + ",\"weight_lb\":" + WeightUtils.kgToLb(kg) + ",\"bmi\":\"24.5\",\"pbf\":\"20.1\",\"electrode\":" + electrode + ",\"kg_div\":1,\"lb_div\":3,"
                + "\"measure_time\":" + time + ",\"imps\":\"[500,510,240,245,230,400,410,220,225,215]\","
                + "\"ext\":\"{\\\"segmental_data\\\":{\\\"left_arm\\\":18.2,\\\"right_arm\\\":18.0,\\\"left_leg\\\":20.5,"
                + "\\\"right_leg\\\":20.4,\\\"all_body\\\":21.0}}\"}]}";
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + port
                + "/api/device/insert_weight_data").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("token", center.getToken());
        http.getOutputStream().write(record.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, http.getResponseCode());
        cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest sync = new cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest();
        sync.setStart_time(0L);
        sync.setEnd_time(System.currentTimeMillis() / 1000L);
        post(sync);
        if (uid > 0) await(() -> {
            post(new ICAFDBWeightQueryLast30Request(uid));
            return center.getWeightLast() != null && center.getWeightLast().getMeasure_time() == time;
        });
    }

    /** Job 4: a target weight set on the ruler is saved for the active user and closes the page. */
    @Test
    public void targetWeightIsSaved() throws Exception {
        ICAFScaleSetTargetActivity page = Robolectric.buildActivity(ICAFScaleSetTargetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFScaleSetTargetActivity.class)).setup().get();
        ICMScaleRulerLayout.applyTargetValue(page.weightRuler, "65.5");
        tap(page.saveButton);
        await(page::isFinishing);
        assertEquals(65.5, ICAFCommonlyCenter.getInstance().getUserActive().getDoubleTargetWeight(), 0.01);
    }

    /** Job 5: a weighing of nobody's is checked on the unclaimed tab and claimed for the active user; the other tab lists auto-claimed ones. */
    @Test
    public void unclaimedWeighingIsClaimed() throws Exception {
        syncEightElectrodeWeighing(0, System.currentTimeMillis() / 1000 - 60, 72.4);
        ICAFScaleDataClaimActivity page = Robolectric.buildActivity(ICAFScaleDataClaimActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFScaleDataClaimActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment unclaimed =
                (cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment) page.fragments.get(0);
        await(() -> {
            unclaimed.requestWeightData();
            return unclaimed.allItems.size() == 1;
        });
        tap(find(unclaimed.recyclerView, ICAFWeightHistoryRecordItemWidget.class).itemLayout);
        tap(unclaimed.claimButton);
        tap(((app.userselect.UserSelectDialog) ShadowDialog.getLatestDialog()).doneView);
        await(() -> unclaimed.allItems.isEmpty());
        post(new ICAFDBWeightQueryLast30Request(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        await(() -> ICAFCommonlyCenter.getInstance().getWeightLast().getElectrode() == 8);
        tap(page.headerSelectLayout.rightLayout);
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, ((cn.galvilio.ui.device.measure.ICAFScaleDataClaimAutoSignedFragment) page.fragments.get(1)).noDataLayout.getVisibility());
    }

    /** Job 9: two records checked in compare mode open the comparison, whose share page sends its image. */
    @Test
    @SuppressWarnings("unchecked")
    public void historyComparesAndShares() throws Exception {
        saveManual("72.4");
        saveManual("71.9");
        ICAFWeightHistoryRecordActivity page = history(2);
        tap(page.titleBar.rightIcon);
        tap(page.popupWindow.getContentView().findViewById(R.id.ll_compare));
        java.util.List<ICAFWeightHistoryRecordItemWidget> rows = new java.util.ArrayList<>();
        collect(page.recyclerView, rows);
        tap(rows.get(0).itemLayout);
        tap(rows.get(1).itemLayout);
        tap(page.compareButton);
        cn.galvilio.ui.history.activity.ICAFWeightDataCompareActivity compare = Robolectric.buildActivity(
                cn.galvilio.ui.history.activity.ICAFWeightDataCompareActivity.class, nextPage()).setup().get();
        cn.galvilio.ui.history.widget.ICAFDataCompareItemWidget weight = (cn.galvilio.ui.history.widget.ICAFDataCompareItemWidget)
                compare.compareList.findViewHolderForAdapterPosition(0).itemView;
        // both weights and their gap, with the decimals they were entered with
        assertEquals(java.util.List.of("0.5", "71.9", "72.4"), java.util.stream.Stream.of(weight.leftValue, weight.rightValue, weight.gapValue)
                .map(v -> v.getText().toString()).sorted().collect(java.util.stream.Collectors.toList()));
        tap(((cn.galvilio.uikit.ICMTitleBar) compare.findViewById(R.id.title_bar)).rightIcon);
        Activity share = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                "cn.galvilio.ui.history.activity.ICAFShareDataCompareActivity"), nextPage()).setup().visible().get();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    static void collect(View view, java.util.List<ICAFWeightHistoryRecordItemWidget> rows) {
        if (view instanceof ICAFWeightHistoryRecordItemWidget) rows.add((ICAFWeightHistoryRecordItemWidget) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), rows);
    }


    /** Job 6: an index and a home card taken off the shown lists are left out of the orders saved as account settings. */
    @Test
    public void hiddenIndexAndCardAreSavedAsSettings() throws Exception {
        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        int indices = center.getScaleBodyIndexSort().size(), cards = center.getScaleHomeSort().size();
        hideFirstShown(ICAFScaleBodyIndexCustomSetActivity.class);
        await(() -> center.getSetting("AccountScaleBodyIndexSort") != null && center.getScaleBodyIndexSort().size() == indices - 1);
        hideFirstShown(ICAFScaleHomeCardCustomSetActivity.class);
        await(() -> center.getSetting("AccountScaleCardSort") != null && center.getScaleHomeSort().size() == cards - 1);
    }

    /** Opens a customise page, takes off its first shown row and leaves the page (which saves the order). */
    static void hideFirstShown(Class<? extends Activity> pageClass) {
        Activity page = Robolectric.buildActivity(pageClass, new Intent(RuntimeEnvironment.getApplication(), pageClass)).setup().get();
        RecyclerView shown = page.findViewById(R.id.rcy_show);
        tap(shown.getChildAt(0).findViewById(R.id.iv_scale_weight_index_custom_add_or_remove));
        page.onBackPressed();
    }

    /**
     * Job 6: a shown index, and a shown card, dragged down two places is the one its remove icon hides. The index page's
     * entry icon on the scale pages never shows, so it opens as the case above opens it; the card page opens from the
     * scale home's More tab.
     */
    @Test
    public void draggedIndexAndCardAreTheOnesHidden() throws Exception {
        ICAFScaleBodyIndexCustomSetActivity indices = Robolectric.buildActivity(ICAFScaleBodyIndexCustomSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFScaleBodyIndexCustomSetActivity.class)).setup().get();
        Object index = indices.shownList.get(0);
        cn.galvilio.fitdayspro.silvergear.AppHost.drag(indices.shownRecycler, 0, 2);
        tap(indices.shownRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_scale_weight_index_custom_add_or_remove));
        assertEquals(index, indices.hiddenList.get(0));
        ICAFScaleHomeActivity home = Robolectric.buildActivity(ICAFScaleHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ICAFScaleHomeActivity.class)).setup().get();
        tap(home.bottomNav.findViewById(home.bottomNav.getMenu().getItem(2).getItemId()));
        tap(((ICAFScaleMoreFragment) home.getFragments().get(2)).dataLayout.recyclerView.findViewHolderForAdapterPosition(3).itemView);
        ICAFScaleHomeCardCustomSetActivity cards = Robolectric.buildActivity(ICAFScaleHomeCardCustomSetActivity.class, nextPage()).setup().get();
        Object card = cards.showList.get(0);
        cn.galvilio.fitdayspro.silvergear.AppHost.drag(cards.showRecycler, 0, 2);
        tap(cards.showRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_scale_weight_index_custom_add_or_remove));
        assertEquals(card, cards.hideList.get(0));
    }

    /** Waits for the last weight's row to hold the server's acknowledgement (its data flag), read back as the pages do. */
    static void awaitSynced() throws InterruptedException {
        await(() -> {
            post(new ICAFDBWeightQueryLast30Request(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
            return ICAFCommonlyCenter.getInstance().getWeightLast().getData_flag() != null;
        });
    }

    /** The page the app opened next (the router starts it from its own thread). */
    static Intent nextPage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static org.robolectric.android.controller.ActivityController<ICAFScaleHomeActivity> home;

    /**
     * Binds a simulated body scale to the active user and opens the scale home (home), which connects to it; the scale
     * sends the weighings of storedKg it kept (made ten minutes ago, while no phone was connected).
     */
    static SimulatedBodyScale connectScale(double... storedKg) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = cn.galvilio.fitdayspro.silvergear.AppHost.bluetooth();
        SimulatedBodyScale scale = new SimulatedBodyScale(adapter, "C8:47:8C:00:00:03");
        for (double kg : storedKg) scale.store(kg, 500, System.currentTimeMillis() / 1000 - 600);
        post(new ICAFNetworkDeviceBindRequest().setMac(scale.device.getAddress()).setName("MGV2060").setDevice_type(1)
                .setDevice_sub_type(2).setUid(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
        await(() -> !ICAFCommonlyCenter.getInstance().getListMacBindScale().isEmpty());
        home = Robolectric.buildActivity(ICAFScaleHomeActivity.class, new Intent(app, ICAFScaleHomeActivity.class)).setup();
        await(() -> ICAFCommonlyCenter.getInstance().isInitSdk());
        await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        scale.advertise(-50);
        await(cn.galvilio.base.page.ICAFBluetoothSDKManagerActivity::hasConnectedDevices);
        return scale;
    }

    /**
     * The connected scale weighs kg at impedance: the home opens the measuring page (the home stops under it, as in the
     * app's stack), which gets the weighing again; returns the page once done holds for it, its clock running.
     */
    @SuppressWarnings("unchecked")
    static org.robolectric.android.controller.ActivityController<? extends Activity> measure(SimulatedBodyScale scale, double kg,
            int impedance, java.util.function.Predicate<Activity> done) throws Exception {
        scale.weigh(kg, impedance);
        Intent measuring = nextPage();
        home.pause();
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(measuring.getComponent().getClassName()), measuring).setup();
        home.stop();
        scale.weigh(kg, impedance);
        await(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return done.test(controller.get());
        });
        return controller;
    }

    /** Job 9: with storage allowed, a record checked in export mode is saved to local storage and the page leaves export mode. */
    @Test
    public void historyExportSavesWithStorageAllowed() throws Exception {
        saveManual("72.4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ICAFWeightHistoryRecordActivity page = history(1);
        tap(page.titleBar.rightIcon);
        tap(page.popupWindow.getContentView().findViewById(R.id.ll_export));
        tap(find(page.recyclerView, ICAFWeightHistoryRecordItemWidget.class).itemLayout);
        tap(page.exportButton);
        tap(page.helper.itemsLayout.findViewWithTag(0));
        assertTrue(page.checkedItems.isEmpty());
    }
}
