/*
 * Shows a child's height against a seven-value growth standard as labelled values and a coloured
 * bar with a ball marker. Construction inflates the layout, gathers seven label views, seven value
 * views and seven coloured bars, and sets their colours and translated texts. setData stores the
 * height record and the current unit, then calls updateAnalysis. updateAnalysis works out the age
 * in months from the measure time and the active user's birthday. It hides the whole layout when
 * the age is outside 0 to 228 months or when no seven-value standard exists for that sex and age.
 * Otherwise it fills in the standard values and moves the ball to the point on the bar where the
 * measured height falls.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;

import app.listeners.ClickDispatcher;
import app.log.XLogger;
import app.ruler.listeners.HeightAnalysisMeasureListener;
import app.ui.ruler.RulerHeightUtils;
import app.util.WeightUtils;
import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFHeightStandard;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import drawable.DrawableUtils;

import java.util.ArrayList;

public class ICMHeightAnalysisLayout extends RelativeLayout {
    public ICMCommonTextView titleView;
    public ICMCommonTextView sourceView;
    public AppCompatImageView genderImage;
    public ICMCommonTextView ageMonthView;
    public ICMCommonTextView ageMonthUnitView;
    public LinearLayoutCompat rangeLayout;
    /**
     * Ordered from -3 SD to +3 SD, so index i matches HEIGHT_RANGE_TEXTS[i]; sdValueViews below
     * follows the same order for the standard list.
     */
    public final ArrayList<ICMCommonTextView> sdTextViews = new ArrayList<>();
    public final ArrayList<ICMCommonTextView> sdValueViews = new ArrayList<>();
    /**
     * Passed to formatHeightPrecision; setData reloads it from the common centre before each
     * update.
     */
    public int unit = 1;
    public AppCompatImageView ballImage;
    /**
     * The seven colour bars, one per HEIGHT_RANGE_COLORS entry, from the lowest range to the
     * highest.
     */
    public View rangeOne;
    public View rangeTwo;
    public View rangeThree;
    public View rangeFour;
    public View rangeFive;
    public View rangeSix;
    public View rangeSeven;
    public float ballRadius = ViewUtils.dpToPx(5);
    /**
     * Width of the middle divider, which shifts the ball for ranges 3 to 5.
     */
    public float rangeLineWidth = ViewUtils.dpToPx(1);
    /**
     * Six range widths plus one rangeLineWidth equal 2 * rangeWidth, so the six ranges and the
     * divider span the whole bar. For example, with a 1080 px screen and dpToPx(93) = 279, this is
     * (1080 - 279) / 6, about 133.
     */
    public float rangeItemWidth = (ViewUtils.getScreenWidth() - (ViewUtils.dpToPx(30 + 30 + 16 + 16 + 1))) / 6;
    /**
     * Half the bar width, so 2 * rangeWidth is the full bar, and rangeWidth alone is its midpoint.
     */
    public float rangeWidth = (ViewUtils.getScreenWidth() - (ViewUtils.dpToPx(30 + 30 + 16 + 16))) / 2;
    public int themeColor;
    /**
     * The record last passed to setData; it stays null until a height record is set.
     */
    public ICAFHeight height;

    public ICMHeightAnalysisLayout(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_height_analysis_layout, this, true);

        titleView = view.findViewById(R.id.tv_height_analysis_title);
        sourceView = view.findViewById(R.id.tv_height_analysis_source);
        genderImage = view.findViewById(R.id.iv_height_analysis_gender);
        ageMonthView = view.findViewById(R.id.tv_height_analysis_age_month);
        ageMonthUnitView = view.findViewById(R.id.tv_height_analysis_age_month_unit);
        rangeLayout = view.findViewById(R.id.ll_range);
        ballImage = view.findViewById(R.id.iv_ball);
        // Clearing first keeps exactly seven entries in each list, matching the seven standard
        // values and colours.
        sdTextViews.clear();
        sdTextViews.add(view.findViewById(R.id.tv_n_3sd));
        sdTextViews.add(view.findViewById(R.id.tv_n_2sd));
        sdTextViews.add(view.findViewById(R.id.tv_n_1sd));
        sdTextViews.add(view.findViewById(R.id.tv_0sd));
        sdTextViews.add(view.findViewById(R.id.tv_1sd));
        sdTextViews.add(view.findViewById(R.id.tv_2sd));
        sdTextViews.add(view.findViewById(R.id.tv_3sd));
        sdValueViews.clear();
        sdValueViews.add(view.findViewById(R.id.tv_n_3sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_n_2sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_n_1sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_0sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_1sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_2sd_value));
        sdValueViews.add(view.findViewById(R.id.tv_3sd_value));
        rangeOne = view.findViewById(R.id.v_range_one);
        rangeTwo = view.findViewById(R.id.v_range_two);
        rangeThree = view.findViewById(R.id.v_range_three);
        rangeFour = view.findViewById(R.id.v_range_four);
        rangeFive = view.findViewById(R.id.v_range_five);
        rangeSix = view.findViewById(R.id.v_range_six);
        rangeSeven = view.findViewById(R.id.v_range_seven);
        // Clicks anywhere on the root are routed through a ClickDispatcher bound to this layout.
        view.findViewById(R.id.rl_root).setOnClickListener(new ClickDispatcher(this, 22));

        themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();

        // Only the end bars get side-rounded drawables, so the bar as a whole has rounded ends,
        // while the inner bars are plain colours.
        rangeOne.setBackground(DrawableUtils.createSideRoundedDrawable(RulerHeightUtils.HEIGHT_RANGE_COLORS[0], 4, true));
        rangeTwo.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[1]);
        rangeThree.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[2]);
        rangeFour.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[3]);
        rangeFive.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[4]);
        rangeSix.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[5]);
        rangeSeven.setBackground(DrawableUtils.createSideRoundedDrawable(RulerHeightUtils.HEIGHT_RANGE_COLORS[6], 4, false));

        titleView.setText(AppUtil.getTranslatedString(R.string.ruler_height_height_analysis));
        sourceView.setText(AppUtil.getTranslatedString(R.string.ruler_height_height_analysis_source));
        ageMonthUnitView.setText(AppUtil.getTranslatedString(R.string.ruler_height_height_analysis_year_month));
        // Reads HEIGHT_RANGE_TEXTS by the same index, so that array needs at least seven entries.
        for (int i = 0; i < sdTextViews.size(); i++) {
            ICMCommonTextView s = sdTextViews.get(i);
            s.setText(AppUtil.getTranslatedString(RulerHeightUtils.HEIGHT_RANGE_TEXTS[i]));
        }
        // Attached to rangeLayout's tree observer, so HeightAnalysisMeasureListener runs with this
        // layout on global layout passes.
        rangeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HeightAnalysisMeasureListener(this));
    }

    /**
     * Gets its result in three steps: find the age in months, look up the standard for that sex
     * and age, then place the ball on the bar by interpolating between two standard values.
     */
    public final void updateAnalysis() {
        ICAFUser activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        // Recomputes all four sizes with the same formulas as the field initialisers whenever
        // ballRadius is not positive.
        if (ballRadius <= 0) {
            ballRadius = ViewUtils.dpToPx(5);
            rangeLineWidth = ViewUtils.dpToPx(1);
            rangeItemWidth = (ViewUtils.getScreenWidth() - (ViewUtils.dpToPx(30 + 30 + 16 + 16 + 1))) / 6;
            rangeWidth = (ViewUtils.getScreenWidth() - (ViewUtils.dpToPx(30 + 30 + 16 + 16))) / 2;
        }
        XLogger.logVerbose("RULER_HEIGHT", "ICMHeightAnalysisLayout", "BALL_RADIO:" + ballRadius + " RANGE_MIDDLE:" + rangeLineWidth + " RANGE_ITEM:" + rangeItemWidth);

        long distance = 0;
        // The default of -1 means the layout is hidden unless a height with a positive distance
        // and an active user are both present.
        int ageInMonth = -1;
        if (height != null && activeUser != null && height.getDistance() > 0) {
            distance = height.getDistance();
            String birthday = activeUser.getBirthday();
            long measureTime = height.getMeasure_time();
            ageInMonth = WeightUtils.monthsBetween(measureTime, birthday);
        }
        // 19 * 12 = 228, so ages from 0 to 228 months inclusive are shown.
        if (ageInMonth < 0 || ageInMonth > 19 * 12) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // activeUser cannot be null here, because the age only becomes non-negative inside the
        // branch that checks it.
        int sexUser = activeUser.getSex();
        genderImage.setImageResource(sexUser == 2 ? R.drawable.img_icon_female : R.drawable.img_icon_male);
        DrawableUtils.setImageTint(themeColor, genderImage);
        ageMonthView.setText(RulerHeightUtils.formatHeight(ageInMonth));

        ICAFCommonlyCenter center = ICAFCommonlyCenter.getInstance();
        // Standards are keyed by age in whole months, within a map chosen by sex.
        ICAFHeightStandard standard = (ICAFHeightStandard) center.getHashMapHeightStandardBySex(sexUser).get(ageInMonth);
        // Without a seven-value standard the layout is hidden, so no stale values or ball show.
        if (standard == null || standard.getList() == null || standard.getList().size() != 7) {
            setVisibility(GONE);
            return;
        }

        for (int i = 0; i < sdValueViews.size(); i++) {
            ICMCommonTextView s = sdValueViews.get(i);
            // Scales the standard by 100 and rounds, e.g. 110.456 becomes 11046. This matches
            // the scale of getDistance(), which is divided by 100 below.
            int hei = (int) Math.round(standard.getList().get(i) * 100);
            s.setText(WeightUtils.formatHeightPrecision(unit, hei));
        }

        if (standard.getList() == null || standard.getList().size() != 7) {
            return;
        }
        // Undoes the scale of 100, so a distance of 11046 gives 110.46, the same scale as the
        // standard values.
        double heightCm = distance / 100.0;
        int ballPosition = 0;
        float ballOffset = 0;
        // Besides the three sentinels, the result is used as an index with list[rangeIndex + 1]
        // also read, so it must be 0 to 5.
        int rangeIndex = RulerHeightUtils.indexOfRange(heightCm, standard.getList());
        if (rangeIndex == RulerHeightUtils.BELOW_RANGE) {
            // Below the lowest value, the ball sits at the left end in the first colour.
            ballOffset = 0;
            ballPosition = 0;
        } else if (rangeIndex == RulerHeightUtils.ABOVE_RANGE) {
            // Above the highest value, the ball sits at the right end in the last colour, index 6.
            ballOffset = rangeWidth * 2 - 2 * ballRadius;
            ballPosition = RulerHeightUtils.HEIGHT_RANGE_COLORS.length - 1;
        } else if (rangeIndex == RulerHeightUtils.ON_BOUNDARY) {
            // On the boundary, the ball is centred at the bar midpoint in the middle colour.
            ballOffset = rangeWidth - ballRadius;
            ballPosition = 3;
        } else {
            double preHei = standard.getList().get(rangeIndex);
            double nextHei = standard.getList().get(rangeIndex + 1);
            // Linear position within one range; for example, preHei 100, nextHei 104 and heightCm
            // 101 give 0.25 * 133 = 33.25.
            float offsetInRange = (float) ((heightCm - preHei) / (nextHei - preHei) * rangeItemWidth);
            if (rangeIndex > 2) {
                // ranges above the middle divider lie one colour slot further on
                ballOffset = rangeIndex * rangeItemWidth + rangeLineWidth + offsetInRange - ballRadius;
                ballPosition = rangeIndex + 1;
            } else {
                // Subtracting the radius centres the ball on the point; for example, rangeIndex 1
                // gives 133 + 33.25 - 15 = 151.25.
                ballOffset = rangeIndex * rangeItemWidth + offsetInRange - ballRadius;
                ballPosition = rangeIndex;
            }
        }
        // Clamps the ball so it stays within the bar, since a height just above a range start can
        // give a negative offset once the radius is subtracted.
        if (ballOffset < 0) {
            ballOffset = 0;
        }
        if (ballOffset > rangeWidth * 2 - 2 * ballRadius) {
            ballOffset = rangeWidth * 2 - 2 * ballRadius;
        }

        // The ball takes the colour of the bar segment it falls on.
        Drawable build = DrawableUtils.createStrokeCircleDrawable(Color.WHITE, ViewUtils.dpToPx(3), RulerHeightUtils.HEIGHT_RANGE_COLORS[ballPosition], ViewUtils.dpToPx(5));
        ballImage.setImageDrawable(build);
        // Moves the ball horizontally to the computed offset.
        ColorUtils.setViewOffsetX(ballOffset, ballImage);
    }


    /**
     * Anything that is not an ICAFHeight clears the stored height, which makes updateAnalysis hide
     * the layout.
     */
    public void setData(Object value) {
        if (value != null && value instanceof ICAFHeight) {
            height = (ICAFHeight) value;
        } else {
            height = null;
        }

        unit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        updateAnalysis();
    }


    /**
     * Each constructor runs initView, so the child views and lists are ready before setData is
     * called.
     */
    public ICMHeightAnalysisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMHeightAnalysisLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
