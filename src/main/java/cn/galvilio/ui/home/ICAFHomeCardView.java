/*
 * A home-screen card built by inflating one layout and handing out its child views through public
 * fields and thin text and icon setters. The bottom row has left, center and right value/unit
 * slots, a line chart, an alternate right-hand text block and a picture block. setViewStyle picks
 * which of these show and how large the text is, and setConstraintRightText swaps the chart with
 * the right text block. Both methods change the chart's visibility, so whichever runs last decides
 * it. Call the setters only after construction, since initViews is what fills the fields.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;

import drawable.DrawableUtils;

public class ICAFHomeCardView extends FrameLayout {

    /**
     * The setters only forward to these views, and callers can also reach the views directly. The
     * bottom titles are shown only under style 2.
     */
    public ICMCommonTextView topLeftTitle,topRightTitle,bottomLeftTitle,bottomCenterTitle,bottomRightTitle;

    public ICMCommonTextView bottomLeftValue,bottomCenterValue,bottomRightValue;

    /**
     * Only style 1 of setViewStyle makes this chart visible, while setConstraintRightText(false)
     * shows it and setConstraintRightText(true) hides it.
     */
    public LineChart bottomRightChart;


    public ICMSvgImageView topLeftIcon;
    public ICMCommonTextView bottomLeftUnit,bottomCenterUnit,bottomRightUnit;
    /**
     * setViewStyle never hides bottomRightPicLayout; only style 7 sets it, to VISIBLE.
     */
    public LinearLayoutCompat bottomCenterTextLayout,bottomRightPicLayout;

    public LinearLayoutCompat constraintRightTextLayout;

    public ICAFHomeCardView(@NonNull Context context) {
        super(context);
        new ArrayList<>();
        initViews(context);
    }

    public ICAFHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        initViews(context);
    }

    public ICAFHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ArrayList<>();
        initViews(context);
    }

    /**
     * Runs once from every constructor. Being final, it cannot be overridden by a subclass while
     * construction is still in progress. The views not kept in fields are looked up into locals
     * only.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the layout becomes this card's child, so each lookup
        // below searches inside the card.
        View view = inflater.inflate(R.layout.icm_common_home_card_view, this, true);
        LinearLayoutCompat topLayout = view.findViewById(R.id.card_top_ll);
        topLeftIcon = view.findViewById(R.id.card_view_drawable_left);
        topLeftTitle = view.findViewById(R.id.card_view_title_left);
        topRightTitle = view.findViewById(R.id.card_view_title_right);
        ICMSvgImageView topRightIcon = view.findViewById(R.id.card_view_drawable_end);

        LinearLayoutCompat bottomLayout = view.findViewById(R.id.card_bottom_ll);

        LinearLayoutCompat bottomLeftTextLayout = view.findViewById(R.id.card_bottom_left_text_rl);
        bottomCenterTextLayout = view.findViewById(R.id.card_bottom_center_text_ll);
        LinearLayoutCompat bottomRightTextLayout = view.findViewById(R.id.card_bottom_right_text_ll);

        bottomLeftValue = view.findViewById(R.id.card_view_bottom_leftValue);
        bottomLeftUnit = view.findViewById(R.id.card_view_bottom_leftValue_unit);
        bottomCenterValue = view.findViewById(R.id.card_view_bottom_centerValue);
        bottomCenterUnit = view.findViewById(R.id.card_view_bottom_centerValue_unit);
        bottomRightValue = view.findViewById(R.id.card_view_bottom_rightValue);
        bottomRightUnit = view.findViewById(R.id.card_view_bottom_rightValue_unit);

        bottomRightChart = view.findViewById(R.id.card_bottom_right_chart);
        bottomRightPicLayout = view.findViewById(R.id.card_bottom_right_pic_ll);

        constraintRightTextLayout = view.findViewById(R.id.constraint_right_text);


        bottomLeftTitle = view.findViewById(R.id.card_view_bottom_leftTitle);
        bottomCenterTitle = view.findViewById(R.id.card_view_bottom_centerTitle);
        bottomRightTitle = view.findViewById(R.id.card_view_bottom_rightTitle);

    }

    public void setCenterBottomText(String text){
        bottomCenterValue.setText(text);
    }

    public void setCenterBottomTextUnit(String text){
        bottomCenterUnit.setText(text);
    }

    /**
     * Shows the right text block and hides the chart when true, and does the reverse when false,
     * so the two are never both shown by this call.
     */
    public void setConstraintRightText(boolean visiable){
        constraintRightTextLayout.setVisibility(visiable?View.VISIBLE:View.GONE);
        bottomRightChart.setVisibility(visiable?View.GONE:View.VISIBLE);
    }


    public void setLeftBottomText(String text){
        bottomLeftValue.setText(text);
    }
    public void setLeftBottomTextUnit(String text){
        bottomLeftUnit.setText(text);
    }
    public void setLeftIv( int res){
        topLeftIcon.setImageResource(res);
    }

    public void setRightBottomText(String text){
        bottomRightValue.setText(text);
    }

    public void setRightBottomTextUnit(String text){
        bottomRightUnit.setText(text);
    }

    public void setTopLeftText(String text){
        topLeftTitle.setText(text);
    }

    public void setTopRightText(String text){
        topRightTitle.setText(text);
    }


    /**
     * Known styles are 1, 2, 3, 4 and 7. Any other value runs only the shared lines below: chart
     * hidden, left unit shown, bottom titles hidden. Views and sizes that a case does not touch
     * keep their earlier state. For example, after style 2 then style 3, the left unit stays at
     * 15sp, because style 3 never resets it.
     */
    public void setViewStyle(int value) {
        // These five lines run for every value. For example, value 2 hides the chart and the left
        // unit stays shown, and value 3 hides the left unit.
        bottomRightChart.setVisibility(value == 1 ? VISIBLE : GONE);
        bottomLeftUnit.setVisibility(value == 3 ? GONE : VISIBLE);
        bottomLeftTitle.setVisibility(value == 2 ? VISIBLE : GONE);
        bottomCenterTitle.setVisibility(value == 2 ? VISIBLE : GONE);
        bottomRightTitle.setVisibility(value == 2 ? VISIBLE : GONE);
        // Each case sets only the views it needs to differ, so running several styles one after
        // another builds up state.
        switch (value) {
            case 1:
                bottomRightValue.setVisibility(GONE);

                bottomRightUnit.setVisibility(GONE);

                bottomCenterTextLayout.setVisibility(GONE);

                // Style 1 is one large value with the chart beside it. The center value size is
                // set here even though its layout is hidden.
                bottomLeftValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
                bottomCenterValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                break;
            case 2:
                bottomRightValue.setVisibility(VISIBLE);

                bottomRightUnit.setVisibility(VISIBLE);
                bottomCenterValue.setVisibility(VISIBLE);
                bottomCenterUnit.setVisibility(VISIBLE);
                bottomCenterTextLayout.setVisibility(VISIBLE);

                // Style 2 is three equal columns: 22sp values, 15sp units, with titles above them.
                bottomLeftValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
                bottomCenterValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                bottomRightValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                bottomLeftUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                bottomCenterUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                bottomRightUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // The titles are fixed here to the translated chest, waist and hip labels each
                // time style 2 is applied.
                bottomLeftTitle.setText(AppUtil.getTranslatedString(R.string.ruler_girth_part_chest));
                bottomCenterTitle.setText(AppUtil.getTranslatedString(R.string.ruler_girth_part_Waist));
                bottomRightTitle.setText(AppUtil.getTranslatedString(R.string.ruler_girth_part_hip));
                break;
            case 3:
                bottomCenterTextLayout.setVisibility(VISIBLE);
                bottomCenterValue.setVisibility(VISIBLE);
                // Style 3 shows the center value with no unit, next to the right value and unit.
                bottomCenterUnit.setVisibility(GONE);
                bottomRightValue.setVisibility(VISIBLE);

                bottomRightUnit.setVisibility(VISIBLE);

                bottomLeftValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
                break;

            case 4:
                bottomCenterTextLayout.setVisibility(GONE);
                bottomCenterValue.setVisibility(GONE);
                bottomCenterUnit.setVisibility(GONE);

                bottomRightValue.setVisibility(GONE);
                bottomRightUnit.setVisibility(GONE);
                // Style 4 is a single left value whose unit is the same 26sp size as the value.
                bottomLeftValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
                bottomLeftUnit.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
                break;
            case 7:
                bottomCenterTextLayout.setVisibility(GONE);
                bottomRightValue.setVisibility(GONE);
                bottomRightUnit.setVisibility(GONE);
                // Style 7 replaces the center and right text with the picture block. The chart was
                // already hidden by the shared lines above.
                bottomRightPicLayout.setVisibility(VISIBLE);
                break;

            default:
                break;
        }
    }
}
