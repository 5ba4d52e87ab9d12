/*
 * A two-value home card that inflates its own layout and exposes its views through public fields.
 * It shows a top icon with left and right titles, a bottom-left value with a unit, and a
 * bottom-right value that has no unit of its own. The setters forward text, icon resources or an
 * icon tint to those views, and the fields are filled during construction.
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

// 厨房秤
public class ICAFHomeCardViewKitchen extends FrameLayout {

    public ICMCommonTextView topLeftTitle,topRightTitle;

    /**
     * The right value has no matching unit field, so any unit for it must be included in the text
     * passed to setRightBottomText.
     */
    public ICMCommonTextView bottomLeftValue,bottomRightValue;

    public ICMSvgImageView topLeftIcon;
    public ICMCommonTextView bottomLeftUnit;

    public ICAFHomeCardViewKitchen(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ICAFHomeCardViewKitchen(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ICAFHomeCardViewKitchen(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.icm_common_home_card_view_kitchen, this, true);
        topLeftIcon = view.findViewById(R.id.card_view_drawable_left);
        topLeftTitle = view.findViewById(R.id.card_view_title_left);
        topRightTitle = view.findViewById(R.id.card_view_title_right);

        bottomLeftValue = view.findViewById(R.id.card_view_bottom_leftValue);
        bottomLeftUnit = view.findViewById(R.id.card_view_bottom_leftValue_unit);
        bottomRightValue = view.findViewById(R.id.card_view_bottom_rightValue);
    }


    public void setLeftBottomText(String text){
        bottomLeftValue.setText(text);
    }
    public void setLeftBottomTextUnit(String text){
        bottomLeftUnit.setText(text);
    }

    public void setRightBottomText(String text){
        bottomRightValue.setText(text);
    }

    public void setTopLeftIv( int res){
        topLeftIcon.setImageResource(res);
    }
    /**
     * The color is applied to the icon as a color filter and is kept across later setTopLeftIv
     * calls on the same view.
     */
    public void setTopLeftIvColor( int color){
        topLeftIcon.setColorFilter(color);
    }

    public void setTopLeftText(String text){
        topLeftTitle.setText(text);
    }

    public void setTopRightText(String text){
        topRightTitle.setText(text);
    }
}
