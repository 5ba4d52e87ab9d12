/*
 * Hosts the food library screen, which has a title bar, a search field that acts as a tap target,
 * and a two-page pager holding an all-categories fragment and a recent-foods fragment.
 * registerEvents builds EventBus keys from request class names and subscribes to them. initData
 * builds the pages, configures the header, and starts the translation and recent-food queries.
 * Results come back through onEvent, where only the recent-food key does work here: it refreshes
 * the recent fragment. The network category key is registered and unregistered, but onEvent only
 * passes it to super.
 */
package cn.galvilio.ui.scale_kitchen.library;

import app.listeners.DispatchingListener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodRecentQueryRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkFoodCategoryQueryRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.home.ICMHomeViewPagerAdapter;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMScaleTrendTimeHeaderLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.listeners.NavigationClickListener;

import java.util.ArrayList;

import app.request.FoodDataLoader;

import app.event.EventBus;
import app.event.EventMessage;

import drawable.DrawableUtils;

@Route(path = "/ic_common/page/device_scale_kitchen_food_category")
//食物分类页面
public class ICAFLorleRiaFoodCategoryActivity extends ICMInitBaseActivity {

    /**
     * Index of allFragment, which is the first page because it is added to fragments first.
     */
    public static final int ALL_TAB_INDEX = 0;

    /**
     * Page list given to the pager adapter; initData clears it first, so repeated calls do not add
     * duplicate pages.
     */
    public final ArrayList fragments = new ArrayList<>();
    public ViewPager2 viewPager;
    public ICMEditText searchView;
    public ICAFLorleRiaFoodCategoryAllFragment allFragment;
    public ICAFLorleRiaFoodCategoryRecentFragment recentFragment;
    public ICMScaleTrendTimeHeaderLayout timeHeader;
    public String recentFoodQueryKey;
    public String networkCategoryQueryKey;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_scale_kitchen_food_category;
    }

    @Override
    public final void initView() {
        viewPager = findViewById(R.id.vp_food_category);
        searchView = findViewById(R.id.search_view_food);
        timeHeader = findViewById(R.id.tab_food_category_header);

        ICMTitleBar titleBar = findViewById(R.id.tool_bar);
        titleBar.leftTextView.setTextSize(17);
        titleBar.hideAvatar();
        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrition_library));
        titleBar.leftTextView.setOnClickListener(v -> finish());

        // Turning off focus while keeping the view clickable stops the keyboard from opening, so a
        // tap goes to NavigationClickListener instead of editing text.
        searchView.setFocusable(false);
        searchView.setClickable(true);
        // The tip is set as the field's text, not as a hint.
        searchView.setText(AppUtil.getTranslatedString(R.string.scale_kitchen_food_search_tips));
        searchView.setBackground(DrawableUtils.createRoundDrawable(ColorUtils.getColor(R.color.icm_gray_f6f8), ViewUtils.dpToPx(8)));
        searchView.setOnClickListener(new NavigationClickListener(4));

    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // Keys are derived from the request class names. unregisterEvents must unregister the same
        // keys.
        recentFoodQueryKey = FoodDataLoader.getInstance().buildResponseKey(ICAFDBFoodRecentQueryRequest.class.getName());
        networkCategoryQueryKey = FoodDataLoader.getInstance().buildResponseKey(ICAFNetworkFoodCategoryQueryRequest.class.getName());
        EventBus.getInstance().register(recentFoodQueryKey, this);
        EventBus.getInstance().register(networkCategoryQueryKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(recentFoodQueryKey, this);
        EventBus.getInstance().unregister(networkCategoryQueryKey, this);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // Cleared before refilling so the page list holds exactly the two fragments created below.
        fragments.clear();


        allFragment = new ICAFLorleRiaFoodCategoryAllFragment();
        recentFragment = new ICAFLorleRiaFoodCategoryRecentFragment();

        fragments.add(allFragment);
        fragments.add(recentFragment);

        ICMHomeViewPagerAdapter viewPagerAdapter = new ICMHomeViewPagerAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // The limit equals the page count, so the pager keeps both pages alive and recentFragment
        // can be refreshed while it is not shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Swiping is disabled, so pages change only through code.
        viewPager.setUserInputEnabled(false);
        viewPager.setCurrentItem(ALL_TAB_INDEX);

        timeHeader.setOnChangeTimeModeListener(new DispatchingListener(this, 8));
        timeHeader.selectTimeMode(1012);
        // Only the two middle tabs are shown
        timeHeader.dayContainer.setVisibility(View.INVISIBLE);
        timeHeader.monthContainer.setVisibility(View.VISIBLE);
        timeHeader.yearContainer.setVisibility(View.VISIBLE);
        timeHeader.allContainer.setVisibility(View.INVISIBLE);
        timeHeader.setTitles(ALL_TAB_INDEX, R.string.common_all, R.string.common_recent);

        String language = ICAFCommonlyCenter.getInstance().getLanguage();
        String userId = ICAFCommonlyCenter.getInstance().getAccountID();
        // Results arrive later through EventBus under the keys registered in registerEvents.
        FoodDataLoader.getInstance().queryFoodTranslation(language);
        FoodDataLoader.getInstance().queryRecentFoods(language, userId);
    }

    @Override
    public final void onEvent(String type, EventMessage event) {
        super.onEvent(type, event);
        // recentFoodQueryKey is set in registerEvents, so that method must run before any event
        // arrives, or this call fails on null.
        if (recentFoodQueryKey.equals(type)) {
            // The null check guards an event that arrives before initData has created the
            // fragment.
            if (recentFragment != null) {
                recentFragment.refreshRecentList();
            }
        }
    }

}
