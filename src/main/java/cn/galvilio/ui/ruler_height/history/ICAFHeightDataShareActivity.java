/*
 * Builds a share card for one height record and passes a captured image of it to ShareImageUtil.
 * The base activity takes the layout from getLayoutId. initView looks up the views, and initData
 * fills them from the PAGE_TRANSPORT_VALUE_HEIGHT extra and the active user's nickname and avatar.
 * The first global layout schedules one capture of rootLayout 600 ms later, and the first activity
 * result closes the screen.
 */
package cn.galvilio.ui.ruler_height.history;

import imagesharing.ShareImageUtil;
import app.util.WeightUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.rulser_height.ICMHeightShareAnalysisLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import image.ImageLoader;

@Route(path = "/ic_common/page/device_ruler_height_data_share")
public class ICAFHeightDataShareActivity extends ICMInitBaseActivity {
    public TextView nicknameText;
    public TextView timeText;
    public ImageView avatarView;
    public TextView measuredDataText;
    public LinearLayoutCompat rootLayout;
    public ICMHeightShareAnalysisLayout analysisLayout;
    public ICAFHeight height;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_ruler_height_data_share;
    }

    @Override
    public final void setThemeParams() {
        // The module theme from ICAFCommonlyCenter is applied after the base set-up, so it is the
        // last theme set.
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final void initView() {
        timeText = (TextView) findViewById(R.id.tv_time);
        avatarView = (ImageView) findViewById(R.id.iv_user);
        rootLayout = (LinearLayoutCompat) findViewById(R.id.view_root);
        nicknameText = (TextView) findViewById(R.id.tv_username);
        measuredDataText = (TextView) findViewById(R.id.tv_measured_data);
        analysisLayout = (ICMHeightShareAnalysisLayout) findViewById(R.id.view_ICMHeightShareAnalysisLayout);
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        height = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        // Without a record the screen closes before any view is filled or the capture is
        // scheduled.
        if (height == null) {
            finish();
            return;
        }
        analysisLayout.setData(this.height);
        nicknameText.setText(ICAFCommonlyCenter.getInstance().getUserActive().getNickname());
        // Here the time row shows the full date and time, whereas the comparison share card hides
        // it.
        timeText.setText(WeightUtils.formatDateTime(height.getMeasure_time()));
        measuredDataText.setText(AppUtil.getTranslatedString(R.string.scale_history_share_measured_data));

        ImageLoader.loadImage(this, ICAFCommonlyCenter.getInstance().getUserActive().getAvatar(), avatarView, ImageShapes.CIRCLE);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One-shot: removing the listener keeps later layout passes from scheduling more
                // captures and shares.
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Runs on the main looper 600 ms after the first layout and hands the captured
                // image to shareImage.
                new Handler(Looper.getMainLooper()).postDelayed(() -> ShareImageUtil.shareImage(ICAFHeightDataShareActivity.this, ShareImageUtil.captureLinearLayout(rootLayout)), 600L);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returning from the share step finishes this screen, whatever the result.
        finish();
    }
}
