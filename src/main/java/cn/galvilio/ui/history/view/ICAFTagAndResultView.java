/*
 * Reusable label, value and unit trio: the constructor inflates the layout and exposes the three
 * text views as final public fields, which callers fill in directly.
 */
package cn.galvilio.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.galvilio.fitdayspro.silvergear.R;

/**
 * 在有关体重记录和体脂率记录的视图应用了
 */
public class ICAFTagAndResultView extends ConstraintLayout {



    public final TextView tagName;
    public final TextView result;
    public final TextView unit;

    public ICAFTagAndResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The fields are final, so each is assigned once here, after inflate has added the views
        // they point to.
        inflate(context, R.layout.icm_view_tag_and_result, this);
        tagName = findViewById(R.id.tv_tag_name);
        result = findViewById(R.id.tv_result);
        unit = findViewById(R.id.tv_unit);
    }

}
