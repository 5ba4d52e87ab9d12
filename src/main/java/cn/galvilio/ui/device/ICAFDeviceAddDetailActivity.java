/*
 * Shows the guide for adding a device of one category. The category arrives as a Serializable
 * intent extra and is used to color the next button, set the title, and pick a Lottie animation by
 * its type and typeSub; the device area is sized from the screen width. refreshTexts picks the
 * description string with the same type/typeSub branching, so both chains must be changed together
 * when a category is added. When no category is passed, the activity logs and finishes at once.
 */
package cn.galvilio.ui.device;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.log.XLogger;
import app.ui.listener.LottieResultListener;
import app.util2.AppUtil;

import cn.galvilio.base.page.ICMRequestPermissionActivity;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.device.model.ICAFSupportDeviceCategoryData;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alibaba.android.arouter.facade.annotation.Route;

import drawable.DrawableUtils;

/**
 * 扫描引导页
 */
@Route(path = "/ic_common/page/device_add_detail")
public class ICAFDeviceAddDetailActivity extends ICMRequestPermissionActivity {

    public static final int NONE = 0;

    public ICMTitleBar titleBar;
    public RelativeLayout deviceLayout;
    public ICMCommonTextView tipsText;
    public ICMTextButton nextButton;
    public LottieAnimationView animationView;

    /**
     * Read from the PAGE_TRANSPORT_FROM extra. It is null when the caller does not pass that
     * extra.
     */
    public String fromPage;

    //传入的设备类别数据
    public ICAFSupportDeviceCategoryData category;

    @Override
    public final String getLogTag() {
        return "FRAME";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_device_add_detail;
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        deviceLayout = findViewById(R.id.rl_device);
        tipsText = findViewById(R.id.device_add_tips);
        nextButton = findViewById(R.id.icm_device_add_next);
        animationView = findViewById(R.id.av_scale_open);
        nextButton.setOnClickListener(new PageClickListener(this, 2));
    }

    /**
     * 处理内部传参
     */
    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // This key matches the one ICAFDeviceGroupSupportActivity puts on its postcard.
        category = (ICAFSupportDeviceCategoryData) getIntent().getSerializableExtra("PAGE_TRANSPORT_DEVICE_CATEGORY_DATA");
        if (null == category) {
            XLogger.logVerbose("FRAME", TAG, "YOU HAVE TO PASS PAGE_TRANSPORT_DEVICE_CATEGORY_DATA");
            // Finishing and returning here skips the rest of the setup, since every later step
            // reads category.
            finish();
            return;
        }
        fromPage = getIntent().getStringExtra("PAGE_TRANSPORT_FROM");
        nextButton.setBgColor(DrawableUtils.getCategoryThemeColor(category.getType(), category.getTypeSub()));
        titleBar.setLeftText(category.getName());
        // Example: a 1080 px wide screen where 32 dp equals 96 px gives a width of 984 and a
        // height of (int)(984 × 0.52478135) = 516.
        int deviceLayoutWidth = ViewUtils.getScreenWidth() - ViewUtils.dpToPx(32.0F);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) deviceLayout.getLayoutParams();
        marginLayoutParams.width = deviceLayoutWidth;
        marginLayoutParams.height = (int) (deviceLayoutWidth * 0.52478135F);
        deviceLayout.setLayoutParams(marginLayoutParams);
        String assetsFileName;
        // Type 3 gets the rope file. Type 2 with typeSub 2 or 1 gets the height or girth file.
        // Type 1 with typeSub 3 gets the kitchen file. Any other pair, including type 2 with a
        // different typeSub, falls back to scale_open_device.
        if (category.getType() == 3) {
            assetsFileName = "animation/rope_open_device.json";
        } else if (category.getType() == 2) {
            if (category.getTypeSub() == 2) {
                assetsFileName = "animation/height_open_device.json";
            } else if (category.getTypeSub() == 1) {
                assetsFileName = "animation/girth_open_device.json";
            } else {
                assetsFileName = "animation/scale_open_device.json";
            }
        } else if (category.getType() == 1 && category.getTypeSub() == 3) {
            assetsFileName = "animation/scale_kitchen_open_device.json";
        } else {
            assetsFileName = "animation/scale_open_device.json";
        }
        // Loading from assets is asynchronous. The resulting composition goes to a
        // LottieResultListener built with this activity; it is not set on animationView here.
        LottieCompositionFactory.fromAsset(this, assetsFileName).addListener(new LottieResultListener(this, 0));
    }

    @Override
    public final void refreshTexts() {
        // category is set in initData and read here, so this method relies on initData having run
        // with a category present.
        nextButton.setText(AppUtil.getTranslatedString(R.string.common_next));
        int string;
        // Uses the same type/typeSub branching as the animation choice in initData, so each
        // category's description matches its animation.
        if (category.getType() == 3) {
            string = R.string.frame_device_scan_description_skip;
        } else if (category.getType() == 2) {
            if (category.getTypeSub() == 2) {
                string = R.string.frame_device_scan_description_ruler_height;
            } else if (category.getTypeSub() == 1) {
                string = R.string.frame_device_scan_description_ruler_girth;
            } else {
                string = R.string.frame_device_scan_description_scale;
            }
        } else if (category.getType() == 1 && category.getTypeSub() == 3) {
            string = R.string.frame_device_scan_description_scale_kitchen;
        } else {
            string = R.string.frame_device_scan_description_scale;
        }
        tipsText.setText(AppUtil.getTranslatedString(string));
    }
}
