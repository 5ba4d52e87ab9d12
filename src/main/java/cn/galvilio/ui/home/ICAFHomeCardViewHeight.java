/*
 * A single-reading home card that inflates its own layout, then keeps the top icon, the two top
 * titles and one bottom value with its unit in public fields. Each setter forwards straight to one
 * of those views. The fields are filled by initViews during construction, so the setters work as
 * soon as a constructor returns.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

public class ICAFHomeCardViewHeight extends FrameLayout {

    public ICMCommonTextView topLeftTitle,topRightTitle;

    public ICMCommonTextView bottomLeftValue;

    public ICMSvgImageView topLeftIcon;
    public ICMCommonTextView bottomLeftUnit;

    public ICAFHomeCardViewHeight(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ICAFHomeCardViewHeight(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICAFHomeCardViewHeight(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Each of the three constructors calls this exactly once. attachToRoot is true, so the found
     * views are children of this card.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_common_home_card_view_height, this, true);
        topLeftIcon = view.findViewById(R.id.card_view_drawable_left);
        topLeftTitle = view.findViewById(R.id.card_view_title_left);
        topRightTitle = view.findViewById(R.id.card_view_title_right);

        bottomLeftValue = view.findViewById(R.id.card_view_bottom_leftValue);
        bottomLeftUnit = view.findViewById(R.id.card_view_bottom_leftValue_unit);
    }

    public void setLeftBottomText(String text){
        bottomLeftValue.setText(text);
    }
    public void setLeftBottomTextUnit(String text){
        bottomLeftUnit.setText(text);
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
