/*
 * Drives the food library search page. initData reads the current language, defaulting to "en".
 * For "en", "zh_hans" and "zh_hant" it posts a full food query on the EventBus; for any other
 * language it asks FoodDataLoader for translation data. Replies come back through onEvent, keyed
 * by strings built in registerEvents. Food and translation lists are sorted with the name-length
 * comparators and copied into foodResults or translationResults. refreshResults then shows either
 * the list or the no-data layout. A query-by-id reply opens the food detail page with the first
 * food found and foodName.
 */
package cn.galvilio.ui.scale_kitchen.library.search;

import app.listeners.CallbackDispatcher;

import app.route.PageRouter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.food.search.FoodNameLengthComparator;
import app.food.search.FoodSearchTextWatcher;
import app.food.search.SearchBackListener;
import app.food.search.TranslationItemClickListener;
import app.food.search.TranslationNameLengthComparator;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodFuzzyQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryByFoodIdRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodTranslationFuzzyQueryRequest;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodFuzzyQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodQueryByFoodIdResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodTranslationFuzzyQueryResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFFoodSearchAdapter;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFFoodTranslationSearchAdapter;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMEditText;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;


import app.event.EventBus;
import app.event.EventMessage;
import app.request.FoodDataLoader;

import drawable.DrawableUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索结果列表
 */
@Route(path = "/ic_common/page/device_scale_kitchen_food_search")
public class ICAFLorleRiaFoodAllSearchActivity extends ICMInitBaseActivity {


    public static final int DEFAULT_TYPE_ID = 0;
    /**
     * These four keys are built in registerEvents from the request class names and are reused
     * unchanged in unregisterEvents. Each key selects one branch of onEvent.
     */
    public String foodQueryCommand;
    public String foodFuzzyQueryCommand;
    public String foodQueryByIdCommand;
    public String translationFuzzyQueryCommand; // 模糊搜索翻译
    public String language;
    public ICMTitleBar titleBar;
    public ICMEditText searchView;
    public String foodName;
    // 搜索结果
    public final ArrayList foodResults = new ArrayList<>();
    /**
     * Holds translation matches, used instead of foodResults whenever isTranslationLanguage is
     * true. Both result lists are final and are refilled in place with clear and addAll.
     */
    public final ArrayList translationResults = new ArrayList<>();

    /**
     * Each adapter is created lazily in refreshResults, on the first non-empty result of its own
     * branch.
     */
    public ICAFFoodSearchAdapter foodSearchAdapter;
    public ICAFFoodTranslationSearchAdapter translationSearchAdapter;
    public RecyclerView resultRecyclerView;

