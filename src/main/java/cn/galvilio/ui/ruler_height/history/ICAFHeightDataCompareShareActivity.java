/*
 * Renders the same two-record comparison as a share card and passes a captured image of it to
 * ShareImageUtil. onAttachedToWindow fills the card with the active user's nickname and avatar,
 * the time span, both dates and years, the app name and slogan, both heights and the gap. A
 * one-shot global layout listener waits for the first layout, then captures shareRootLayout 600 ms
 * later and starts sharing. Any result that comes back to onActivityResult closes the screen, so
 * the activity serves a single share.
 */
package cn.galvilio.ui.ruler_height.history;

import imagesharing.ShareImageUtil;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.util2.AppUtil;

import app.util.WeightUtils;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.activity.ICActivity;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import image.ImageLoader;

@Route(path = "/ic_common/page/device_ruler_height_data_compare_share")
public class ICAFHeightDataCompareShareActivity extends ICActivity {
    /**
     * Read from ICAFCommonlyCenter in onAttachedToWindow and used for both values and the gap.
     */
    public int unitHeight;
    public LinearLayoutCompat shareRootLayout;
    public TextView daysText;
    public TextView daysUnitText;
    public TextView leftDateText;
    public TextView leftYearText;
    public TextView rightDateText;
    public TextView rightYearText;
    public ICMCommonTextView measuredDataText;
    public ICMCommonTextView sloganText;
    public ICMCommonTextView appNameText;
    public TextView timeText;
    public ImageView avatarView;
    public TextView nicknameText;
    public ICAFHeight leftHeight;
    public ICAFHeight rightHeight;
    public TextView gapText;
    public TextView itemNameText;
    public TextView leftValueText;
    public TextView rightValueText;
    public AppCompatImageView trendArrow;

    @Override
    public final void setThemeParams() {
        // The module theme from ICAFCommonlyCenter is stored and applied after the base set-up, so
        // it is the last theme set.
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final void initView() {
        setContentView(R.layout.icm_activity_height_data_compare_share);
        timeText = (TextView) findViewById(R.id.tv_time);
        avatarView = (ImageView) findViewById(R.id.iv_user);
        daysText = (TextView) findViewById(R.id.tv_days);
        ICMTitleBar iCMTitleBar = (ICMTitleBar) findViewById(R.id.title_bar);
        nicknameText = (TextView) findViewById(R.id.tv_username);
        // This layout is both the view passed to captureLinearLayout and the one whose layout pass
        // starts the share.
        shareRootLayout = (LinearLayoutCompat) findViewById(R.id.ll_share_data_compare);
        daysUnitText = findViewById(R.id.tv_days_unit);
        leftDateText = findViewById(R.id.tv_date_left);
        leftYearText = findViewById(R.id.tv_year_left);
        rightDateText = findViewById(R.id.tv_date_right);
        rightYearText = findViewById(R.id.tv_year_right);
        appNameText = findViewById(R.id.tv_app_name);
        measuredDataText = findViewById(R.id.tv_measured_data);
        sloganText = findViewById(R.id.tv_share_slogan);
        gapText = (TextView) findViewById(R.id.tv_gap);
        itemNameText = (TextView) findViewById(R.id.tv_item_name);
        leftValueText = (TextView) findViewById(R.id.tv_value_left);
        rightValueText = (TextView) findViewById(R.id.tv_value_right);
        trendArrow = (AppCompatImageView) findViewById(R.id.iv_up_and_down);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        unitHeight = ICAFCommonlyCenter.getInstance().getUnitHeight();
        leftHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT");
        rightHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT");

        nicknameText.setText(ICAFCommonlyCenter.getInstance().getUserActive().getNickname());
        // The card hides the time row.
        timeText.setVisibility(View.GONE);
        ImageLoader.loadImage(this, ICAFCommonlyCenter.getInstance().getUserActive().getAvatar(), avatarView, ImageShapes.CIRCLE);
        // The listener is registered before the texts below are set. Its callback comes from a
        // later layout pass on the main thread, after this method has filled the card.
        shareRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call. Global layout fires on every
                // later layout pass, so without this the capture and share would be scheduled
                // again each time.
                shareRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Runs on the main looper 600 ms after the first layout. The captured image goes
                // straight to shareImage.
                new Handler(Looper.getMainLooper()).postDelayed(() -> ShareImageUtil.shareImage(ICAFHeightDataCompareShareActivity.this, ShareImageUtil.captureLinearLayout(shareRootLayout)), 600L);
            }
        });
        // Uses the same span arithmetic as the compare screen. A raw difference of 7200 yields
        // 120, 2 and 0, so 2 is shown with the hour label.
        int seconds = (int) ((rightHeight.getMeasure_time() / 60) - (leftHeight.getMeasure_time() / 60));
        int minutes = seconds / 60;
        int hours = minutes / 24;
        if (hours != 0) {
            daysText.setText(String.valueOf(hours));
            daysUnitText.setText(AppUtil.getTranslatedString(R.string.scale_history_compared_day));
        } else if (minutes != 0) {
            daysText.setText(String.valueOf(minutes));
            daysUnitText.setText(AppUtil.getTranslatedString(R.string.scale_history_compared_hour));
        } else {
            daysText.setText(String.valueOf(seconds));
            daysUnitText.setText(AppUtil.getTranslatedString(R.string.scale_history_compared_minute));
        }
        leftDateText.setText(WeightUtils.formatDateTimeShort(leftHeight.getMeasure_time()));
        // Unlike the compare screen, the year texts carry no age suffix, and the item name below
        // carries no unit label.
        leftYearText.setText(WeightUtils.formatYear(leftHeight.getMeasure_time()));
        rightDateText.setText(WeightUtils.formatDateTimeShort(rightHeight.getMeasure_time()));
        rightYearText.setText(WeightUtils.formatYear(rightHeight.getMeasure_time()));
        measuredDataText.setText(AppUtil.getTranslatedString(R.string.scale_history_share_measured_data));
        // The app name is set by resource id, not through getTranslatedString like the other
        // texts.
        appNameText.setText(cn.galvilio.fitdayspro.silvergear.R.string.app_name);
        sloganText.setText(AppUtil.getTranslatedString(R.string.scale_history_share_slogan));
        itemNameText.setText((AppUtil.getTranslatedString(R.string.ruler_height_home_height)));
        leftValueText.setText(WeightUtils.formatHeightDistance(leftHeight, unitHeight));
        rightValueText.setText(WeightUtils.formatHeightDistance(rightHeight, unitHeight));

        // 差值
        long diff = rightHeight.getDistance() - leftHeight.getDistance();
        // Here the difference is right minus left, so the arrow points up only when right is
        // greater; equal heights show the down arrow.
        gapText.setText(WeightUtils.formatHeightPrecision(unitHeight, Math.abs(diff)));
        trendArrow.setImageResource(diff > 0 ? R.drawable.ic_up : R.drawable.ic_down);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any returning result finishes the activity, whatever its request or result code, and
        // this ends the share flow.
        finish();
    }
}
