package cn.galvilio.uikit.skip;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import color.ColorUtils;

import cn.galvilio.center.skip.entity.ICAFSkipGoal;
import cn.galvilio.center.skip.entity.ICAFSkipStatistics;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import app.util2.AppUtil;
import drawable.DrawableUtils;

/**
 * Card showing the goal progress ring with its remaining-count tip, and the streak-day count.
 */
public class ICMSkipActivityProgressLayout extends RelativeLayout {

    public ICMCycleProgressBar cycleProgressBar;
    public RelativeLayout cycleProgressLayout;

    public AppCompatImageView goalEditIcon;
    public ICMCommonTextView goalTitle;
    public ICMCommonTextView goalCurrent;
    public ICMCommonTextView goalValue;
    public ICMCommonTextView goalTips;

    public ICMCommonTextView streaksTitle;
    public ICMCommonTextView streaksDays;
    public ICMCommonTextView streaksDayValue;
    public ICMCommonTextView streaksTips;

    /**
     * Every constructor runs initViews right after super, so all view fields are set before any
     * setter can be called.
     */
    public ICMSkipActivityProgressLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }


    public void setData(Object obj) {
    }

    public void setContinuousDay(ICAFSkipStatistics statistics) {
        if(statistics == null){
            return;
        }
        // A null statistics object leaves the previously shown streak count in place.
        streaksDayValue.setText(String.valueOf(statistics.getContinuousDay()));
    }

    public void setGoalData(ICAFSkipGoal goal) {
        if(goal == null){
            return;
        }

        int current = 0;
        // Clamp progress to the goal so the label never goes past it and the ring stops at 100%.
        // For example, current 12 with goal 10 shows "10/10" and counts as complete.
        if(goal.getCurrent() > goal.getValue()){
            current = goal.getValue();
        }else {
            current = goal.getCurrent();
        }

        // 设置目标
        goalTitle.setText(AppUtil.getTranslatedString(goal.getMode() == 2
        ? R.string.skip_activity_monthly_goal : R.string.skip_activity_weekly_goal));

        goalCurrent.setText(String.valueOf(current));
        goalValue.setText("/"+goal.getValue());

        // Example: current 3, goal 4 gives 75.0. Float division keeps the fraction, where integer
        // division would give 0.
        float percent = ((float) current / goal.getValue()) * 100;
        cycleProgressBar.setProgressSync(percent);
        // The ring is hidden entirely while there is no progress.
        cycleProgressBar.setVisibility(percent <= 0 ? View.GONE : View.VISIBLE);

        // True once current reached or passed the goal, because of the clamp above.
        boolean complete = (current == goal.getValue());

        String string = "";
        if(complete){
            string = AppUtil.getTranslatedString(R.string.skip_activity_goal_complete);
        }else {
            int diff = goal.getValue() - current;
            String diffString = String.valueOf(diff);
            // The translated text carries an "xxxx" placeholder for the count left. Goal 10 with
            // current 7 puts "3" there. Text without the placeholder is shown unchanged.
            string = AppUtil.getTranslatedString(R.string.skip_activity_goal_workout_left);
            if (!TextUtils.isEmpty(string) && string.contains("xxxx")) {
                string = string.replace("xxxx", diffString);
            }
        }
        goalTips.setText(string);
        goalTips.setTextColor(complete ? DrawableUtils.getDefaultTextColor() : ColorUtils.getColor(R.color.grey_600));
        goalTips.setTypeface(complete ? 1 : 0);
    }

    /**
     * final because constructors call it, so a subclass override cannot run before its own fields
     * exist.
     */
    public final void initViews(Context context){
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_activity_progress_layout, this, true);
        cycleProgressBar = view.findViewById(R.id.cpb);// 进度条
        cycleProgressLayout = view.findViewById(R.id.rl_cycle_progress);

        // 目标
        goalEditIcon = view.findViewById(R.id.iv_skip_goal_edit);
        goalTitle = view.findViewById(R.id.tv_skip_goal);
        goalCurrent = view.findViewById(R.id.tv_skip_goal_current);
        goalValue = view.findViewById(R.id.tv_skip_goal_value);
        goalTips = view.findViewById(R.id.tv_skip_goal_tips);

        // 连续天数
        streaksTitle = view.findViewById(R.id.tv_skip_streaks);
        streaksDays = view.findViewById(R.id.tv_skip_streaks_days);
        streaksDayValue =view.findViewById(R.id.tv_skip_streaks_day_value);
        streaksTips = view.findViewById(R.id.tv_skip_streaks_tips);

        cycleProgressLayout.setBackground(DrawableUtils.createSolidDrawable(ColorUtils.getColor(R.color.icm_gray_f6f8)));
        goalEditIcon.setBackground(DrawableUtils.createRoundedDrawable(ColorUtils.getColor(R.color.grey_100), ViewUtils.dpToPx(4.0F)));

        streaksTitle.setText(AppUtil.getTranslatedString(R.string.skip_activity_streaks));
        streaksDays.setText(AppUtil.getTranslatedString(R.string.skip_activity_streaks_days));
        streaksTips.setText(AppUtil.getTranslatedString(R.string.skip_activity_streaks_get_started));

    }

    // 设置点击监听
    public void setViewsOnClickListener(OnClickListener onClickListener){
        // Only the edit icon receives the listener.
        DrawableUtils.setOnClickListenerSafe(onClickListener,goalEditIcon);
    }

    public ICMSkipActivityProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICMSkipActivityProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
