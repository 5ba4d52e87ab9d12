package cn.galvilio.fitdayspro.silvergear.kitchen;

import static cn.galvilio.fitdayspro.silvergear.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import cn.galvilio.ui.scale_kitchen.fragment.trend.ICAFLorleRiaTrendTodayFragment;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionMealsItemLayout;
import app.data.KitchenScaleData;
import app.db2.DaoManager;
import app.db2.DbManager;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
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
import cn.galvilio.ui.scale_kitchen.ICAFLorleRiaFoodShareActivity;
import lorleria.KitchenInputListener;
import cn.galvilio.ui.scale_kitchen.custom.ICAFLorleRiaNutritionCustomSetActivity;
import cn.galvilio.ui.scale_kitchen.fragment.ICAFLorleRiaTrendFragment;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import app.util.WeightUtils;
import cn.galvilio.base.ICAFRvCommonInfo;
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
        // the framework's clock (DateUtils.isToday) at the device's wall time, as the app's own reads of it are
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AppHost.routes(); // first: SignedIn's own route loading leaves the interceptors out
        server = SignedIn.register("kitchen@example.com", "Cook");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        await(() -> DaoManager.getInstance(ICAFFood.class.getName()).getDao() != null);
    }

    /** Besides the bus: the app's DB and signed-in account outlive the test's application; the next test starts from none. */
    @After
    public void stop() throws Exception {
        server.stop();
        AppHost.forget();
        android.database.Cursor tables = DbManager.INSTANCE.db.rawQuery("select name from sqlite_master where type = 'table' and name like 'ICAF%'", null);
        while (tables.moveToNext()) DbManager.INSTANCE.db.delete(tables.getString(0), null, null);
        tables.close();
        ICAFCommonlyCenter.getInstance().clearAccount();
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

    /**
     * A second food makes today's lunch an update; the trend's today page lists the lunch, whose first food opens the
     * meal detail, which shares it and deletes it from the record.
     */
    @Test
    public void mealDetailSharesAndDeletesAFoodOfTheLunch() throws Exception {
        String id = logLunch(135, "0100001").get(0).getData_id();
        logLunch(80, "0600001");
        await(() -> records().get(0).getFoodSize() == 2 && serverRecords().get(id).toString().contains("0600001"));
        tap(home.bottomNavigationView.findViewById(home.bottomNavigationView.getMenu().getItem(1).getItemId()));
        ICAFLorleRiaTrendTodayFragment today = home.trendFragment.todayFragment;
        ICMNutritionMealsItemLayout item = firstFood(today.recyclerView);
        assertEquals(food("0100001").getName(), item.nameView.getText().toString());
        tap(item.rootLayout);
        ICAFLorleRiaFoodDetailActivity detail = Robolectric.buildActivity(ICAFLorleRiaFoodDetailActivity.class, opened()).setup().get();
        menu(detail, 304);
        ICAFLorleRiaFoodShareActivity share = Robolectric.buildActivity(ICAFLorleRiaFoodShareActivity.class, opened()).setup().get();
        assertEquals("Cook", share.nicknameView.getText().toString());
        // after its first layout the page offers its own picture to the share sheet
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent send = Shadows.shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeStream(share.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertEquals(share.scrollView.getChildAt(0).getHeight(), picture.getHeight());
        // the picture is the whole page: no row of it is left black
        for (int y = 0; y < picture.getHeight(); y += 4) {
            boolean drawn = false;
            for (int x = 0; x < picture.getWidth() && !drawn; x += 4) drawn = android.graphics.Color.luminance(picture.getPixel(x, y)) > 0.2f;
            assertTrue("black row " + y + " of " + picture.getHeight(), drawn);
        }
        menu(detail, 307);
        tap(detail.shareHelper.rightButton);
        await(() -> detail.isFinishing() && records().get(0).getFoodSize() == 1 && !serverRecords().get(id).toString().contains("0100001"));
    }

    /** The trend tab: the every-day page selects today's lunch and the average page shows its kcal (one day). */
    @Test
    public void trendShowsTheDayAndTheAverage() throws Exception {
        String id = logLunch(135, "0100001").get(0).getData_id();
        tap(home.bottomNavigationView.findViewById(home.bottomNavigationView.getMenu().getItem(1).getItemId()));
        ICAFLorleRiaTrendFragment trend = home.trendFragment;
        tap(trend.timeHeader.monthContainer);
        ShadowLooper.idleMainLooper();
        assertEquals(1, trend.viewPager.getCurrentItem());
        assertEquals(id, trend.everyFragment.selectedRecord.getData_id());
        tap(trend.timeHeader.yearContainer);
        ShadowLooper.idleMainLooper();
        assertEquals(2, trend.viewPager.getCurrentItem());
        assertEquals("175.5", trend.averageFragment.statisticsLayout.kcalItem.valueView.getText().toString());
    }

    /** Hiding the last nutrient on the customise page and going back saves the list as the account's setting. */
    @Test
    public void customNutrientListIsSavedAsTheAccountSetting() throws Exception {
        ICAFLorleRiaNutritionCustomSetActivity set = Robolectric.buildActivity(ICAFLorleRiaNutritionCustomSetActivity.class, new Intent()).setup().get();
        int last = set.showList.size() - 1;
        set.showRecycler.scrollToPosition(last);
        ShadowLooper.idleMainLooper();
        int hidden = set.showList.get(last).getId();
        tap(set.showRecycler.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.iv_scale_weight_index_custom_add_or_remove));
        set.onBackPressed();
        await(() -> set.isFinishing() && serverSetting("NutritionSetting") != null);
        List<Integer> saved = com.alibaba.fastjson.JSON.parseArray(serverSetting("NutritionSetting").getString("cls_content"), Integer.class);
        assertEquals(last, saved.size());
        assertTrue(!saved.contains(hidden) && !WeightUtils.getNutritionSettings().contains(hidden));
    }

    /** A lunch saved, later a food added to it, and then a food deleted from it, while the server is away are sent when the kitchen page opens again. */
    @Test
    public void unsyncedLunchIsSentWhenTheKitchenOpens() throws Exception {
        int port = Integer.parseInt(PrefsStore.getInstance().getString("CacheApiUrl").replaceAll(".*:", ""));
        server.stop();
        String id = logLunch(135, "0100001").get(0).getData_id();
        assertEquals(1, records().get(0).getSyncState());
        server.start(port);
        home.finish();
        home = Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup().get();
        await(() -> records().get(0).getSyncState() == 0 && serverRecords().containsKey(id));
        server.stop();
        logLunch(80, "0600001");
        server.start(port);
        home.finish();
        home = Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup().get();
        await(() -> serverRecords().get(id).toString().contains("0600001") && records().get(0).getSyncState() == 0);
        server.stop();
        // the trend's today page, the lunch's first food, and delete on the meal detail's menu
        tap(home.bottomNavigationView.findViewById(home.bottomNavigationView.getMenu().getItem(1).getItemId()));
        tap(firstFood(home.trendFragment.todayFragment.recyclerView).rootLayout);
        ICAFLorleRiaFoodDetailActivity detail = Robolectric.buildActivity(ICAFLorleRiaFoodDetailActivity.class, opened()).setup().get();
        menu(detail, 307);
        tap(detail.shareHelper.rightButton);
        await(() -> detail.isFinishing() && records().get(0).getFoodSize() == 1);
        server.start(port);
        home.finish();
        Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup();
        await(() -> !serverRecords().get(id).toString().contains("0100001"));
    }

    /** The More tab's FAQ row opens the FAQ page; its unit row opens the unit page, where ounces become the kitchen unit. */
    @Test
    public void moreTabOpensTheFaqAndSetsTheKitchenUnit() throws Exception {
        home = Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup().get();
        tap(home.bottomNavigationView.findViewById(home.bottomNavigationView.getMenu().getItem(2).getItemId()));
        RecyclerView rows = home.moreFragment.dataLayout.recyclerView;
        tap(rows.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(ApiEndpoints.getFaqUrl(), opened().getStringExtra("PAGE_TRANSPORT_WEB_URL"));
        tap(rows.findViewHolderForAdapterPosition(0).itemView);
        ICAFDeviceUnitSettingActivity units = Robolectric.buildActivity(ICAFDeviceUnitSettingActivity.class, opened()).setup().get();
        tap(units.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        AppHost.pick(units.kitchenDialog.picker1, units.getString(R.string.unit_kitchen_oz));
        tap(units.kitchenDialog.rightButton);
        await(() -> ICAFCommonlyCenter.getInstance().getUnitKitchen() == 3);
    }

    /** The library lists the food just logged under recent, and a category of its grid opens that category's foods. */
    @Test
    public void foodLibraryShowsRecentFoodsAndACategorysFoods() throws Exception {
        logLunch(135, "0100001");
        ICAFLorleRiaFoodCategoryActivity library = Robolectric.buildActivity(ICAFLorleRiaFoodCategoryActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("0100001", ((ICAFRecentFood) library.recentFragment.recentAdapter.getItem(0)).getFood_id());
        ICAFLorleRiaFoodCategoryAllFragment all = library.allFragment;
        int grains = 0;
        while (!"0100".equals(((ICAFFoodCategory) all.categoryAdapter.getItem(grains)).getCid())) grains++;
        all.recyclerView.scrollToPosition(grains);
        tap(all.recyclerView.findViewHolderForAdapterPosition(grains).itemView);
        ICAFLorleRiaFoodCategorySearchActivity category = Robolectric.buildActivity(ICAFLorleRiaFoodCategorySearchActivity.class, opened()).setup().get();
        await(() -> !category.foods.isEmpty());
        for (ICAFFood food : category.foods) assertEquals("0100", food.getCid());
    }

    /** Keyword search (no match shows the no-data message); the found food, chosen on the select page, is on the weigh page. */
    @Test
    public void searchByKeywordAndChooseTheFood() throws Exception {
        home = Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup().get();
        ICAFLorleRiaFoodAllSearchActivity search = Robolectric.buildActivity(ICAFLorleRiaFoodAllSearchActivity.class, new Intent()).setup().get();
        search.searchView.setText("zzz");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, search.noDataLayout.getVisibility());
        search.searchView.setText("rice");
        ShadowLooper.idleMainLooper();
        assertEquals(1, search.foodResults.size());
        tap(search.resultRecyclerView.findViewHolderForAdapterPosition(0).itemView);
        ICAFLorleRiaFoodSelectActivity select = Robolectric.buildActivity(ICAFLorleRiaFoodSelectActivity.class, opened()).setup().get();
        tap(select.btnSelect);
        assertTrue(select.isFinishing() && search.isFinishing());
        assertEquals("0100001", home.lorleRiaFragment.adapter.dataLayout.food.getFood_id());
    }

    /** 95 g of carrot on the weigh page: each nutrient in its label's unit (carotene about 0.008 g, vitamin B1 in ug). */
    @Test
    public void carrotsNutrientsShowInTheirLabelsUnits() {
        home = Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup().get();
        weigh(95);
        pick(food("0400003"));
        Map<String, String> shown = new HashMap<>();
        for (Object row : home.lorleRiaFragment.adapter.dataLayout.items) shown.put(((ICAFRvCommonInfo) row).getName(), ((ICAFRvCommonInfo) row).getValue());
        String carotene = home.getString(R.string.scale_kitchen_nutrient_carotene) + "(g)";
        assertEquals(0.008, Double.parseDouble(shown.get(carotene)), 0.005);
        assertEquals("66.5", shown.get(home.getString(R.string.scale_kitchen_nutrient_vitamin_b1) + "(ug)"));
    }

    @Test
    public void nutrientsFollowTheWeightAndTypedUnitsBecomeGrams() {
        ICAFFood rice = food("0100001");
        assertEquals(175.5, WeightUtils.nutrientValuesScaled(rice, 135).get(1), 1e-6);
        assertEquals(0.0, WeightUtils.nutrientValuesScaled(rice, 0).get(1), 1e-6);
        // two ounces typed on the weigh page while it shows ounces
        home = Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup().get();
        home.lorleRiaFragment.unit = 3;
        new KitchenInputListener(home.lorleRiaFragment).onConfirm("2");
        assertEquals(56.699, home.lorleRiaFragment.weight.valueG, 1e-3);
    }


    ICAFLorleRiaHomeActivity home;

    /** Opens the kitchen home page, weighs, picks the food and saves it to lunch; returns the user's records. */
    List<ICAFNutritionRecord> logLunch(double grams, String foodId) throws Exception {
        if (home == null) home = Robolectric.buildActivity(ICAFLorleRiaHomeActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        ICAFNutritionRecord today = ICAFCommonlyCenter.getInstance().getTodayNutritionRecord();
        int foods = today == null ? 0 : today.getFoodSize();
        weigh(grams);
        pick(food(foodId));
        tap(home.lorleRiaFragment.adapter.headerLayout.saveButton);
        tap(home.lorleRiaFragment.weightInfo.itemsLayout.findViewWithTag(1));
        // the page's own view of today's record, which the next food is added to
        await(() -> ICAFCommonlyCenter.getInstance().getTodayNutritionRecord() != null
                && ICAFCommonlyCenter.getInstance().getTodayNutritionRecord().getFoodSize() == foods + 1);
        return records();
    }

    /** The page the router opened last (it runs its interceptors on its own thread, then starts the page). */
    static Intent opened() throws Exception {
        await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the meal detail's title-bar menu and taps its row for the item id. */
    static void menu(ICAFLorleRiaFoodDetailActivity detail, int id) {
        tap(detail.titleBar.rightIcon);
        ShadowLooper.idleMainLooper();
        int i = 0;
        while (((ICAFRvCommonInfo) detail.popWindow.adapter.getItem(i)).getId() != id) i++;
        tap(((RecyclerView) detail.popWindow.findViewById(R.id.icm_rv_pop)).findViewHolderForAdapterPosition(i).itemView);
    }

    /** Scrolls the day's list down, as a finger does, until a food row of a meal shows. */
    static ICMNutritionMealsItemLayout firstFood(RecyclerView list) {
        while (find(list, ICMNutritionMealsItemLayout.class) == null && list.canScrollVertically(1)) {
            list.scrollBy(0, 200);
            ShadowLooper.idleMainLooper();
        }
        return find(list, ICMNutritionMealsItemLayout.class);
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

    static ICAFFood food(String id) {
        HashMap<String, Object> where = new HashMap<>();
        where.put("food_id", id);
        where.put("language", "en");
        return (ICAFFood) DaoManager.getInstance(ICAFFood.class.getName()).getDao().queryList(where, null, null).get(0);
    }

    @SuppressWarnings("unchecked")
    static List<ICAFNutritionRecord> records() {
        return DaoManager.getInstance(ICAFNutritionRecord.class.getName()).getDao().queryList(null, null, null);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> serverRecords() throws Exception {
        Map<String, Map<String, Object>> records = (Map<String, Map<String, Object>>) field(account(), "records");
        return records.getOrDefault("report", new HashMap<>());
    }

    com.alibaba.fastjson.JSONObject serverSetting(String name) throws Exception {
        return (com.alibaba.fastjson.JSONObject) ((Map<?, ?>) field(account(), "settings")).get(name);
    }

    Object account() throws Exception {
        return ((Map<?, ?>) field(server, "accounts")).values().iterator().next();
    }

    public static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

}
