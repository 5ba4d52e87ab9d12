/*
 * Shows a two-row customer service menu, help first and then service, through
 * ICAFCommonSettingAdapter. Dividers are drawn by a fixed decoration, and row clicks go to
 * FeedbackCategoryClickListener. The title comes from an optional serialized ICAFRvCommonInfo
 * passed as the "setting" extra. initData uses the views that initView finds, so initView must run
 * first.
 */
package cn.galvilio.ui.setting;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/ic_common/page/customer_service")
public class ICAFCustomerServiceActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    public ICAFCommonSettingAdapter settingAdapter;
    public ICAFRvCommonInfo settingInfo;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_setting_activity_common_layout;
    }

    @Override
    public final void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_common_setting);
        titleBar = (ICMTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        // getSerializableExtra returns null when the extra is absent, and the title bar text is
        // then left as it is further down.
        settingInfo = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");

        ArrayList<ICAFRvCommonInfo> list = new ArrayList<>();

        ICAFRvCommonInfo info0 = new ICAFRvCommonInfo();
        info0.setName(AppUtil.getTranslatedString(R.string.frame_mine_customer_help));
        // The ids match positions 0 and 1. The click listener ignores position 1, so only the help
        // row at position 0 navigates.
        info0.setId(0);
        ICAFRvCommonInfo info1 = new ICAFRvCommonInfo();
        info1.setName(AppUtil.getTranslatedString(R.string.frame_mine_customer_service));
        info1.setId(1);

        list.add(info0);
        list.add(info1);

        settingAdapter = new ICAFCommonSettingAdapter(this, list);
        recyclerView.addItemDecoration(new CustomerServiceDividerDecoration(this));
        recyclerView.setAdapter(settingAdapter);
        if (settingInfo != null) {
            titleBar.setLeftText(settingInfo.getName());
        }

        settingAdapter.itemClickListener = new FeedbackCategoryClickListener();
    }

    /**
     * getDividerSpec ignores itemPosition, so every row gets the same scheme. Only the second of
     * the four TintStyle slots is enabled, in gray with 1.0; the other three are disabled with
     * 0.0.
     */
    public static final class CustomerServiceDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor;

        public CustomerServiceDividerDecoration(Context context) {
            super(context);
            dividerColor = ColorUtils.getColor(R.color.icm_gray_f6f8);
        }

        @Override
        public final ColorScheme getDividerSpec(int itemPosition) {
            TintStyle divider = new TintStyle(true, dividerColor, 1.0F);
            TintStyle transparent = new TintStyle(false, 0xFF666666, 0.0F);
            return new ColorScheme(transparent, divider, transparent, transparent);
        }
    }
}
