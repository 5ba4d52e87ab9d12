/*
 * Builds a shareable image of one food entry. It fills a card with the food list, the main user's
 * nickname and avatar, the entry time and fixed texts. It then waits for the scroll view's first
 * layout, captures the view and opens sharing. The page finishes as soon as any activity result
 * comes back, so it exists only to produce the share. Its theme comes from the module theme
 * parameters in the shared center.
 */
package cn.galvilio.ui.scale_kitchen;

import app.util.WeightUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.scale_kitchen.ICMFoodShareListLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import image.ImageLoader;
import imagesharing.ShareImageUtil;

/**
 * 厨房秤分享页面
 */
@Route(path = "/ic_common/page/device_scale_kitchen_food_detail_share")
public class ICAFLorleRiaFoodShareActivity extends ICMInitBaseActivity  {
    /**
     * 图片
     */
    public ImageView avatarView;
    /**
     * 时间
     */
    public TextView timeView;

    /**
     * nickname
     */
    public TextView nicknameView;
    /**
     * scrollView
     */
    public NestedScrollView scrollView;

    public TextView measuredDataView;
    public ICAFFood food;
    public ICMCommonTextView sloganView;
    public ICMFoodShareListLayout foodListLayout;



    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // A missing food closes the page before any view is filled or any capture is scheduled.
        food = (ICAFFood) getIntent().getSerializableExtra("PAGE_TRANSPORT_FOOD_DATA");
        if (food == null) {
            finish();
            return;
        }
        foodListLayout.setData(food);
        nicknameView.setText(ICAFCommonlyCenter.getInstance().getUserMain().getNickname());
        timeView.setText(WeightUtils.formatDateTime(food.getTime()));
        measuredDataView.setText( AppUtil.getTranslatedString(R.string.scale_kitchen_nutrient_count));
        ImageLoader.loadImage(this,ICAFCommonlyCenter.getInstance().getUserMain().getAvatar(),avatarView, ImageShapes.CIRCLE);
        // Capture waits for layout because until then the scroll view has no measured size.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Removing the listener first keeps the capture and share from running again on
                // later layout passes.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Runs on the main thread 600 ms after the first layout, and anything that draws
                // later than that is missing from the captured image.
                new Handler(Looper.getMainLooper()).postDelayed( () -> {
                    ShareImageUtil.shareImage(ICAFLorleRiaFoodShareActivity.this, ShareImageUtil.captureScrollView(scrollView));
                }, 600L);
            }
        });
    }

    @Override
    public final void initView() {

        timeView = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_user);
        scrollView = findViewById(R.id.view_root);
        nicknameView = findViewById(R.id.tv_username);
        measuredDataView = findViewById(R.id.tv_measured_data);
        sloganView = findViewById(R.id.tv_share_slogan);
        foodListLayout = findViewById(R.id.view_ICMFoodShareListLayout);
        // The slogan does not depend on the passed food, so it is set with the views.
        sloganView.setText(AppUtil.getTranslatedString(R.string.scale_history_share_slogan));


    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_kitchen_food_detail_share;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, for any request code, ends the page.
        finish();
    }
    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        // The module theme params must be set before setTheme reads the resource id from them.
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
