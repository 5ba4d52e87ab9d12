/*
 * Lists the foods of one category that is passed in the intent. For "en", "zh_hans" and "zh_hant",
 * initData queries that category's foods in the current language. For any other language it
 * queries English foods and also posts a translation request for the same category id. Both
 * replies reach onEvent, which calls showTranslations. showTranslations prefers translation data
 * from ICAFCommonlyCenter when it is non-empty and otherwise falls back to the foods list.
 * showFoods and showTranslationResults each switch between the no-data layout and the recycler,
 * and build their adapter on first use.
 */
package cn.galvilio.ui.scale_kitchen.library.search;

import app.listeners.SwitchListener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.food.search.CategoryItemClickListener;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodTranslationQueryRequest;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFFoodSearchAdapter;
import cn.galvilio.ui.scale_kitchen.fragment.adapter.ICAFFoodTranslationSearchAdapter;
import cn.galvilio.uikit.ICMHistoryNoDataLayout;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;


import app.food.search.CategoryBackListener;

import app.event.EventBus;
import app.event.EventMessage;
import app.request.FoodDataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 食物分类搜索界面
 */
@Route(path = "/ic_common/page/device_scale_kitchen_category_food_search")
public class ICAFLorleRiaFoodCategorySearchActivity extends ICMInitBaseActivity {


