/*
 * Shows the girth values of one measurement as a list, with links to standards and sharing.
 * initData reads the ICAFHeight from the intent, closing the page if it is missing, and wraps
 * GirthDataHelper's rows with a header and a footer. Tapping a row whose index type has a standard
 * opens the standard page for that part. The title bar's share icon opens the share page with the
 * same measurement, and its avatar click goes back. setThemeParams applies the module theme from
 * ICAFCommonlyCenter.
 */
package cn.galvilio.ui.ruler_girth.history;

import app.route.PageRouter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.girth.GirthDataHelper;
import cn.galvilio.center.girth.entity.ICAFGirthType;
import app.util2.AppUtil;

import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.ruler_girth.history.adapter.ICAFGirthItemDetailAdapter;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/ic_common/page/device_ruler_girth_data_detail")
public class ICAFGirthDetailActivity extends ICMInitBaseActivity {
    public ICAFHeight height;
    public RecyclerView recyclerView;
    public ICMTitleBar titleBar;
    /**
     * Created on the first initData; a later call only hands it the rebuilt list.
     */
    public ICAFGirthItemDetailAdapter adapter;

    /**
     * Cleared and refilled on each initData. The same list is given to the adapter, and the click
     * handler indexes it by position.
     */
    public final ArrayList<ICAFBodyIndexInfo> girthList = new ArrayList<>();



    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_girth_data_detail;
    }
    @Override
    public final void initView() {
        titleBar = (ICMTitleBar) findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_girth_data);
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_data_detail));
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        height = (ICAFHeight) getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_HEIGHT");
        if (height == null) {
            finish();
            return;
        }
        girthList.clear();
        girthList.addAll(GirthDataHelper.getBodyIndexInfos(height));
        ICAFBodyIndexInfo info = new ICAFBodyIndexInfo();
        info.setViewType(801);
        // The header of type 801 sits at position 0 and the footer of type 602 at the end, so
        // measurement rows start at position 1.
        girthList.add(0, info);
        ICAFBodyIndexInfo info2 = new ICAFBodyIndexInfo();
        info2.setViewType(602);
        girthList.add(info2);
        if (adapter == null) {
            adapter = new ICAFGirthItemDetailAdapter(getContext(), girthList);
            // A row of a part that has a standard opens the girth standard page at that part.
            adapter.itemClickListener = (holder, position) -> {
                ICAFBodyIndexInfo row = girthList.get(position);
                // Only parts in ICAFGirthType.getStandardIds lead anywhere; the standard page
                // receives the index type and the whole ICAFHeight.
                if (ICAFGirthType.getStandardIds().contains(row.getnIndexType())) {
                    PageRouter.createPostcard("/ic_common/page/device_ruler_girth_standard")
                            .withSerializable("PAGE_TRANSPORT_BODY_INDEX", row.getnIndexType())
                            .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", height)
                            .navigation();
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(girthList);
        }
    }

    @Override
    public final void initListener() {
        titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_share);
        titleBar.setTitleBarListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public final void onAvatarClick() {
                ICAFGirthDetailActivity.this.onBackPressed();
            }

            @Override
            public final void onLeftClick() {
                // The share page rebuilds its rows from this measurement on its own and closes
                // itself if none is passed.
                PageRouter.createPostcard("/ic_common/page/device_ruler_girth_data_share")
                        .withSerializable("PAGE_TRANSPORT_VALUE_HEIGHT", ICAFGirthDetailActivity.this.height)
                        .navigation();
            }
        });
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
