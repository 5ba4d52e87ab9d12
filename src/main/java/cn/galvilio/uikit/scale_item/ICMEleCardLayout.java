/*
 * Shows one body-segment value card with a side image on either the left or the right, chosen once
 * from an XML enum attribute. initView inflates the layout and keeps its children. It then reads
 * attribute 0 to set the image and calls setLeftOrRightShow, which shows one side panel and moves
 * the card's margins. Last, it tints both background point images with the theme colour.
 * setCardValue fills in the value, unit and evaluation texts and draws a round coloured dot, and
 * it can be called any number of times after construction.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import drawable.DrawableUtils;

public class ICMEleCardLayout extends RelativeLayout {


    public RelativeLayout leftLayout, rightLayout;
    public AppCompatImageView leftImage, rightImage;
    public AppCompatImageView leftBgImage, rightBgImage;
    public View leftView, rightView;
    public ICMCommonTextView valueText, unitText, evaluateText;
    public AppCompatImageView pointImage;
    public ConstraintLayout cardLayout;
    /**
     * This colour is read once at the end of initView and applied only to the two background
     * images. Nothing here applies a later theme change.
     */
    public int themeColor;

    public ICMEleCardLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMEleCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMEleCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View connectView = layoutInflater.inflate(R.layout.icm_view_ele_card_value, this, true);
        cardLayout = connectView.findViewById(R.id.cl_ele_card);
        leftLayout = connectView.findViewById(R.id.rl_ele_card_left);
        rightLayout = connectView.findViewById(R.id.rl_ele_card_right);
        leftImage = connectView.findViewById(R.id.iv_ele_card_left);
        rightImage = connectView.findViewById(R.id.iv_ele_card_right);
        leftBgImage = connectView.findViewById(R.id.iv_ele_card_left_bg);
        rightBgImage = connectView.findViewById(R.id.iv_ele_card_right_bg);
        valueText = connectView.findViewById(R.id.tv_ele_card_value);
        unitText = connectView.findViewById(R.id.tv_ele_card_unit);
        evaluateText = connectView.findViewById(R.id.tv_ele_card_evaluate);
        pointImage = connectView.findViewById(R.id.iv_ele_card_point);
        leftView = connectView.findViewById(R.id.v_left);
        rightView = connectView.findViewById(R.id.v_right);

        // If attribute 0 is absent, no side is chosen, and both panels keep the visibility and
        // margins set in the layout.
        TypedArray attributes = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMEleCardLayout);
        if (attributes.hasValue(0)) {
            // Values 0 and 3 put their image in the right panel, while 1, 2 and 4 use the left
            // panel. Each case sets the image on the panel it then shows: for example, 3 sets
            // rightImage and hides the left side. Values outside 0 to 4 change nothing.
            int imageType = attributes.getInt(0, 0);
            switch (imageType) {
                case 0:
                    rightImage.setImageResource(R.drawable.ic_icm_svg_ele_left_hand);
                    setLeftOrRightShow(false);
                    break;
                case 1:
                    leftImage.setImageResource(R.drawable.ic_icm_svg_ele_right_hand);
                    setLeftOrRightShow(true);
                    break;
                case 2:
                    leftImage.setImageResource(R.drawable.ic_icm_svg_ele_trunk);
                    setLeftOrRightShow(true);
                    break;
                case 3:
                    rightImage.setImageResource(R.drawable.ic_icm_svg_ele_left_leg);
                    setLeftOrRightShow(false);
                    break;
                case 4:
                    leftImage.setImageResource(R.drawable.ic_icm_svg_ele_right_leg);
                    setLeftOrRightShow(true);
                    break;
                default:
                    break;
            }
        }
        attributes.recycle();

        // The same point drawable goes into both background images, so one tint call colours them
        // alike.
        themeColor = DrawableUtils.getThemeColor();
        leftBgImage.setImageResource(R.drawable.ic_icm_svg_ele_point);
        rightBgImage.setImageResource(R.drawable.ic_icm_svg_ele_point);
        DrawableUtils.tint(themeColor, leftBgImage, rightBgImage);
    }

    /**
     * Shows only one side panel and its spacer view. The other side uses GONE, so it takes no
     * space. The card's start margin becomes 21dp when isLeft is true and 13dp when it is false,
     * and the end margin is the opposite, e.g. isLeft true gives start 21dp and end 13dp.
     */
    private void setLeftOrRightShow(boolean isLeft) {
        leftLayout.setVisibility(isLeft ? VISIBLE : GONE);
        leftView.setVisibility(isLeft ? VISIBLE : GONE);
        rightLayout.setVisibility(isLeft ? GONE : VISIBLE);
        rightView.setVisibility(isLeft ? GONE : VISIBLE);
        int leftMargin = isLeft ? ViewUtils.dpToPx(21) : ViewUtils.dpToPx(13);
        int rightMargin = isLeft ? ViewUtils.dpToPx(13) : ViewUtils.dpToPx(21);
        // This cast requires the card's parent in the inflated layout to be a RelativeLayout, or
        // it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
        layoutParams.setMarginStart(leftMargin);
        layoutParams.setMarginEnd(rightMargin);
        // The params are passed back in so the margin change triggers a new layout pass.
        cardLayout.setLayoutParams(layoutParams);
    }

    public void setData(Object dataObject) {
    }

    /**
     * The colour affects only the dot, which is a round drawable with a 6dp radius. The three
     * texts are replaced on every call.
     */
    public final void setCardValue(int color, String value, String unit, String evaluate) {
        valueText.setText(value);
        unitText.setText(unit);
        evaluateText.setText(evaluate);
        pointImage.setImageDrawable(DrawableUtils.createRoundDrawable(color, ViewUtils.dpToPx(6)));
    }
}