    /**
     * Toggled as a pair with resultRecyclerView: when one is VISIBLE the other is INVISIBLE.
     */
    public ICMHistoryNoDataLayout noDataLayout;


    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_kitchen_food_search;
    }

    @Override
    public final void initView() {

        titleBar = findViewById(R.id.tool_bar);
        searchView = findViewById(R.id.search_view_food);
        resultRecyclerView = findViewById(R.id.tv_food_search);

        noDataLayout = findViewById(R.id.V_no_data_layout);

        titleBar.leftTextView.setTextSize(17f);
        titleBar.hideAvatar();
        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrition_library));
        // Back handling on the title bar is delegated to SearchBackListener, which is given this
        // page.
        titleBar.setTitleBarListener(new SearchBackListener(ICAFLorleRiaFoodAllSearchActivity.this));




    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        searchView.setHint(AppUtil.getTranslatedString(R.string.scale_kitchen_food_search_tips));
        // Text typed into the search field is handled by FoodSearchTextWatcher, which is given
        // this activity.
        searchView.addTextChangedListener(new FoodSearchTextWatcher(ICAFLorleRiaFoodAllSearchActivity.this));
        searchView.setBackground(DrawableUtils.createRoundRectDrawable(ColorUtils.getColor(R.color.icm_gray_f6f8), ViewUtils.dpToPx(8f)));
        // 获取当前语言
        language = ICAFCommonlyCenter.getInstance().getLanguage();
        // A null or empty language becomes "en", which makes isTranslationLanguage false and sends
        // the page down the plain food query path.
        if (language == null || language.isEmpty()) {
            language = "en";
        }

        // 根据语言决定搜索策略
        if (isTranslationLanguage()) {
            // 翻译语言，加载翻译数据
            FoodDataLoader.getInstance().queryFoodTranslation(language);
        } else {
            // 英语或中文，使用普通搜索，语言为空时按英语查询
            String queryLanguage = language == null || language.isEmpty() ? "en" : language;
            // The request is posted under the ICAFDBCommandRequest class name. onEvent handles the
            // reply in the foodQueryCommand branch, whose key is built from this request's class
            // name.
            ICAFDBFoodQueryRequest request = new ICAFDBFoodQueryRequest(queryLanguage);
            EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
        }


    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // Response keys are built from the request class names. onEvent calls equals on these
        // fields, so registerEvents must run before any event is delivered.
        foodQueryCommand = FoodDataLoader.getInstance().buildResponseKey(ICAFDBFoodQueryRequest.class.getName());
        foodFuzzyQueryCommand = FoodDataLoader.getInstance().buildResponseKey(ICAFDBFoodFuzzyQueryRequest.class.getName());
        foodQueryByIdCommand = FoodDataLoader.getInstance().buildResponseKey(ICAFDBFoodQueryByFoodIdRequest.class.getName());
        translationFuzzyQueryCommand = FoodDataLoader.getInstance().buildResponseKey(ICAFDBFoodTranslationFuzzyQueryRequest.class.getName());
        // Registration is per key, so each of the four keys is registered separately;
        // unregisterEvents removes the same four.
        EventBus.getInstance().register(foodQueryCommand, this);
        EventBus.getInstance().register(foodFuzzyQueryCommand, this);
        EventBus.getInstance().register(foodQueryByIdCommand, this);
        EventBus.getInstance().register(translationFuzzyQueryCommand, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        // Unregistering uses the same key strings that registerEvents stored, so those fields must
        // already be set when this runs.
        EventBus.getInstance().unregister(foodQueryCommand, this);
        EventBus.getInstance().unregister(foodFuzzyQueryCommand, this);
        EventBus.getInstance().unregister(foodQueryByIdCommand, this);
        EventBus.getInstance().unregister(translationFuzzyQueryCommand, this);
    }

    /**
     * Any code other than the three listed counts as a translation language. For example, "de"
     * gives true and "zh_hans" gives false; null also gives true, because equals on a literal
     * returns false for null.
     */
    public final boolean isTranslationLanguage() {
        return !"en".equals(language) && !"zh_hans".equals(language) && !"zh_hant".equals(language);
    }

    /**
     * 刷新搜索结果列表
     */
    public final void refreshResults() {
        // The language decides which list is shown. An empty list shows the no-data message and
        // returns before any adapter is touched. INVISIBLE keeps the recycler's layout space, so
        // the page does not reflow.
        if (isTranslationLanguage()) {
            if (translationResults == null || translationResults.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
                resultRecyclerView.setVisibility(View.INVISIBLE);
                noDataLayout.setMessage(AppUtil.getTranslatedString(R.string.frame_search_no_data));
                return;
            }
            noDataLayout.setVisibility(View.INVISIBLE);
            resultRecyclerView.setVisibility(View.VISIBLE);
            // The first non-empty result creates the adapter, sets its click listener and attaches
            // it; later results only go through setItems.
            if (translationSearchAdapter == null) {
                translationSearchAdapter = new ICAFFoodTranslationSearchAdapter(this, translationResults);
                translationSearchAdapter.itemClickListener = new TranslationItemClickListener(ICAFLorleRiaFoodAllSearchActivity.this);
                resultRecyclerView.setAdapter(translationSearchAdapter);
            } else {
                translationSearchAdapter.setItems(translationResults);
            }
        } else {
            if (foodResults == null || foodResults.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
                resultRecyclerView.setVisibility(View.INVISIBLE);
                noDataLayout.setMessage(AppUtil.getTranslatedString(R.string.frame_search_no_data));
                return;
            }
            noDataLayout.setVisibility(View.INVISIBLE);
            resultRecyclerView.setVisibility(View.VISIBLE);
            if (foodSearchAdapter == null) {
                foodSearchAdapter = new ICAFFoodSearchAdapter(this, foodResults);
                // Item clicks go through CallbackDispatcher with this page and the code 13; the
                // action is decided inside that dispatcher.
                foodSearchAdapter.itemClickListener = new CallbackDispatcher(this, 13);
                resultRecyclerView.setAdapter(foodSearchAdapter);
            } else {
                foodSearchAdapter.setItems(foodResults);
            }
        }
    }

    @Override
    public final void onEvent(String key, EventMessage eventMessage) {
        super.onEvent(key, eventMessage);
        // super.onEvent runs first; then exactly one branch matches, because the four keys come
        // from different request classes.
        if (foodQueryCommand.equals(key)) {
            // 获取全部食物数据，用于英语和中文搜索
            List foods = ICAFCommonlyCenter.getInstance().getFoodSearchResult();
            // The full list is read from ICAFCommonlyCenter rather than from the event payload. A
            // null list leaves the previous foodResults untouched.
            if (foods != null) {
                // Collections.sort reorders the list returned by ICAFCommonlyCenter in place,
                // before it is copied.
                Collections.sort(foods, new FoodNameLengthComparator());
                foodResults.clear();
                foodResults.addAll(foods);
            }
        } else if (foodFuzzyQueryCommand.equals(key)) {
            // 获取模糊搜索结果
            ICAFDBCommandResponse<ICAFDBFoodFuzzyQueryResponse> response = (ICAFDBCommandResponse<ICAFDBFoodFuzzyQueryResponse>) eventMessage.data;
            // The payload is cast to the fuzzy-query response. refreshResults runs even when foods
            // is null, so the previous results are shown again.
            List foods = response.getData().getFoods();
            if (foods != null) {
                Collections.sort(foods, new FoodNameLengthComparator());
                foodResults.clear();
                foodResults.addAll(foods);
            }
            refreshResults();
        } else if (foodQueryByIdCommand.equals(key)) {
            ICAFDBCommandResponse<ICAFDBFoodQueryByFoodIdResponse> response = (ICAFDBCommandResponse<ICAFDBFoodQueryByFoodIdResponse>) eventMessage.data;
            // Only the first food of the reply is used; a null or empty list opens nothing.
            if (response.getData().getFoods() != null && response.getData().getFoods().size() > 0) {
                Object food = response.getData().getFoods().get(0);
                // Opens the route of the food detail page, passing the food and foodName under the
                // two extra keys that page reads in initData.
                PageRouter.createPostcard("/ic_common/page/device_scale_kitchen_food_select_detail")
                        .withSerializable("PAGE_TRANSPORT_FOOD_DATA", (Serializable) food)
                        .withSerializable("PAGE_TRANSPORT_FOOD_DATA_NAME", foodName).navigation();
            }
        } else if (translationFuzzyQueryCommand.equals(key)) {
            // Mirrors the fuzzy food branch, but fills translationResults and sorts with
            // TranslationNameLengthComparator.
            ICAFDBCommandResponse<ICAFDBFoodTranslationFuzzyQueryResponse> response = (ICAFDBCommandResponse<ICAFDBFoodTranslationFuzzyQueryResponse>) eventMessage.data;
            List translations = response.getData().getTranslations();
            if (translations != null) {
                Collections.sort(translations, new TranslationNameLengthComparator());
                translationResults.clear();
                translationResults.addAll(translations);
            }
            refreshResults();
        }
    }

}
