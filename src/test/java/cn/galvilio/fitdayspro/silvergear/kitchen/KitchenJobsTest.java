package cn.galvilio.fitdayspro.silvergear.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import cn.galvilio.ui.scale_kitchen.fragment.trend.ICAFLorleRiaTrendTodayFragment;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionMealsItemLayout;
import app.data.KitchenScaleData;
import app.db2.DaoManager;
import app.db2.DbManager;
import app.request.ApiEndpoints;
import androidx.recyclerview.widget.RecyclerView;
import cn.galvilio.ui.device.ICAFDeviceUnitSettingActivity;
import app.cache.store.PrefsStore;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import app.event.EventBus;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothKitchenDataResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaHomeActivity;
import cn.galvilio.ui.scale_kitchen.library.ICAFLorleRiaFoodSelectActivity;
import cn.galvilio.ui.scale_kitchen.library.ICAFLorleRiaFoodCategoryActivity;
import cn.galvilio.ui.scale_kitchen.library.ICAFLorleRiaFoodCategoryAllFragment;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodAllSearchActivity;
import cn.galvilio.ui.scale_kitchen.library.search.ICAFLorleRiaFoodCategorySearchActivity;
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaFoodDetailActivity;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordSaveRequest;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import app.lorleria.FoodDetailTitleBarListener;
import app.util.WeightUtils;
import androidx.fragment.app.Fragment;
import org.robolectric.Shadows;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import scale.model.MacAddress;
import stubserver.StubServer;
import cn.galvilio.fitdayspro.silvergear.AppHost;
import cn.galvilio.fitdayspro.silvergear.SignedIn;
import static cn.galvilio.fitdayspro.silvergear.SignedIn.await;

