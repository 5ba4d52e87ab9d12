/*
 * Shows the detail list of one skip session passed in the intent: a header row with time and jump
 * count, the rows from AppUtils.buildSkipDetailItems, and a footer row, all rendered by
 * ICAFSkipDetailAdapter. The title bar's right icon is set to a share icon. Its left-click
 * callback opens the share page with the same session, and its avatar callback acts as back. The
 * adapter is created on the first initData only; later calls refill the shared dataList and pass
 * it to setItems.
 */
package cn.galvilio.ui.skip.history;

import app.route.PageRouter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util2.AppUtil;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/ic_common/page/device_rope_detail")
public class ICAFSkipDetailActivity extends ICMInitBaseActivity {
    public static final int DEFAULT_MODE = 0;

    public ICMTitleBar titleBar;
    public ICAFSkip skip;
    public RecyclerView recyclerView;
    public ICAFSkipDetailAdapter adapter;

    /**
     * Backing list handed to the adapter. It is cleared and refilled in place so the adapter and
     * the click listener read the same instance.
     */
    public final ArrayList<BaseListItem> dataList = new ArrayList<>();

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_skip_data_detail;

    }

    @Override
    public final void initView() {
        this.recyclerView = this.findViewById(R.id.rv_skip_detail);
        this.titleBar = this.findViewById(R.id.title_bar);
        this.titleBar.setRightIconResource(R.drawable.ic_icm_svg_scale_share);
    }

    @Override
    public final void initListener() {

        titleBar.setTitleBarListener(new ICMTitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                // Sends the same serialized session under the key that the share page reads in its
                // initData.
                PageRouter.createPostcard("/ic_common/page/device_rope_share").withSerializable("PAGE_TRANSPORT_VALUE_SKIP",skip).navigation();

            }

            @Override
            public void onAvatarClick() {
                ICAFSkipDetailActivity.this.onBackPressed();

            }
        });
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {


        this.skip = (ICAFSkip) this.getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_SKIP");
        if (skip == null) {
            this.finish();
            return;
        }
        // Clearing first keeps a repeated initData from stacking a second copy of the rows.
        dataList.clear();

        ArrayList<BaseListItem> items = new ArrayList<>(AppUtils.buildSkipDetailItems(skip));

        ICAFSkipDetailItem headerItem = new ICAFSkipDetailItem();
        headerItem.setMeasure_time(skip.getMeasure_time());
        headerItem.setCount(skip.getSkip_count());

        headerItem.setViewType(2);

        ICAFSkipDetailItem share = new ICAFSkipDetailItem();
        share.setViewType(602);

        // Header goes at index 0 and the footer at the end: builder rows [a, b] become [header, a,
        // b, footer].
        items.add(0 , headerItem);
        items.add(share);

        dataList.addAll(items);
        if (adapter == null) {
            adapter = new ICAFSkipDetailAdapter(this, dataList);
            this.recyclerView.setAdapter(adapter);
            // The trips row (the one with an arrow) opens the interval detail of this session.
            this.adapter.itemClickListener = (holder, position) -> {
                // position indexes dataList directly, which lines up with the adapter only because
                // both hold the same list.
                Object item = dataList.get(position);
                if (item instanceof ICAFSkipDetailItem && ((ICAFSkipDetailItem) item).isHasArrow()) {
                    PageRouter.createPostcard("/ic_common/page/device_rope_trip_detail").withSerializable("PAGE_TRANSPORT_VALUE_SKIP", skip).navigation();
                }
            };
        } else {
            adapter.setItems(dataList);
        }
    }



    @Override
    public final void refreshTexts() {


        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_history_data_detail));
    }

}
