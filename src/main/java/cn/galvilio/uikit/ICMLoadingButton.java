/*
 * Inflates a layout that holds a text button and a progress bar, and shows on the button the
 * string read from the first attribute of the ICLoadingButton styleable.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvilio.fitdayspro.silvergear.R;

public class ICMLoadingButton extends RelativeLayout {
    public String buttonText;
    public TextView buttonView;

    public ICMLoadingButton(Context context) {
        this(context, null);
    }

    public ICMLoadingButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ICMLoadingButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_loading_button_layout, this, true);
        // The text is read by index 0 of the styleable array, and the array is recycled right
        // after that one read.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.ICLoadingButton);
        buttonText = obtainStyledAttributes.getString(0);
        obtainStyledAttributes.recycle();
        buttonView = inflate.findViewById(R.id.wpk_btn);
        ProgressBar progressBar = inflate.findViewById(cn.galvilio.fitdayspro.silvergear.R.id.progress_bar);
        buttonView.setText(buttonText);
    }
}
