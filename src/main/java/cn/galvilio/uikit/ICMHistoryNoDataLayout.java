/*
 * Empty-history view that shows an icon and a translated message inside a content block placed
 * partway down the screen. init reads two flags, inflates the layout into this view, and sets the
 * content's top margin from the screen height. It then sets the default message. setMessage later
 * replaces the text and always switches the icon to one fixed drawable.
 */
package cn.galvilio.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.util2.AppUtil;
import cn.galvilio.ui.utils.ViewUtils;

import cn.galvilio.fitdayspro.silvergear.R;

public class ICMHistoryNoDataLayout extends RelativeLayout {

    public ICMCommonTextView messageView;
    public AppCompatImageView iconView;
    public LinearLayoutCompat contentLayout;

    public ICMHistoryNoDataLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ICMHistoryNoDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMHistoryNoDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // With the null attrs from the one-argument constructor, both flags read their default of
        // false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.galvilio.fitdayspro.R.styleable.ICMHistoryNoDataLayout);
        boolean buttonVisible = typedArray.getBoolean(2, false);
        boolean isMiddle = typedArray.getBoolean(0, false);
        typedArray.recycle();
        View inflate = LayoutInflater.from(context).inflate(R.layout.icm_view_frame_history_no_data, this, true);
        contentLayout = inflate.findViewById(R.id.ll_content);
        messageView = inflate.findViewById(R.id.tv_history_no_data);
        iconView = inflate.findViewById(R.id.iv_history_no_data);
        int top = ViewUtils.dpToPx(104.0F);
        if (buttonVisible) {
            top = top + ViewUtils.dpToPx(51.0F);
        }

        // On a 2000px screen at density 3, top is 312px (465px with the button), so the margin
        // becomes 800 - 312 = 488px.
        top = (int) (ViewUtils.getScreenHeight() * 0.4) - top;
        // The middle flag replaces the derived margin with a fixed 60dp, whatever the button flag
        // was.
        if (isMiddle){
            top=ViewUtils.dpToPx(60.0F);
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
        layoutParams.topMargin = top;
        contentLayout.setLayoutParams(layoutParams);

        messageView.setText(AppUtil.getTranslatedString(R.string.frame_history_no_data));

    }

    /**
     * The argument is ignored and nothing changes.
     */
    public void setData(Object data) {

    }

    public void setMessage(String messageStr) {
        // Returns early while either view is unset, which can only happen before init has run.
        if (messageView == null || iconView == null) {
            return;
        }
        messageView.setText(messageStr);
        iconView.setImageResource(R.drawable.ic_icm_svg_girth_custom_no_data);
    }
}
