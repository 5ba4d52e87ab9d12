/*
 * Builds the best-records screen from the account's ICAFSkipStatistics. The totals go to
 * statisticsLayout, and up to three rows, one per best session that exists, go to a RecyclerView
 * through ICAFSkipDetailAdapter. addBest gathers the rows into items, each row then gets a view
 * type from its position, and the list is handed to a new adapter whose click listener is built
 * around this activity.
 */
package cn.galvilio.ui.skip.statistics;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.SwitchListener;
import app.util.WeightUtils;

import app.util2.AppUtil;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipStatistics;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.history.ICAFSkipDetailAdapter;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.skip.ICMSkipActivityStatisticsLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

import format.DurationFormatter;

/**
 * Best records (most jumps, longest, most burnt) and totals of the account's sessions.
 */
@Route(path = "/ic_common/page/device_rope_best_statistics")
public class ICAFSkipBestStatisticsActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ICMSkipActivityStatisticsLayout statisticsLayout;
    public RecyclerView recyclerView;
    /** The best-record rows; a tap on row n opens the session of items.get(n). */
    public final ArrayList<BaseListItem> items = new ArrayList<>();

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_skip_best_statistics;
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        statisticsLayout = findViewById(R.id.v_skip_statistics_layout);
        recyclerView = findViewById(R.id.rv_skip_best);
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        ICAFSkipStatistics statistics = ICAFCommonlyCenter.getInstance().getSkipStatistics();
        // statisticsLayout gets the value even when it is null; only the rows are skipped in that
        // case.
        statisticsLayout.setData(statistics);
        // Clearing first keeps a second initData from adding duplicate rows.
        items.clear();
        if (statistics != null) {
            addBest(R.drawable.ic_skip_detail_max_jumps, R.string.skip_activity_statistics_jumps, statistics.getSkipBestJump(), 0);
            addBest(R.drawable.ic_skip_detail_time, R.string.skip_activity_statistics_duration, statistics.getSkipBestDuration(), 1);
            addBest(R.drawable.ic_skip_detail_kcal, R.string.skip_activity_statistics_burned, statistics.getSkipBestBurn(), 2);
        }
        // Corner styles follow the row's place: a single row, or top, middle rows and bottom.
        for (int i = 0; i < items.size(); i++) {
            // With 3 rows the types are 801, 802, 803; with 2 rows 801, 803; with 1 row 804; with
            // no rows the loop does nothing.
            items.get(i).setViewType(items.size() == 1 ? 804 : i == 0 ? 801 : i == items.size() - 1 ? 803 : 802);
        }
        // Each initData sets a new adapter over the same items list.
        ICAFSkipDetailAdapter adapter = new ICAFSkipDetailAdapter(this, items);
        adapter.itemClickListener = new SwitchListener(this, 16);
        recyclerView.setAdapter(adapter);
    }

    /** One row per best record that exists: kind 0 most jumps, 1 longest, 2 most burnt. */
    public final void addBest(int iconResId, int nameResId, ICAFSkip skip, int kind) {
        // A missing best adds no row, so the later rows move up and take their view type from the
        // new position.
        if (skip == null) {
            return;
        }
        ICAFSkipDetailItem item = new ICAFSkipDetailItem(iconResId, AppUtil.getTranslatedString(nameResId));
        // Kind 0 shows the jump count, kind 1 the duration through DurationFormatter, and any
        // other kind the calories; only the calorie row gets a unit.
        if (kind == 0) {
            item.setValue(String.valueOf(skip.getSkip_count()));
        } else if (kind == 1) {
            item.setValue(DurationFormatter.formatDuration(skip.getTime(), true));
        } else {
            item.setValue(String.valueOf(skip.getCalories_burned()));
            item.setUnit(AppUtil.getTranslatedString(R.string.unit_kcal));
        }
        // The row title is the session's measure_time formatted as a date by WeightUtils.
        item.setTitle(WeightUtils.formatDate(skip.getMeasure_time()));
        item.setShowTitle(true);
        item.setHasArrow(true);
        // Keeping the session on the row is what lets the tap handler open it.
        item.setIcafSkip(skip);
        items.add(item);
    }

    @Override
    public final void refreshTexts() {
        // The title uses the same string as the more tab's best-records row.
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.common_best));
    }
}
