/*
 * Shows two weight records side by side, taken from the extras left_weight and right_weight. It
 * shows the elapsed time between them in the largest nonzero unit, each record's date and year,
 * and body index comparison rows. initView only binds views and the reselect click handler, while
 * onAttachedToWindow reads the extras and fills everything, so they must be set before attachment.
 * The title bar gets a share icon, and its actions go to a WeightCompareTitleListener built on
 * this activity.
 */
package cn.galvilio.ui.history.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.body.BodyIndexCalculator;
import app.body.ViewItem;

import app.weight2.WeightState;

import app.history.WeightCompareTitleListener;

import color.ColorUtils;

import app.listeners.ViewClickHandler;

import app.util2.AppUtil;

import app.util.WeightUtils;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.adapter.ICAFDataCompareAdapter;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/ic_common/page/device_scale_weight_data_compare")
public class ICAFWeightDataCompareActivity extends ICActivity {
    public ICMTitleBar titleBar;
    public TextView daysView;
    public TextView daysUnitView;
    public TextView leftDateView;
    public TextView leftYearView;
    public TextView rightDateView;
    public TextView rightYearView;
    public RecyclerView compareList;
    public ICMTextButton reselectButton;
    public ICAFWeight leftWeight;
    public ICAFWeight rightWeight;
    public ArrayList compareItems;

    @Override
    public final void initView() {
        setContentView(R.layout.icm_activity_data_compare);
        titleBar = findViewById(R.id.title_bar);
        daysView = findViewById(R.id.tv_days);
        daysUnitView = findViewById(R.id.tv_days_unit);
        leftDateView = findViewById(R.id.tv_date_left);
        leftYearView = findViewById(R.id.tv_year_left);
        rightDateView = findViewById(R.id.tv_date_right);
        rightYearView = findViewById(R.id.tv_year_right);
        compareList = findViewById(R.id.rv_compare);
        reselectButton = findViewById(R.id.v_reselect);
        reselectButton.setOnClickListener(new ViewClickHandler(this, 5));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both extras are required. A missing one is null, and the measure time reads below fail.
        leftWeight = (ICAFWeight) getIntent().getSerializableExtra("left_weight");
        rightWeight = (ICAFWeight) getIntent().getSerializableExtra("right_weight");
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_weight_card_compared));
        titleBar.setLeftIconVisibility(true);
        titleBar.leftTextView.setTextColor(ColorUtils.getColor(R.color.icm_text_black_3a41));
        titleBar.setRightIconResource(R.drawable.ic_share);
        titleBar.setTitleBarListener(new WeightCompareTitleListener(this));
        // Times are divided by 60 before subtracting, then hours and days come from integer
        // division, and the largest nonzero unit is shown. For times 0 and 5400, minuteDiff is 90,
        // hourDiff is 1 and dayDiff is 0, so the page shows "1" with the hour label. Equal times
        // show 0 minutes, and a right time earlier than the left gives negative values, truncated
        // toward zero.
        int minuteDiff = (int) (rightWeight.getMeasure_time() / 60L -
                leftWeight.getMeasure_time() / 60L);
        int hourDiff = minuteDiff / 60;
        int dayDiff = hourDiff / 24;
        if (dayDiff != 0) {
            daysView.setText(String.valueOf(dayDiff));
            daysUnitView.setText(AppUtil.getTranslatedString(R.string.scale_history_compared_day));
        } else if (hourDiff != 0) {
            daysView.setText(String.valueOf(hourDiff));
            daysUnitView.setText(AppUtil.getTranslatedString(R.string.scale_history_compared_hour));
        } else {
            daysView.setText(String.valueOf(minuteDiff));
            daysUnitView.setText(AppUtil.getTranslatedString(R.string.scale_history_compared_minute));
        }
        leftDateView.setText(WeightUtils.formatDateTimeShort(leftWeight.getMeasure_time()));
        leftYearView.setText(WeightUtils.formatYear(leftWeight.getMeasure_time()));
        rightDateView.setText(WeightUtils.formatDateTimeShort(rightWeight.getMeasure_time()));
        rightYearView.setText(WeightUtils.formatYear(rightWeight.getMeasure_time()));
        this.compareItems = new ArrayList();
        WeightState leftState = new WeightState();
        leftState.context = getContext();
        // ready is true only when the language setting is exactly "zh_hans".
        leftState.ready = "zh_hans".equals(ICAFCommonlyCenter.getInstance().getLanguage());
        leftState.weight = leftWeight;
        leftState.composition = leftWeight.getIcafComposition();
        // The active user is looked up but not stored
        ICAFCommonlyCenter.getInstance().getUserActive();
        leftState.scrollCount = 1;
        leftState.pointCount = 7;
        leftState.valueMap = new HashMap<>();
        // maxValue receives the weight unit setting, and state gets the precision WeightUtils
        // derives from this weight and that unit.
        leftState.maxValue = ICAFCommonlyCenter.getInstance().getUnitWeight();
        // A new list, so changes made through this state leave the list the center returned
        // untouched.
        leftState.history = new ArrayList<>(ICAFCommonlyCenter.getInstance().getScaleBodyIndexSort());
        leftState.state = WeightUtils.getWeightUnitPrecision(leftState.weight, leftState.maxValue);

        // Built exactly like the left state, but from the right record.
        WeightState rightState = new WeightState();
        rightState.context = getContext();
        rightState.ready = "zh_hans".equals(ICAFCommonlyCenter.getInstance().getLanguage());
        rightState.weight = rightWeight;
        rightState.composition = rightWeight.getIcafComposition();
        ICAFCommonlyCenter.getInstance().getUserActive();
        rightState.scrollCount = 1;
        rightState.pointCount = 7;
        rightState.valueMap = new HashMap<>();
        rightState.maxValue = ICAFCommonlyCenter.getInstance().getUnitWeight();
        rightState.history = new ArrayList<>(ICAFCommonlyCenter.getInstance().getScaleBodyIndexSort());
        rightState.state = WeightUtils.getWeightUnitPrecision(rightState.weight, rightState.maxValue);

        // prepare runs on the left state before the comparison is built from both states.
        BodyIndexCalculator.getInstance().prepare(leftState);
        // Only ViewItem rows reach the adapter; other BaseListItem kinds from the comparison are
        // dropped.
        for (BaseListItem item : BodyIndexCalculator.getInstance().buildComparison(leftState, rightState).items)
            if (item instanceof ViewItem)
                compareItems.add((ViewItem) item);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.div_weight_history_record_line));
        compareList.addItemDecoration(dividerItemDecoration);

        ICAFDataCompareAdapter adapter = new ICAFDataCompareAdapter();
        adapter.items = compareItems;
        compareList.setAdapter(adapter);

        // The reselect label is set on every attach, after the rows are in place.
        reselectButton.setText(AppUtil.getTranslatedString(R.string.common_re_select));
    }
}
