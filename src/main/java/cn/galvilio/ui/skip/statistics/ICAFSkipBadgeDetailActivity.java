/*
 * Shows one badge passed in the launching intent, loading its highlight image and its localized
 * name. The module theme is applied in setThemeParams, the title bar is bound in initView, and the
 * activity closes itself at once when no badge is supplied.
 */
package cn.galvilio.ui.skip.statistics;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import image.ImageLoader;

/**
 * One badge: its picture and name (PAGE_TRANSPORT_ICAF_BADGE).
 */
@Route(path = "/ic_common/page/device_rope_badge_detail")
public class ICAFSkipBadgeDetailActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ICAFBadge badge;

    @Override
    public final void setThemeParams() {
        // setModuleThemeParams comes before setTheme, so getModuleThemeParams returns the module's
        // params rather than earlier ones.
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_skip_badge_detail;
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // The extra is cast to ICAFBadge; a missing extra gives null, which is handled below.
        badge = (ICAFBadge) getIntent().getSerializableExtra("PAGE_TRANSPORT_ICAF_BADGE");
        if (badge == null) {
            // Returning after finish keeps the lines below from using a null badge.
            finish();
            return;
        }
        // The image comes from the badge's highlight URL, and the name is looked up by the badge's
        // code key instead of being shown raw.
        ImageLoader.load(this, badge.getHighlighturl(), (ImageView) findViewById(R.id.iv_badge));
        ((TextView) findViewById(R.id.tv_badge_name)).setText(AppUtil.getLocalizedString(badge.getCode_key()));
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.skip_more_badge));
    }
}
