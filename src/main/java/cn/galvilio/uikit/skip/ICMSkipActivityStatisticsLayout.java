package cn.galvilio.uikit.skip;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import color.ColorUtils;

import cn.galvilio.center.skip.entity.ICAFSkipStatistics;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;

import app.util.WeightUtils;
import app.util2.AppUtil;

import drawable.DrawableUtils;

import format.DurationFormatter;

/**
 * Tabbed card switching jumps, duration and calories between the most recent session, personal
 * bests and all-time totals.
 */
public class ICMSkipActivityStatisticsLayout extends RelativeLayout {

    /**
     * Tab ids. selectedTab always holds one of these.
     */
    public final static int kStatisticsRecent = 601;
    public final static int kStatisticsBest = 602;
    public final static int kStatisticsTotal = 603;

    public ICMTextButton recentButton;
    public ICMTextButton bestButton;
    public ICMTextButton totalButton;
    public View divider1;
    public View divider2;

    public ICMCommonTextView jumpTitle;
    public ICMCommonTextView jumpValue;
    public ICMCommonTextView jumpUnit;

    public ICMCommonTextView durationTitle;
    public ICMCommonTextView durationValue;

    public ICMCommonTextView burnTitle;
    public ICMCommonTextView burnValue;
    public ICMCommonTextView burnUnitM;
    public ICMCommonTextView burnUnit;

    public RelativeLayout allDataLayout;
    public ICMCommonTextView optionText;

    public ICMCommonTextView recentTime;

    public int selectedTab = kStatisticsRecent;

    public ICAFSkipStatistics statistics;

    /**
     * Field initializers run before the constructor body, so these colors are ready when initViews
     * calls updateTabs.
     */
    public final int normalBgColor = ColorUtils.getColor(R.color.icm_gray_f6f8);

    public final int selectedTextColor = DrawableUtils.getDefaultTextColor();
    public final int normalTextColor = ColorUtils.getColor(R.color.grey_700);

    public ICMSkipActivityStatisticsLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_activity_statistics_layout, this, true);
        recentButton = view.findViewById(R.id.bt_statistics_recent);
        bestButton = view.findViewById(R.id.bt_statistics_best);
        totalButton = view.findViewById(R.id.bt_statistics_total);
        divider1 = view.findViewById(R.id.v_one_two);
        divider2 = view.findViewById(R.id.v_two_three);

        jumpTitle = view.findViewById(R.id.tv_statistics_jump_title);
        jumpValue = view.findViewById(R.id.tv_statistics_jump_value);
        jumpUnit = view.findViewById(R.id.tv_statistics_jump_unit_m);
        durationTitle = view.findViewById(R.id.tv_statistics_duration_title);
        durationValue = view.findViewById(R.id.tv_statistics_duration_value);
        burnTitle = view.findViewById(R.id.tv_statistics_burn_title);
        burnValue = view.findViewById(R.id.tv_statistics_burn_value);
        burnUnitM = view.findViewById(R.id.tv_statistics_burn_unit_m);
        burnUnit = view.findViewById(R.id.tv_statistics_burn_unit);

        allDataLayout = view.findViewById(R.id.rl_statistics_all_data);
        recentTime = view.findViewById(R.id.tv_statistics_recent_time);
        optionText = view.findViewById(R.id.tv_statistics_option);

        // Tapping the tab that is already selected does nothing, which avoids a redundant restyle
        // and refresh.
        recentButton.setOnClickListener(v -> {
            if(selectedTab == kStatisticsRecent){
                return;
            }
            selectedTab = kStatisticsRecent;
            updateTabs();
            updateViews();
        });
        bestButton.setOnClickListener(v -> {
            if(selectedTab == kStatisticsBest){
                return;
            }
            selectedTab = kStatisticsBest;
            updateTabs();
            updateViews();
        });
        totalButton.setOnClickListener(v -> {
            if(selectedTab == kStatisticsTotal){
                return;
            }
            selectedTab = kStatisticsTotal;
            updateTabs();
            updateViews();
        });

        // Setting a listener makes the area clickable, so taps on it are consumed here rather than
        // reaching the parent.
        allDataLayout.setOnClickListener(view1 -> {
        });

        // Only tab styling is applied here. Values keep their layout defaults until setData
        // supplies statistics.
        updateTabs();

        // 设置文本
        jumpTitle.setText(AppUtil.getTranslatedString(R.string.skip_activity_statistics_jumps));
        durationTitle.setText(AppUtil.getTranslatedString(R.string.skip_activity_statistics_duration));
        burnTitle.setText(AppUtil.getTranslatedString(R.string.skip_activity_statistics_burned));

        jumpUnit.setText(AppUtil.getTranslatedString(R.string.skip_activity_statistics_million_short));
        burnUnitM.setText(AppUtil.getTranslatedString(R.string.skip_activity_statistics_million_short));
        burnUnit.setText("kcal");

        recentButton.setText(AppUtil.getTranslatedString(R.string.common_recent));
        bestButton.setText(AppUtil.getTranslatedString(R.string.common_best));
        totalButton.setText(AppUtil.getTranslatedString(R.string.common_total));

    }


    // 刷新显示
    public final void updateViews(){
        // Reset on every refresh so a tab switch never leaves the previous tab's bottom row
        // showing. Only the branches below turn it back on.
        allDataLayout.setVisibility(INVISIBLE);
        recentTime.setVisibility(INVISIBLE);

        // Values stay 0 when statistics are missing or the selected record is null.
        int jumpValue = 0;
        int durationValue = 0;
        int burnValue = 0;
        if(statistics != null){
            if(selectedTab == kStatisticsRecent){
                if(statistics.getSkipLast() != null){
                    jumpValue = statistics.getSkipLast().getSkip_count();
                    durationValue = statistics.getSkipLast().getTime();
                    // The int cast drops any fraction, so 12.9 shows as 12.
                    burnValue = (int) statistics.getSkipLast().getCalories_burned();

                    // 显示底部布局
                    allDataLayout.setVisibility(VISIBLE);
                    recentTime.setVisibility(VISIBLE);
                    recentTime.setText(WeightUtils.formatDateTime(statistics.getSkipLast().getMeasure_time()));
                    optionText.setText(AppUtil.getTranslatedString(R.string.scale_trend_all_data));

                }

            }else if(selectedTab == kStatisticsBest){
                // Each best metric comes from its own record, so the three values may belong to
                // different sessions.
                if(statistics.getSkipBestJump() != null){
                    jumpValue = statistics.getSkipBestJump().getSkip_count();
                }
                if(statistics.getSkipBestDuration() != null){
                    durationValue = statistics.getSkipBestDuration().getTime();
                }
                if(statistics.getSkipBestBurn() != null){
                    burnValue = (int) statistics.getSkipBestBurn().getCalories_burned();
                }

                // 显示底部布局
                if(statistics.getSkipBestJump() != null){
                    allDataLayout.setVisibility(VISIBLE);
                    optionText.setText(AppUtil.getTranslatedString(R.string.common_detail));
                }
            }else if(selectedTab == kStatisticsTotal){
                // The totals tab never shows the bottom row.
                jumpValue = statistics.getnTotalJumps();
                durationValue = statistics.getnTotalDuration();
                burnValue = statistics.getnTotalBurn();
            }
        }

        this.jumpValue.setText(DurationFormatter.formatNumber(jumpValue));

        // The million-unit label appears only above 999,999.
        jumpUnit.setVisibility(jumpValue > 999_999 ? VISIBLE : GONE);
        this.durationValue.setText(DurationFormatter.formatDuration(durationValue, false));
        // Format before the next lines reuse burnValue as a visibility constant. Moving this below
        // would format GONE or VISIBLE instead of the calories.
        String burnValueString = DurationFormatter.formatNumber(burnValue);
        burnUnitM.setVisibility(burnValue > 999_999 ? VISIBLE : GONE);
        burnValue = burnValue <= 0 ? GONE : VISIBLE;
        // "kcal" is hidden when nothing was burned.
        burnUnit.setVisibility(burnValue);

        this.burnValue.setText(burnValueString);
        // Shrink the text as the formatted string grows: 6 or more characters uses 18, 5 uses 22,
        // and anything shorter uses 24.
        if(!TextUtils.isEmpty(burnValueString)){
            int length = burnValueString.length();
            if (length >= 6) {
                this.burnValue.setTextSize(18);
            } else if (length >= 5) {
                this.burnValue.setTextSize(22);
            } else {
                this.burnValue.setTextSize(24);
            }
        }

    }

    public final void updateTabs(){
        // The selected tab is white and the others gray. The pressed state matches, so tapping
        // causes no color flash.
        recentButton.setBgColor(selectedTab == kStatisticsRecent ? Color.WHITE : normalBgColor);
        recentButton.setBgColorPress(selectedTab == kStatisticsRecent ? Color.WHITE : normalBgColor);
        bestButton.setBgColor(selectedTab == kStatisticsBest ? Color.WHITE : normalBgColor);
        bestButton.setBgColorPress(selectedTab == kStatisticsBest ? Color.WHITE : normalBgColor);
        totalButton.setBgColor(selectedTab == kStatisticsTotal ? Color.WHITE : normalBgColor);
        totalButton.setBgColorPress(selectedTab == kStatisticsTotal ? Color.WHITE : normalBgColor);

        recentButton.setButtonTextColor(selectedTab == kStatisticsRecent ? selectedTextColor : normalTextColor);
        bestButton.setButtonTextColor(selectedTab == kStatisticsBest ? selectedTextColor : normalTextColor);
        totalButton.setButtonTextColor(selectedTab == kStatisticsTotal ? selectedTextColor : normalTextColor);
        recentButton.setTextColorPress(selectedTab == kStatisticsRecent ? selectedTextColor : normalTextColor);
        bestButton.setTextColorPress(selectedTab == kStatisticsBest ? selectedTextColor : normalTextColor);
        totalButton.setTextColorPress(selectedTab == kStatisticsTotal ? selectedTextColor : normalTextColor);

        String semibold = ColorUtils.getFontString(R.string.gravity_bold);
        String normal = ColorUtils.getFontString(R.string.gravity_normal);

        recentButton.setFont(selectedTab == kStatisticsRecent ? semibold : normal);
        bestButton.setFont(selectedTab == kStatisticsBest ? semibold : normal);
        totalButton.setFont(selectedTab == kStatisticsTotal ? semibold : normal);


        // divider1 sits between recent and best, and divider2 between best and total. Each shows
        // only when neither of its neighbouring tabs is selected, so both are hidden while best is
        // selected.
        divider1.setVisibility(selectedTab == kStatisticsTotal ? VISIBLE : INVISIBLE);
        divider2.setVisibility(selectedTab == kStatisticsRecent ? VISIBLE : INVISIBLE);
    }


    /**
     * 传入 ICAFSkipStatistics 数据
     */
    public void setData(Object obj) {
        // Null or other types are ignored, keeping the previous data and display.
        if(obj != null && obj instanceof ICAFSkipStatistics){
            this.statistics = (ICAFSkipStatistics) obj;
            updateViews();
        }
    }

    public ICMSkipActivityStatisticsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICMSkipActivityStatisticsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

}
