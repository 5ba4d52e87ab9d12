/*
 * Shows the detail page for one kitchen scale food entry passed in through the intent. It fills a
 * header and a list layout from that entry, and title bar actions go to
 * FoodDetailTitleBarListener. The page listens on the EventBus for responses to record delete,
 * record update and food delete requests, and closes itself when any of them arrives. initView
 * must run before initData, because initData writes into the views that initView finds.
 */
package cn.galvilio.ui.scale_kitchen;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.request.FoodDataLoader;

import app.dialog.JudgementDialog;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodViewInfo;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionFoodDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordUpdateRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.measure.pop.ICAFRLorleRiaHomePopWindow;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_kitchen.ICMLorleRiaFoodDetailHeader;
import cn.galvilio.uikit.scale_kitchen.ICMLorleRiaFoodDetailListLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.event.EventBus;
import app.event.EventMessage;

import app.lorleria.FoodDetailTitleBarListener;

/**
 * 厨房秤食物详情页面
 */
@Route(path = "/ic_common/page/device_scale_kitchen_food_detail")
public class ICAFLorleRiaFoodDetailActivity extends ICMInitBaseActivity {
    /**
     * default_value
     */
    public static final int defaultValue = 0;

    public ICMTitleBar titleBar;
    public ICMLorleRiaFoodDetailHeader header;
    public ICMLorleRiaFoodDetailListLayout listLayout;
    public ICAFRLorleRiaHomePopWindow popWindow;
    /**
     * FoodViewInfo
     */
    public ICAFFoodViewInfo foodViewInfo;

    /**
     * Bus keys for the three responses. registerEvents builds them, and they are used again to
     * unregister and to match incoming events.
     */
    public String recordDeleteKey;
    public String recordUpdateKey;
    public String foodDeleteKey;
    /**
     * JudgementDialog
     */
    public JudgementDialog shareHelper;

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // Without a food view info there is nothing to show, so the page closes at once.
        foodViewInfo = (ICAFFoodViewInfo) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAFFOODVIEWINFO_DATA");
        if (foodViewInfo == null) {
            finish();
            return;
        }
        listLayout.setData(foodViewInfo.getFood());
        header.bindFood(foodViewInfo.getFood(),false);

    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.tool_bar);
        header = findViewById(R.id.header_food_share);
        listLayout = findViewById(R.id.content_food_share);
        titleBar.titleView.setTextSize(17);
        titleBar.hideAvatar();
        titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_home_more);
        final int titleColor = ColorUtils.getColor(R.color.icm_text_black_3a41);
        titleBar.titleView.setTextColor(titleColor);
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_kitchen_nutrition_detail));
        // The title bar listener gets this activity, so its actions can act on the page.
        titleBar.setTitleBarListener(new FoodDetailTitleBarListener(this));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_kitchen_food_detail;
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        // FoodDataLoader derives each key from a request class name, so each key matches responses
        // to that request type, not to this page alone.
        recordDeleteKey = FoodDataLoader.getInstance().buildResponseKey(ICAFNetworkNutritionRecordDeleteRequest.class.getName());
        foodDeleteKey = FoodDataLoader.getInstance().buildResponseKey(ICAFNetworkNutritionFoodDeleteRequest.class.getName());
        recordUpdateKey = FoodDataLoader.getInstance().buildResponseKey(ICAFNetworkNutritionRecordUpdateRequest.class.getName());
        EventBus.getInstance().register(recordDeleteKey, this);
        EventBus.getInstance().register(recordUpdateKey, this);
        EventBus.getInstance().register(foodDeleteKey, this);
    }

    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        // Unregisters with the same keys built in registerEvents, so the pairs match.
        EventBus.getInstance().unregister(recordDeleteKey, this);
        EventBus.getInstance().unregister(recordUpdateKey, this);
        EventBus.getInstance().unregister(foodDeleteKey, this);
    }

    @Override
    public final void onEvent(String key, EventMessage ev) {
        super.onEvent(key, ev);
        // Any of the three responses closes the page, and the message content is not inspected.
        // The keys must already be set by registerEvents before any event arrives, because equals
        // is called on them.
        if (recordDeleteKey.equals(key) || recordUpdateKey.equals(key) || foodDeleteKey.equals(key)
        ) {
            finish();
        }
    }
}
