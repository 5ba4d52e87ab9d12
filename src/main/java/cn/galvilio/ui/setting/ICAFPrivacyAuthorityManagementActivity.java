/*
 * Shows the privacy and permissions menu. initData builds rows for ids 1 (user agreement) and 2
 * (privacy policy) from a map of translated names, and keeps row 1 only when ICAFCommonlyCenter
 * reports Chinese. It then attaches ICAFCommonSettingAdapter, a divider decoration and a click
 * handler that opens the matching document in the web view page. The title comes from the optional
 * serialized "setting" extra. initData uses the views that initView finds, so initView must run
 * first.
 */
package cn.galvilio.ui.setting;

import app.route.PageRouter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.request.ApiEndpoints;
import app.theme.ColorScheme;
import app.theme.TintStyle;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.divider.ICMDividerItemDecoration;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import ui.recycler.listener.OnItemClickCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/ic_common/page/privacy_authority")
public class ICAFPrivacyAuthorityManagementActivity extends ICMInitBaseActivity {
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
        recyclerView = findViewById(R.id.rv_common_setting);
        titleBar = findViewById(R.id.title_bar);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        settingInfo = (ICAFRvCommonInfo) getIntent().getSerializableExtra("setting");

        // Names for ids 1 to 5. An id in the list below with no entry here would get a null name.
        Map<Integer, String> nameMap = new HashMap<>();
        nameMap.put(1, AppUtil.getTranslatedString(R.string.frame_mine_privacy_authority_agreement));
        nameMap.put(2, AppUtil.getTranslatedString(R.string.frame_mine_privacy_authority_policy));
        nameMap.put(3, AppUtil.getTranslatedString(R.string.frame_mine_privacy_authority_data_source));
        nameMap.put(4, AppUtil.getTranslatedString(R.string.frame_mine_privacy_authority_height));
        nameMap.put(5, AppUtil.getTranslatedString(R.string.frame_mine_privacy_authority_weight));

        ArrayList<ICAFRvCommonInfo> list = new ArrayList<>();

        // These ids decide which rows are built and in what order.
        final int[] ids = new int[]{1, 2};
        for (int id : ids) {
            String name = nameMap.get(id);
            ICAFRvCommonInfo info = new ICAFRvCommonInfo(id, name, 0);
            // Ids 4 and 5 are built as toggle rows: the toggle is on, the arrow is off and the
            // left text is capped at the px_480 dimension.
            if (id == 4 || id == 5) {
                info.setHasToggle(true);
                info.setHasArrow(false);
                info.setLeftInfoMaxWidth((int) ColorUtils.getResources().getDimension(R.dimen.px_480));
            }

            // The user agreement row is only listed in Chinese
            if (id == 1) {
                if (ICAFCommonlyCenter.getInstance().isChinese()) {
                    list.add(info);
                }
            } else {
                list.add(info);
            }
        }

        settingAdapter = new ICAFCommonSettingAdapter(this, list);
        recyclerView.addItemDecoration(new PrivacyDividerDecoration(this));
        recyclerView.setAdapter(settingAdapter);
        // The handler switches on the row's id rather than its position, because row 1 may be
        // missing. Outside Chinese, position 0 holds id 2, so tapping it opens the privacy policy.
        settingAdapter.itemClickListener = new OnItemClickCallback() {
            @Override
            public final void onItemClick(RecyclerHolder viewHolder, int position) {
                ICAFRvCommonInfo info = (ICAFRvCommonInfo) settingAdapter.getItem(position);
                switch (info.getId()) {
                    case 1: {
                        // Opens the web view page with the translated user agreement title and the
                        // agreement URL from ApiEndpoints, launched from this activity.
                        PageRouter.createPostcard("/ic_common/page/web_view")
                                .withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.account_agreement_user_agreement))
                                .withString("PAGE_TRANSPORT_WEB_URL", ApiEndpoints.getAgreementUrl())
                                .navigation(ICAFPrivacyAuthorityManagementActivity.this.getActivity());
                    }
                    break;
                    case 2: {
                        // Opens the same web view page with the privacy policy title and a fixed
                        // policy URL.
                        PageRouter.createPostcard("/ic_common/page/web_view")
                                .withString("PAGE_TRANSPORT_WEB_TITLE", AppUtil.getTranslatedString(R.string.account_agreement_privacy_policy))
                                .withString("PAGE_TRANSPORT_WEB_URL", "https://fit.example/privacy-policy/")
                                .navigation(ICAFPrivacyAuthorityManagementActivity.this.getActivity());
                    }
                    // Ids without a case fall out of the switch and do nothing.
                    break;
                }
            }
        };

        // The title is left unchanged when the "setting" extra is absent.
        if (settingInfo != null) {
            titleBar.setLeftText(settingInfo.getName());
        }
    }

    /**
     * Gives every row the same scheme regardless of itemPosition. Only the second TintStyle slot
     * is enabled, in gray with 1.0; the others are disabled with 0.0.
     */
    public static final class PrivacyDividerDecoration extends ICMDividerItemDecoration {
        public final int dividerColor;

        public PrivacyDividerDecoration(Context context) {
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