    public static final int DEFAULT_TYPE_ID = 0;
    public RecyclerView resultRecyclerView;
    public ICMHistoryNoDataLayout noDataLayout;
    /**
     * Starts empty and is replaced in onEvent. Because initData calls showTranslations before any
     * reply, the first screen shows the no-data message unless ICAFCommonlyCenter already holds
     * translations.
     */
    public List<ICAFFood> foods = new ArrayList<>();
    public ICAFFoodSearchAdapter foodSearchAdapter;
    public ICAFFoodCategory category;
    public ICMTitleBar titleBar;
    public String foodQueryCommand;
    public String translationQueryCommand;
    public String language;
    // 翻译数据
    public final ArrayList<ICAFFoodTranslation> translations = new ArrayList<>();
    public ICAFFoodTranslationSearchAdapter translationSearchAdapter;




    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_kitchen_category_food_search;
    }

    @Override
    public final void initView() {


        titleBar = findViewById(R.id.tool_bar);
        noDataLayout = findViewById(R.id.V_no_data_layout);
        resultRecyclerView = findViewById(R.id.rv_food_category_search);
        titleBar.leftTextView.setTextSize(17f);
        titleBar.hideAvatar();
        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        // Back handling on the title bar is delegated to CategoryBackListener, which is given this
        // page.
        titleBar.setTitleBarListener(new CategoryBackListener(ICAFLorleRiaFoodCategorySearchActivity.this));


    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {

        // Without a category there is no id to query, so the page closes before the title is set
        // or any query is sent.
        category = (ICAFFoodCategory) getIntent().getSerializableExtra("PAGE_TRANSPORT_FOOD_CATEGORY_DATA");
        if (category == null) {
            finish();
            return;
        }

        titleBar.setLeftText(category.getName());

        // 获取当前语言
        language = ICAFCommonlyCenter.getInstance().getLanguage();

        // 显示可能的翻译数据
        showTranslations();

        // 查询当前分类下的食物数据，翻译语言时查询英语食物数据及对应翻译数据
        if(isTranslationLanguage()){
            // Translation languages load the English foods of the category, which serve as the
            // fallback list when no translation arrives.
            FoodDataLoader.getInstance().queryFoods("en", category.getCid());
            String cid = category.getCid();
            // This is the same test as isTranslationLanguage and language has not changed, so it
            // holds whenever this branch runs.
            if (!"en".equals(language) && !"zh_hans".equals(language) && !"zh_hant".equals(language)) {
                // The reply to this request is handled by the translationQueryCommand branch of
                // onEvent.
                ICAFDBFoodTranslationQueryRequest request = new ICAFDBFoodTranslationQueryRequest(language, cid);
                EventBus.getInstance().post(request, ICAFDBCommandRequest.class.getName());
            }
        }else{
            // English and both Chinese variants query the category's foods directly in the current
            // language.
            FoodDataLoader.getInstance().queryFoods(language, category.getCid());
        }


    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // onEvent calls equals on these fields, so registerEvents must run before any event is
        // delivered.
        foodQueryCommand = FoodDataLoader.getInstance().buildResponseKey(ICAFDBFoodQueryRequest.class.getName());
        // Like foodQueryCommand, this key is built from a request class name, and it is reused in
        // unregisterEvents.
        translationQueryCommand = FoodDataLoader.getInstance().buildResponseKey(ICAFDBFoodTranslationQueryRequest.class.getName());
        EventBus.getInstance().register(foodQueryCommand, this);
        EventBus.getInstance().register(translationQueryCommand, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        EventBus.getInstance().unregister(foodQueryCommand, this);
        EventBus.getInstance().unregister(translationQueryCommand, this);
    }

    /**
     * Any code other than the three listed is a translation language. For example, "fr" gives true
     * and "en" gives false; language is not defaulted here, so null also gives true.
     */
    public final boolean isTranslationLanguage() {
        return !"en".equals(language) && !"zh_hans".equals(language) && !"zh_hant".equals(language);
    }

    /**
     * The parameter shadows the foods field; showTranslations passes the field.
     */
    public final void showFoods(List<ICAFFood> foods) {
        // A null or empty list shows the no-data message and hides the recycler without touching
        // the adapter.
        if (foods == null || foods.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.INVISIBLE);
            noDataLayout.setMessage(AppUtil.getTranslatedString(R.string.frame_search_no_data));
        } else {
            noDataLayout.setVisibility(View.INVISIBLE);
            resultRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is created and attached on the first non-empty list; later calls only
            // swap items with setItems.
            if (foodSearchAdapter == null) {
                foodSearchAdapter = new ICAFFoodSearchAdapter(ICAFLorleRiaFoodCategorySearchActivity.this, foods);
                // Item clicks go through SwitchListener with this page and the code 12; the action
                // is decided inside that listener.
                foodSearchAdapter.itemClickListener = new SwitchListener(this, 12);
                resultRecyclerView.setAdapter(foodSearchAdapter);
            } else {
                foodSearchAdapter.setItems(foods);
            }
        }
    }

    /**
     * 显示翻译数据
     */
    public final void showTranslations() {
        // For translation languages, non-empty translation data wins over foods; otherwise foods
        // is shown, even if it is still the initial empty list.
        if (isTranslationLanguage()) {
            // 获取翻译数据
            List<ICAFFoodTranslation> translationsData = ICAFCommonlyCenter.getInstance().getFoodTranslationSearchResult();
            if (translationsData != null && translationsData.size() > 0) {
                // 有查询到对应语言的食物数据，须要切换到显示对应语言食物数据
                translations.clear();
                translations.addAll(translationsData);
                showTranslationResults(translations);
            } else {
                // 若无法获取对应语言的数据，直接显示英语数据
                showFoods(foods);
            }
        } else {
            // 对于英语或中文语言，直接显示食物数据
            showFoods(foods);
        }
    }

    /**
     * 显示翻译数据
     */
    private void showTranslationResults(List<ICAFFoodTranslation> translations) {
        // Same switching as showFoods, but for the translation list and its own adapter.
        if (translations == null || translations.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.INVISIBLE);
            noDataLayout.setMessage(AppUtil.getTranslatedString(R.string.frame_search_no_data));
        } else {
            noDataLayout.setVisibility(View.INVISIBLE);
            resultRecyclerView.setVisibility(View.VISIBLE);
            if (translationSearchAdapter == null) {
                translationSearchAdapter = new ICAFFoodTranslationSearchAdapter(ICAFLorleRiaFoodCategorySearchActivity.this, translations);
                // Clicks on translated items are handled by CategoryItemClickListener, which is
                // given this page.
                translationSearchAdapter.itemClickListener = new CategoryItemClickListener(ICAFLorleRiaFoodCategorySearchActivity.this);
                resultRecyclerView.setAdapter(translationSearchAdapter);
            } else {
                translationSearchAdapter.setItems(translations);
            }
        }
    }

    @Override
    public final void onEvent(String key, EventMessage eventMessage) {
        super.onEvent(key, eventMessage);
        // 若是食物数据查询
        if (foodQueryCommand.equals(key)) {
            // The foods field is replaced with whatever ICAFCommonlyCenter holds, null included.
            // showTranslations then decides the view, so in translation languages a non-empty
            // translation result still takes precedence over these foods.
            foods = ICAFCommonlyCenter.getInstance().getFoodSearchResult();
            // 设置数据源
            showTranslations();

        }
        // 若是翻译食物查询
        if (translationQueryCommand.equals(key)) {
            // The payload is not read here; showTranslations fetches the translation data from
            // ICAFCommonlyCenter itself.
            showTranslations();
        }
    }

}
