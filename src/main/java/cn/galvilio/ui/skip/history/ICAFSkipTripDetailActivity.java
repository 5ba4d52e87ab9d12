/*
 * Shows the per-trip breakdown of one skip session, read from the intent extra
 * PAGE_TRANSPORT_VALUE_SKIP and opened through the given ARouter path. initData turns the session
 * into a flat list of ICAFSkipDetailItem rows and hands it to ICAFSkipTripDetailAdapter. The list
 * holds one total row (804), one column-title row (801), then one row per frequency entry (802,
 * with 803 for the last). setThemeParams applies the theme from the shared module theme params.
 * refreshTexts and initData use the views found in initView, so both must run after it.
 */
package cn.galvilio.ui.skip.history;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipFreq;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import format.DurationFormatter;

@Route(
        path = "/ic_common/page/device_rope_trip_detail"
)
public class ICAFSkipTripDetailActivity extends ICMInitBaseActivity {

    public ICMTitleBar titleBar;
    public RecyclerView recyclerView;


    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        // The module params are stored first so that getModuleThemeParams on the next line returns
        // them.
        this.setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        int themeResId = this.getModuleThemeParams().getThemeResID();
        this.setTheme(themeResId);
    }

    @Override
    public final void initView() {
        this.titleBar = (ICMTitleBar) this.findViewById(R.id.title_bar);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rv_skip_trip_detail);
    }

    @Override
    public final int getLayoutId() {
        return  R.layout.icm_activity_skip_data_trip_detail;
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.skip_detail_trip_rope_detail));
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        // A missing extra closes the page at once and nothing is bound.
        ICAFSkip skip = (ICAFSkip) this.getIntent().getSerializableExtra("PAGE_TRANSPORT_VALUE_SKIP");
        if(skip == null) {
            this.finish();
        } else {
            ArrayList items = new ArrayList();
            // getFreqs must not return null; an empty list gives a page with only the total row
            // and the title row.
            List freqs = skip.getFreqs();
            ICAFSkipDetailItem totalItem = new ICAFSkipDetailItem();
            totalItem.setViewType(804);
            totalItem.setName(AppUtil.getTranslatedString(R.string.common_total));
            totalItem.setValue("" + skip.getTripCount());
            ICAFSkipDetailItem titleItem = new ICAFSkipDetailItem();
            // The title row takes the top corner so the trip rows below continue the same rounded
            // group; the total row stands alone as 804.
            titleItem.setViewType(801);
            titleItem.setLeftDisplayStr(AppUtil.getTranslatedString(R.string.skip_detail_trip_serial_number));
            titleItem.setMiddleDisplayStr(AppUtil.getTranslatedString(R.string.skip_detail_trip_number));
            titleItem.setRightDisplayStr(AppUtil.getTranslatedString(R.string.skip_activity_statistics_duration));
            titleItem.setTripTitle(true);
            items.add(totalItem);
            items.add(titleItem);
            int index = 0;
            while(index < freqs.size()) {
                ICAFSkipDetailItem tripItem = new ICAFSkipDetailItem();
                // Serial numbers start at 0: the first trip shows "0", the second "1".
                tripItem.setLeftDisplayStr(String.valueOf(index));
                ICAFSkipFreq freq = (ICAFSkipFreq) freqs.get(index);
                tripItem.setMiddleDisplayStr("" + freq.getSkip_count());
                tripItem.setRightDisplayStr(DurationFormatter.formatDuration(((ICAFSkipFreq) freqs.get(index)).getDuration(), true));
                // With 3 trips, indices 0 and 1 get 802 and index 2 gets 803, which closes the
                // group with the bottom corner; a single trip gets 803 directly after the title
                // row.
                int lastIndex = freqs.size() - 1;
                if(index == lastIndex) {
                    tripItem.setViewType(803);
                } else {
                    tripItem.setViewType(802);
                }

                items.add(tripItem);
                ++index;
            }

            ICAFSkipTripDetailAdapter adapter = new ICAFSkipTripDetailAdapter(this, items);
            recyclerView.setAdapter(adapter);
        }
    }
}
