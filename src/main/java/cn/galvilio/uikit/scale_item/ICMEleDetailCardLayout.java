/*
 * Shows a detail value card with a primary value and unit, a middle value and unit, an evaluation
 * text and a coloured dot. initView inflates the layout and keeps the text and image views. It
 * reads XML attribute 0, which takes values 0 to 4 like ICMEleCardLayout, and passes the chosen
 * side to setLeftOrRightShow. Callers fill in the card with setCardValue, which replaces all five
 * texts and the dot on each call.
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

public class ICMEleDetailCardLayout extends RelativeLayout {


    public ICMCommonTextView valueText, unitText, evaluateText;
    public ICMCommonTextView midValueText, midUnitText;
    public AppCompatImageView pointImage;

    public ICMEleDetailCardLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMEleDetailCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMEleDetailCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View cardLayout = layoutInflater.inflate(R.layout.icm_view_ele_detail_card_value, this, true);
        ConstraintLayout cl_ele_card = cardLayout.findViewById(R.id.cl_ele_card);
        valueText = cardLayout.findViewById(R.id.tv_ele_card_value);
        unitText = cardLayout.findViewById(R.id.tv_ele_card_unit);
        midValueText = cardLayout.findViewById(R.id.tv_ele_card_mid_value);
        midUnitText = cardLayout.findViewById(R.id.tv_ele_card_mid_unit);
        evaluateText = cardLayout.findViewById(R.id.tv_ele_card_evaluate);
        pointImage = cardLayout.findViewById(R.id.iv_ele_card_point);

        // Values 0 and 3 pass false, and values 1, 2 and 4 pass true. Any other value, or a
        // missing attribute, makes no call.
        TypedArray attributes = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMEleDetailCardLayout);
        if (attributes.hasValue(0)) {
            int imageType = attributes.getInt(0, 0);
            switch (imageType) {
                case 0:
                    setLeftOrRightShow(false);
                    break;
                case 1:
                case 2:
                    setLeftOrRightShow(true);
                    break;
                case 3:
                    setLeftOrRightShow(false);
                    break;
                case 4:
                    setLeftOrRightShow(true);
                    break;
                default:
                    break;
            }
        }
        // The TypedArray is recycled once the single value has been read, and it must not be used
        // after this.
        attributes.recycle();
        DrawableUtils.getThemeColor();
    }

    private void setLeftOrRightShow(boolean shouldLeft) {

    }

    public void setData(Object dataObject) {
    }

    /**
     * The argument order differs from ICMEleCardLayout.setCardValue: colour comes last here and
     * first there. Because an int and a String sit in those places, swapping the two calls fails
     * to compile rather than showing wrong data.
     */
    public final void setCardValue(String value, String unit, String midValue, String midUnit, String evaluate, int color) {
        valueText.setText(value);
        unitText.setText(unit);
        midValueText.setText(midValue);
        midUnitText.setText(midUnit);
        evaluateText.setText(evaluate);
        // The dot is rebuilt on each call as a round drawable with a 6dp radius in the given
        // colour.
        pointImage.setImageDrawable(DrawableUtils.createRoundDrawable(color, ViewUtils.dpToPx(6)));
    }
}
