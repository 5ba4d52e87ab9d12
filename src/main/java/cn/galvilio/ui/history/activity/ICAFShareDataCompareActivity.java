/*
 * Builds a shareable comparison of two weight records passed as the extras left_weight and
 * right_weight. It shows the active user's name and avatar, the elapsed time between the records
 * in the largest nonzero unit, each record's date and year, and body index comparison rows.
 * initView only finds views and pads for the status bar, while onAttachedToWindow fills
 * everything, so both extras must be present by then. After filling, an ActionRunnable is queued
 * on the main thread, and any activity result closes the page.
 */
package cn.galvilio.ui.history.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.body.BodyIndexCalculator;
import app.body.ViewItem;

import app.weight2.WeightState;

import image.ImageLoader;

import app.util2.AppUtil;

import calnorix.ActionRunnable;

import app.util.WeightUtils;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.adapter.ICAFDataCompareAdapter;
import cn.galvilio.ui.utils.image.imageloader.ImageShapes;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/ic_common/page/device_scale_weight_share_compare")
public class ICAFShareDataCompareActivity extends ICActivity {
    public TextView usernameView;
    public TextView timeView;
    public ImageView avatarView;
    public NestedScrollView scrollView;
    public LinearLayout shareLayout;
    public TextView daysView;
    public TextView daysUnitView;
    public TextView leftDateView;
    public TextView leftYearView;
    public TextView rightDateView;
    public TextView rightYearView;
    public RecyclerView compareList;
    public ICMCommonTextView measuredDataView;
    public ICMCommonTextView appNameView;
    public ICMCommonTextView sloganView;
    public ICAFWeight leftWeight;
    public ICAFWeight rightWeight;
    public ArrayList compareItems;

    @Override
    public final void initView() {
        setContentView(R.layout.icm_activity_share_data_compare);
        usernameView = findViewById(R.id.tv_username);
        timeView = findViewById(R.id.tv_time);
        avatarView = findViewById(R.id.iv_user);
        shareLayout = findViewById(R.id.ll_share_data_compare);
        scrollView = findViewById(R.id.nsv_share_data_compare);
        ICMTitleBar titleBar = findViewById(R.id.title_bar);
        daysView = findViewById(R.id.tv_days);
        daysUnitView = findViewById(R.id.tv_days_unit);
        leftDateView = findViewById(R.id.tv_date_left);
        leftYearView = findViewById(R.id.tv_year_left);
        rightDateView = findViewById(R.id.tv_date_right);
        rightYearView = findViewById(R.id.tv_year_right);
        compareList = findViewById(R.id.rv_compare);
        measuredDataView = findViewById(R.id.tv_measured_data);
        appNameView = findViewById(R.id.tv_app_name);
        sloganView = findViewById(R.id.tv_share_slogan);
        // Top padding equal to the status bar height
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and then the top
        // padding is 0.
        shareLayout.setPadding(0, identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0, 0, 0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the page on any returned result, whatever the request or result code.
        finish();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both extras are required. A missing one is null, and the measure time reads below then
        // fail.
        leftWeight = (ICAFWeight) getIntent().getSerializableExtra("left_weight");
        rightWeight = (ICAFWeight) getIntent().getSerializableExtra("right_weight");
        usernameView.setText(ICAFCommonlyCenter.getInstance().getUserActive().getNickname());
        timeView.setVisibility(View.GONE);

        //Loading Avatars
        ImageLoader.load(this, ICAFCommonlyCenter.getInstance().getUserActive().getAvatar(), avatarView, ImageShapes.CIRCLE);
        // Each measure time is divided by 60 before subtracting, which drops remainders, and hours
        // and days then come from integer division. For times 0 and 90000, minuteDiff is 1500,
        // hourDiff is 25 and dayDiff is 1, so the page shows "1" with the day label. When under a
        // day, it shows hours if nonzero, otherwise minutes, which can be 0. A right time earlier
        // than the left gives negative values, truncated toward zero.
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
        // A new list, so changes made through this state do not alter the list the center
        // returned.
        leftState.history = new ArrayList<>(ICAFCommonlyCenter.getInstance().getScaleBodyIndexSort());
        leftState.state = WeightUtils.getWeightUnitPrecision(leftState.weight, leftState.maxValue);

        // The right side is filled field by field like the left, but from the right record.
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
        // Only ViewItem rows are kept; any other BaseListItem kind in the comparison is dropped.
        for (BaseListItem item : BodyIndexCalculator.getInstance().buildComparison(leftState, rightState).items)
            if (item instanceof ViewItem)
                compareItems.add((ViewItem) item);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.div_weight_history_record_line));
        compareList.addItemDecoration(dividerItemDecoration);

        ICAFDataCompareAdapter adapter = new ICAFDataCompareAdapter();
        adapter.items = compareItems;
        compareList.setAdapter(adapter);
        measuredDataView.setText(AppUtil.getTranslatedString(R.string.scale_history_share_measured_data));
        // Uses the resource-id overload, so the app name comes straight from resources rather than
        // through getTranslatedString.
        appNameView.setText(cn.galvilio.fitdayspro.silvergear.R.string.app_name);
        sloganView.setText(AppUtil.getTranslatedString(R.string.scale_history_share_slogan));
        // Posted rather than run directly, so it runs only after this method and the current
        // main-thread message finish, with every view already filled.
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(this, 1));
    }
}