/** Kitchen scale from its home page through the food DB, the kitchen center, the local DB and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KitchenJobsTest {

    StubServer server;

    /** Registers through the app's own requests; the food DB is installed 2 s after start. */
    @Before
    public void signIn() throws Exception {
        AppHost.routes(); // first: SignedIn's own route loading leaves the interceptors out
        server = SignedIn.register("kitchen@example.com", "Cook");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        await(() -> DaoManager.getInstance(ICAFFood.class.getName()).getDao2() != null);
    }

    /** Besides the bus: the app's DB and common center outlive the test's application, so the next test starts empty. */
    @After
    public void stop() throws Exception {
        server.stop();
        AppHost.forget();
        android.database.Cursor tables = DbManager.INSTANCE.db.rawQuery("select name from sqlite_master where type = 'table' and name like 'ICAF%'", null);
        while (tables.moveToNext()) DbManager.INSTANCE.db.delete(tables.getString(0), null, null);
        tables.close();
    }

    @Test
    public void weighAndLogToLunch() throws Exception {
        logLunch(135, "0100001");
        await(() -> records().get(0).getSyncState() == 0);
        ICAFNutritionRecord saved = records().get(0);
        assertEquals(2, saved.getMeals().get(0).getType());
        assertEquals(135.0, saved.getMeals().get(0).getFoods().get(0).getWeight_g(), 1e-6);
        assertTrue(serverRecords().containsKey(saved.getData_id()));
    }

    /** The trend tab's today page lists the lunch; its food opens the meal detail, whose menu deletes it. */
    @Test
    public void todaysTrendOpensTheMealDetailWhichDeletesIt() throws Exception {
        ICAFNutritionRecord saved = logLunch(135, "0100001").get(0);
        home.bottomNavigationView.setSelectedItemId(home.bottomNavigationView.getMenu().getItem(1).getItemId());
        ShadowLooper.idleMainLooper();
        ICAFLorleRiaTrendTodayFragment today = home.trendFragment.todayFragment;
        layOut(today.recyclerView);
        ICMNutritionMealsItemLayout item = find(today.recyclerView, ICMNutritionMealsItemLayout.class);
        assertEquals(food("0100001").getName(), item.nameView.getText().toString());
        item.rootLayout.performClick();
        ICAFLorleRiaFoodDetailActivity detail = Robolectric.buildActivity(ICAFLorleRiaFoodDetailActivity.class, opened()).setup().get();
        detail.titleBar.rightIcon.performClick();
        detail.popWindow.chooserListener.onChoose(307);
        tap(detail.shareHelper.rightButton);
        await(() -> !serverRecords().containsKey(saved.getData_id()) && detail.isFinishing());
    }

    /** A lunch saved while the server is away is sent when the kitchen page opens again. */
    @Test
    public void unsyncedLunchIsSentWhenTheKitchenOpens() throws Exception {
        int port = Integer.parseInt(PrefsStore.getInstance().getString("CacheApiUrl").replaceAll(".*:", ""));
        server.stop();
        String id = logLunch(135, "0100001").get(0).getData_id();
        assertEquals(1, records().get(0).getSyncState());
        server.start(port);
        home.finish();
        Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup();
        await(() -> records().get(0).getSyncState() == 0 && serverRecords().containsKey(id));
    }

    /** The More tab's FAQ row opens the FAQ page; its unit row opens the unit page, where ounces become the kitchen unit. */
    @Test
    public void moreTabOpensTheFaqAndSetsTheKitchenUnit() throws Exception {
        home = Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup().get();
        home.bottomNavigationView.setSelectedItemId(home.bottomNavigationView.getMenu().getItem(2).getItemId());
        ShadowLooper.idleMainLooper();
        RecyclerView rows = home.moreFragment.dataLayout.recyclerView;
        layOut(rows);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(ApiEndpoints.getFaqUrl(), opened().getStringExtra("PAGE_TRANSPORT_WEB_URL"));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ICAFDeviceUnitSettingActivity units = Robolectric.buildActivity(ICAFDeviceUnitSettingActivity.class, opened()).setup().get();
        layOut(units.recyclerView);
        units.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        units.kitchenDialog.setSelectedValues(units.getString(R.string.unit_kitchen_oz));
        tap(units.kitchenDialog.rightButton);
        await(() -> ICAFCommonlyCenter.getInstance().getUnitKitchen() == 3);
    }

    @Test
    public void searchByKeywordAndByCategory() throws Exception {
        ICAFLorleRiaFoodAllSearchActivity search = Robolectric.buildActivity(ICAFLorleRiaFoodAllSearchActivity.class, new Intent()).setup().get();
        search.searchView.setText("rice");
        ShadowLooper.idleMainLooper();
        assertEquals(1, search.foodResults.size());
        assertEquals("0100001", ((ICAFFood) search.foodResults.get(0)).getFood_id());
        // no match: the no-data message instead of the list
        search.searchView.setText("zzz");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, search.noDataLayout.getVisibility());
        // a category of the library's grid opens its foods
        ICAFLorleRiaFoodCategoryActivity library = Robolectric.buildActivity(ICAFLorleRiaFoodCategoryActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        ICAFLorleRiaFoodCategoryAllFragment all = null;
        for (Fragment f : library.getSupportFragmentManager().getFragments()) if (f instanceof ICAFLorleRiaFoodCategoryAllFragment) all = (ICAFLorleRiaFoodCategoryAllFragment) f;
        int grains = 0;
        while (!"0100".equals(((ICAFFoodCategory) all.categoryAdapter.getItem(grains)).getCid())) grains++;
        all.recyclerView.scrollToPosition(grains);
        ShadowLooper.idleMainLooper();
        all.recyclerView.findViewHolderForAdapterPosition(grains).itemView.performClick();
        ICAFFoodCategory opened0 = (ICAFFoodCategory) opened().getSerializableExtra("PAGE_TRANSPORT_FOOD_CATEGORY_DATA");
        assertEquals("0100", opened0.getCid());
    }

    @Test
    public void nutrientsFollowTheWeight() {
        ICAFFood rice = food("0100001");
        assertEquals(175.5, WeightUtils.nutrientValuesScaled(rice, 135).get(1), 1e-6);
        assertEquals(0.0, WeightUtils.nutrientValuesScaled(rice, 0).get(1), 1e-6);
    }


    ICAFLorleRiaHomeActivity home;

    /** Opens the kitchen home page, weighs, picks the food and saves it to lunch; returns the user's records. */
    List<ICAFNutritionRecord> logLunch(double grams, String foodId) throws Exception {
        home = Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        weigh(grams);
        pick(food(foodId));
        tap(home.lorleRiaFragment.adapter.headerLayout.saveButton);
        home.lorleRiaFragment.weightInfo.itemClickListener.onItemClick(1);
        await(() -> !records().isEmpty());
        return records();
    }

    /** The page the router opened last (it runs its interceptors on its own thread, then starts the page). */
    static Intent opened() throws Exception {
        await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Robolectric's small screen leaves the tabs' lists a few pixels high: lays one out at phone size. */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    void weigh(double grams) {
        KitchenScaleData data = new KitchenScaleData();
        data.stabilized = true;
        data.valueG = grams;
        MacAddress scale = new MacAddress();
        scale.mac = "C4:00:00:00:00:01";
        EventBus.getInstance().post(new ICAFBluetoothKitchenDataResponse(scale, data), ICAFBluetoothKitchenDataResponse.class.getName());
        ShadowLooper.idleMainLooper();
    }

    /** The select page, opened as the search and category pages open it, then its select button. */
    void pick(ICAFFood food) {
        Intent intent = new Intent().putExtra("PAGE_TRANSPORT_FOOD_DATA", food);
        ICAFLorleRiaFoodSelectActivity select = Robolectric.buildActivity(ICAFLorleRiaFoodSelectActivity.class, intent).setup().get();
        tap(select.findViewById(R.id.btn_food_select));
        ShadowLooper.idleMainLooper();
    }

    /** A finger down and up inside the view (the app's text buttons click on touch release only). */
    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    static ICAFFood food(String id) {
        HashMap<String, Object> where = new HashMap<>();
        where.put("food_id", id);
        where.put("language", "en");
        return (ICAFFood) DaoManager.getInstance(ICAFFood.class.getName()).getDao2().queryList(where, null, null).get(0);
    }

    @SuppressWarnings("unchecked")
    static List<ICAFNutritionRecord> records() {
        return DaoManager.getInstance(ICAFNutritionRecord.class.getName()).getDao2().queryList(null, null, null);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> serverRecords() throws Exception {
        Map<?, ?> accounts = (Map<?, ?>) field(server, "accounts");
        Object account = accounts.values().iterator().next();
        Map<String, Map<String, Object>> records = (Map<String, Map<String, Object>>) field(account, "records");
        return records.getOrDefault("report", new HashMap<>());
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

}
