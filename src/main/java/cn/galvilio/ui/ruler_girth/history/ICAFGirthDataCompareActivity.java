/*
 * Compares two girth measurements side by side. initData reads the left and right ICAFHeight from
 * the intent, and GirthDataHelper turns them into comparison rows for the compare adapter. The
 * title bar's share icon forwards the same two measurements, under the same keys, to the compare
 * share page. Its avatar click closes the page.
 */
package cn.galvilio.ui.ruler_girth.history;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.girth.GirthDataHelper;
import app.route.PageRouter;
import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthItemCompareAdapter;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/ic_common/page/device_ruler_girth_data_compare")
public class ICAFGirthDataCompareActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;
    /**
     * Set from the intent in initData and read again when the share action runs, so the share page
     * gets the same pair shown here.
     */
    public ICAFHeight leftHeight;
    public ICAFHeight rightHeight;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_girth_data_compare;
    }


    @Override
    public final void initView() {
        titleBar = (ICMTitleBar) findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rv_girth_compare);

        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_weight_card_compared));
        titleBar.setLeftIconVisibility(true);
        int color = ColorUtils.getColor(R.color.icm_text_black_3a41);
        titleBar.leftTextView.setTextColor(color);
        titleBar.setRightIconResource(R.drawable.ic_share);
        titleBar.setTitleBarListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onAvatarClick() {
                finish();
            }

            @Override
            public void onLeftClick() {
                // The share page rebuilds its own rows from these two measurements rather than
                // receiving the list.
                PageRouter.createPostcard("/ic_common/page/device_ruler_girth_data_compare_share")
                        .withSerializable("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT", leftHeight)
                        .withSerializable("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT", rightHeight)
                        .navigation();
            }
        });
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
       // These extra keys must match the ones the share page reads.
       leftHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_LEFT_HEIGHT");
       rightHeight = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_RIGHT_HEIGHT");
       ArrayList<ICAFBodyIndexInfo> indexInfos = GirthDataHelper.getCompareIndexInfos(leftHeight, rightHeight);
       ICAFGirthItemCompareAdapter adapter = new ICAFGirthItemCompareAdapter(this, indexInfos);
       recyclerView.setAdapter(adapter);
    }


}
