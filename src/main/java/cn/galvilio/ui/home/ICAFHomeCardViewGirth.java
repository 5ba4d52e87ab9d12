/*
 * A three-column home card for girth-style readings that inflates its own layout and exposes each
 * column's title, value and unit through public fields and setters. Construction labels the
 * columns with translated chest, waist and hip strings, and the title setters can replace those
 * labels. setDataSize shows as many columns as there are readings, from left to right.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

public class ICAFHomeCardViewGirth extends FrameLayout {

    public ICMCommonTextView topLeftTitle,topRightTitle,bottomLeftTitle,bottomCenterTitle,bottomRightTitle;

    public ICMCommonTextView bottomLeftValue,bottomCenterValue,bottomRightValue;

    /**
     * Each root wraps one column's title, value and unit, so that setDataSize can show or hide the
     * whole column at once.
     */
    public ConstraintLayout bottomLeftRoot, bottomMidRoot, bottomRightRoot;

    public ICMSvgImageView topLeftIcon;
    public ICMCommonTextView bottomLeftUnit,bottomCenterUnit,bottomRightUnit;

    public ICAFHomeCardViewGirth(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ICAFHomeCardViewGirth(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICAFHomeCardViewGirth(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become this card's children and are found
        // through its view tree.
        View view = inflater.inflate(R.layout.icm_common_home_card_view_girth, this, true);
        topLeftIcon = view.findViewById(R.id.card_view_drawable_left);
        topLeftTitle = view.findViewById(R.id.card_view_title_left);
        topRightTitle = view.findViewById(R.id.card_view_title_right);

        bottomLeftValue = view.findViewById(R.id.card_view_bottom_leftValue);
        bottomLeftUnit = view.findViewById(R.id.card_view_bottom_leftValue_unit);
        bottomCenterValue = view.findViewById(R.id.card_view_bottom_centerValue);
        bottomCenterUnit = view.findViewById(R.id.card_view_bottom_centerValue_unit);
        bottomRightValue = view.findViewById(R.id.card_view_bottom_rightValue);
        bottomRightUnit = view.findViewById(R.id.card_view_bottom_rightValue_unit);

        bottomLeftTitle = view.findViewById(R.id.card_view_bottom_leftTitle);
        bottomCenterTitle = view.findViewById(R.id.card_view_bottom_centerTitle);
        bottomRightTitle = view.findViewById(R.id.card_view_bottom_rightTitle);

        bottomLeftRoot = view.findViewById(R.id.card_view_bottom_left_root);
        bottomMidRoot = view.findViewById(R.id.card_view_bottom_mid_root);
        bottomRightRoot = view.findViewById(R.id.card_view_bottom_right_root);

        // These labels are set only here. A later setLeftTextTitle, setCenterTextTitle or
        // setRightTextTitle overwrites them until the card is built again.
        bottomLeftTitle.setText(AppUtil.getTranslatedString(R.string.ruler_girth_part_chest));
        bottomCenterTitle.setText(AppUtil.getTranslatedString(R.string.ruler_girth_part_Waist));
        bottomRightTitle.setText(AppUtil.getTranslatedString(R.string.ruler_girth_part_hip));

    }

    public void setCenterBottomText(String text){
        bottomCenterValue.setText(text);
    }

    public void setCenterBottomTextUnit(String text){
        bottomCenterUnit.setText(text);
    }

    public void setCenterTextTitle(String s) {
        bottomCenterTitle.setText(s);
    }

    /**
     * Columns fill from the left. For example, size 2 shows left and mid and leaves right
     * INVISIBLE. Size 0 or below shows none, and 3 or more shows all three. INVISIBLE rather than
     * GONE keeps the empty columns' space, so the shown columns do not shift position.
     */
    public void setDataSize(int size) {
        bottomLeftRoot.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
        bottomMidRoot.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
        bottomRightRoot.setVisibility(size > 2 ? View.VISIBLE : View.INVISIBLE);
    }


    public void setLeftBottomText(String text){
        bottomLeftValue.setText(text);
    }
    public void setLeftBottomTextUnit(String text){
        bottomLeftUnit.setText(text);
    }

    public void setLeftTextTitle(String text) {
        bottomLeftTitle.setText(text);
    }

    public void setRightBottomText(String text){
        bottomRightValue.setText(text);
    }

    public void setRightBottomTextUnit(String text){
        bottomRightUnit.setText(text);
    }

    public void setRightTextTitle(String text) {
        bottomRightTitle.setText(text);
    }

    public void setTopLeftIv( int res){
        topLeftIcon.setImageResource(res);
    }

    public void setTopLeftText(String text){
        topLeftTitle.setText(text);
    }

    public void setTopRightText(String text){
        topRightTitle.setText(text);
    }
}
