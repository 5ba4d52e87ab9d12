/*
 * Frame that inflates one fixed card layout into itself from each constructor and adds no behavior
 * of its own. Attributes and the style go only to FrameLayout. Because inflation attaches to this
 * frame, the card's views become its children.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.galvilio.fitdayspro.silvergear.R;

public class ICMHomeCardView extends FrameLayout {
    public ICMHomeCardView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.icm_home_card_view, this, true);
    }

    public ICMHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.icm_home_card_view, this, true);
    }

    public ICMHomeCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.icm_home_card_view, this, true);
    }
}
