/*
 * Shows one height reading and, for a child, where it falls among seven per-sex standard values
 * for the child's age in months. setData stores the reading, reads the height unit from the shared
 * center and calls updateView. updateView fills the value, age and standard labels, then places a
 * coloured ball over a bar of seven coloured bands. initView builds the view once and registers a
 * ShareHeightMeasureListener on the band row's view tree. The bar geometry fields come from the
 * screen width at construction, and updateView relies on them matching the drawn bar.
 */
package cn.galvilio.uikit.rulser_height;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;
import drawable.DrawableUtils;
import app.ui.ruler.RulerHeightUtils;
import app.util.WeightUtils;
import app.util2.AppUtil;
import app.ruler.listeners.ShareHeightMeasureListener;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFHeightStandard;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.ArrayList;
import java.util.HashMap;
import app.log.XLogger;

public class ICMHeightShareAnalysisLayout extends RelativeLayout {

    /**
     * Height unit code passed to the formatters. Every setData overwrites it from the shared
     * center.
     */
    public int unit = 1;
    public ICMCommonTextView titleText;

    public ICMCommonTextView valueText;

    public ICMCommonTextView valueUnitText;

    public AppCompatImageView genderImage;

    public ICMCommonTextView ageMonthText;
    public ICMCommonTextView ageMonthUnitText;


    public AppCompatImageView ballImage;

    /**
     * Both lists are filled in band order from -3SD to +3SD, so position i matches
     * HEIGHT_RANGE_TEXTS[i] and the i-th value of a standard's list.
     */
    public final ArrayList<ICMCommonTextView> sdTextViews = new ArrayList<>();

    public final ArrayList<ICMCommonTextView> sdValueTextViews = new ArrayList<>();

    public LinearLayoutCompat rangeLayout;

    public View rangeOneView;
    public View rangeTwoView;
    public View rangeThreeView;
    public View rangeFourView;
    public View rangeFiveView;
    public View rangeSixView;
    public View rangeSevenView;
    public int themeColor;


    /**
     * Bar geometry in pixels. rangeItem is one of six intervals between the seven standard values.
     * halfWidth doubled is the whole bar, the screen width less 92dp, which is about six rangeItem
     * plus the one-dp rangeMiddle gap. The ball's left edge is kept between 0 and that width less
     * the ball's diameter.
     */
    public float ballRadius = ViewUtils.dpToPx(5);
    public float rangeMiddle = ViewUtils.dpToPx(1);
    public float rangeItem = (ViewUtils.getScreenWidth() - ViewUtils.dpToPx(93)) / 6;
    public float halfWidth = (ViewUtils.getScreenWidth() - ViewUtils.dpToPx(92)) / 2;

    public RelativeLayout bottomLayout;
    public RelativeLayout rootLayout;

    public ICAFHeight height;

    public ICMHeightShareAnalysisLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMHeightShareAnalysisLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMHeightShareAnalysisLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.icm_view_height_share_analysis_layout, this, true);
        titleText = view.findViewById(R.id.tv_height_analysis_title);
        valueText = view.findViewById(R.id.tv_height_analysis_value);
        valueUnitText = view.findViewById(R.id.tv_height_analysis_value_unit);
        genderImage = view.findViewById(R.id.iv_height_analysis_gender);
        ageMonthText = view.findViewById(R.id.tv_height_analysis_age_month);
        ageMonthUnitText = view.findViewById(R.id.tv_height_analysis_age_month_unit);
        rangeLayout = view.findViewById(R.id.ll_range);
        bottomLayout = view.findViewById(R.id.rl_bottom);
        ballImage = view.findViewById(R.id.iv_ball);

        // Cleared first so that a repeated initView does not leave stale views ahead of the new
        // ones and break the index match with the standard list.
        sdTextViews.clear();
        sdTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_n_3sd));
        sdTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_n_2sd));
        sdTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_n_1sd));
        sdTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_0sd));
        sdTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_1sd));
        sdTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_2sd));
        sdTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_3sd));

        sdValueTextViews.clear();
        sdValueTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_n_3sd_value));
        sdValueTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_n_2sd_value));
        sdValueTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_n_1sd_value));
        sdValueTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_0sd_value));
        sdValueTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_1sd_value));
        sdValueTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_2sd_value));
        sdValueTextViews.add((ICMCommonTextView) view.findViewById(R.id.tv_3sd_value));


        rangeOneView = view.findViewById(R.id.v_range_one);
        rangeTwoView = view.findViewById(R.id.v_range_two);
        rangeThreeView = view.findViewById(R.id.v_range_three);
        rangeFourView = view.findViewById(R.id.v_range_four);
        rangeFiveView = view.findViewById(R.id.v_range_five);
        rangeSixView = view.findViewById(R.id.v_range_six);
        rangeSevenView = view.findViewById(R.id.v_range_seven);
        rootLayout = view.findViewById(R.id.rl_root);

        rootLayout.setBackground(DrawableUtils.createRoundedDrawable(Color.WHITE, ViewUtils.dpToPx(8)));
        rootLayout.setOnClickListener(new PageClickListener(this,23));


        themeColor = ICAFCommonlyCenter.getInstance().getModuleThemeParams().getThemeColor();

        // Only the outer bands get rounded ends, the first on one side and the last on the other;
        // the middle five are plain fills.
        rangeOneView.setBackground(DrawableUtils.createSideRoundedDrawable(RulerHeightUtils.HEIGHT_RANGE_COLORS[0], 4,true));
        rangeTwoView.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[1]);
        rangeThreeView.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[2]);
        rangeFourView.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[3]);
        rangeFiveView.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[4]);
        rangeSixView.setBackgroundColor(RulerHeightUtils.HEIGHT_RANGE_COLORS[5]);
        rangeSevenView.setBackground(DrawableUtils.createSideRoundedDrawable(RulerHeightUtils.HEIGHT_RANGE_COLORS[6], 4,false));

        titleText.setText(AppUtil.getTranslatedString(R.string.ruler_height_home_height));
        ageMonthUnitText.setText(AppUtil.getTranslatedString(R.string.ruler_height_height_analysis_year_month));
        valueUnitText.setText(AppUtil.getTranslatedString(R.string.unit_height_cm));


        for (int position = 0; position < sdTextViews.size(); position++) {
            ICMCommonTextView textView = sdTextViews.get(position);
            textView.setText(AppUtil.getTranslatedString(RulerHeightUtils.HEIGHT_RANGE_TEXTS[position]));
        }


        // The listener is handed this layout and is told of global layout passes of the band row's
        // view tree.
        ViewTreeObserver vto = rangeLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ShareHeightMeasureListener(this));
    }

    public final void updateView() {
        ICAFUser user = ICAFCommonlyCenter.getInstance().getUserActive();

        XLogger.logVerbose("RULER_HEIGHT", "ICMHeightShareAnalysisLayout", "BALL_RADIO:" + ballRadius + " RANGE_MIDDLE:" + rangeMiddle + " RANGE_ITEM:" + rangeItem);


        // The value and unit are set before any early return, so they still show when the analysis
        // area below is hidden.
        valueText.setText(WeightUtils.formatHeightDistance(height, unit));
        valueUnitText.setText(WeightUtils.getHeightUnitLabel(unit));

        long distance = 0;
        int monthAll;

        // A missing reading, a missing user or a non-positive distance marks the age as -1, which
        // hides the analysis area. That check also ensures user is non-null when getSex is called
        // further down.
        if (height == null || user == null || height.getDistance() <= 0) {
            monthAll = -1;
        } else {
            String birthday = user.getBirthday();
            monthAll = WeightUtils.monthsBetween(height.getMeasure_time(), birthday);
            distance = height.getDistance();
        }

        // Ages above 228 months (19 years) get no analysis; 228 itself still shows.
        if (monthAll == -1 || monthAll > 19 * 12) {
            bottomLayout.setVisibility(GONE);
            return;
        } else {
            bottomLayout.setVisibility(VISIBLE);
        }

        genderImage.setImageResource(user.getSex() == 2 ? R.drawable.img_icon_female : R.drawable.img_icon_male);
        DrawableUtils.tintImage(themeColor, genderImage);


        ageMonthText.setText(RulerHeightUtils.formatHeight(monthAll));

        int sex = user.getSex();

        HashMap<Integer, ICAFHeightStandard> hashMap = ICAFCommonlyCenter.getInstance().getHashMapHeightStandardBySex(sex);

        // Standards are keyed by whole months. A missing month, or a list that does not hold seven
        // values, hides the analysis area and returns early.
        ICAFHeightStandard standard = hashMap.get(monthAll);

        if (standard == null || standard.getList() == null || standard.getList().size() != 7) {
            bottomLayout.setVisibility(GONE);
            return;
        }

        for (int position = 0; position < sdValueTextViews.size(); position++) {
            ICMCommonTextView layout = sdValueTextViews.get(position);

            // Uses the same hundredths scale as distance, rounded: 110.5 becomes 11050.
            int value = (int) Math.round(standard.getList().get(position) * 100);
            layout.setText(WeightUtils.formatHeightPrecision(unit, value));
        }

        if (standard.getList() == null || standard.getList().size() != 7) {
            return;
        }

        // distance is stored in hundredths, so 11050 becomes 110.5 for comparison with the
        // standard values.
        double value = ((double) distance) / 100;

        int index = RulerHeightUtils.indexOfRange(value, standard.getList());


        // Position the ball inside the standard deviation range the height falls in
        float left;
        // Colour index into HEIGHT_RANGE_COLORS. The value 3, the middle band, is kept only for
        // the boundary case.
        int color = 3;
        if (index == RulerHeightUtils.BELOW_RANGE) {
            left = 0;
            color = 0;
        } else if (index == RulerHeightUtils.ABOVE_RANGE) {
            // Puts the ball's left edge at the far end so the whole ball stays on the bar.
            left = halfWidth * 2 - ballRadius * 2;
            color = RulerHeightUtils.HEIGHT_RANGE_COLORS.length - 1;
        } else if (index == RulerHeightUtils.ON_BOUNDARY) {
            // Centres the ball on the bar's midpoint.
            left = halfWidth - ballRadius;
        } else {
            double lowerBound = standard.getList().get(index);
            double upperBound = standard.getList().get(index + 1);

            // Fraction of the way through the interval. For bounds 110 and 115 and a value of 112,
            // this is 0.4.
            double scale = (value - lowerBound) / (upperBound - lowerBound);

            float rangeScale = rangeItem;

            float base = (float) (scale * rangeScale);


            // Intervals 3 to 5 lie past the middle gap, so rangeMiddle is added and the colour
            // skips the middle band. Index 4 with scale 0.4 gives left = 4.4 × rangeItem +
            // rangeMiddle − ballRadius and colour 5. Intervals 0 to 2 map straight to colours 0 to
            // 2.
            if (index > 2) {
                left = index * rangeItem + rangeMiddle + base - ballRadius;
                color = index + 1;
            } else {
                left = index * rangeItem + base - ballRadius;
                color = index;
            }
        }


        // Clamps positions from the scaled branch, which can pass either end once ballRadius is
        // subtracted. For example, index 0 with a value at the lower bound gives −ballRadius.
        if (left < 0) {
            left = 0;
        } else if (left > halfWidth * 2 - ballRadius * 2) {
            left = halfWidth * 2 - ballRadius * 2;
        }


        // The ball drawable is rebuilt on every update so its fill matches the chosen band.
        ballImage.setImageDrawable(DrawableUtils.createBorderedDrawable(Color.WHITE, ViewUtils.dpToPx(3), RulerHeightUtils.HEIGHT_RANGE_COLORS[color], ViewUtils.dpToPx(5)));

        ColorUtils.setLeftPosition(left, ballImage);
    }

    public void setData(Object data) {
        // instanceof is already false for null, so null and any other type both clear the reading,
        // which updateView then treats as no data.
        if (data != null && data instanceof ICAFHeight) {
            height = (ICAFHeight) data;
        } else {
            height = null;
        }

        unit = ICAFCommonlyCenter.getInstance().getUnitHeight();
        updateView();
    }

}
