/*
 * Shows a list of strings as stacked rows, each a grey dot followed by its text, inside the
 * inflated ll_root container. Every call to setData(List) rebuilds all the rows from scratch.
 */
package cn.galvilio.uikit.skip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

import java.util.List;

import drawable.DrawableUtils;

public class ICAFTextNewLineLayout extends RelativeLayout {

    public LinearLayoutCompat rootLayout;

    public ICAFTextNewLineLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICAFTextNewLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICAFTextNewLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.icm_view_new_line_text_layout, this, true);
        // All three constructors call initView, so rootLayout is set before any setData call
        // unless the layout has no ll_root.
        rootLayout = findViewById(R.id.ll_root);
    }

    /**
     * This overload ignores its argument and leaves the rows unchanged; only the List<String>
     * overload builds rows.
     */
    public void setData(Object obj) {


    }


    public void setData(List<String> data) {
        if (rootLayout == null) {
            return;
        }
        // The old rows are removed before the empty check, so a null or empty list clears the
        // view.
        rootLayout.removeAllViews();
        if (data == null || data.size() <= 0) return;

        for (int i = 0; i < data.size(); i++) {
            // Inflating without a parent means the row's XML root layout parameters are not
            // applied; addView gives the row the container's default parameters instead.
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.icm_view_item_change_line_text, null);
            View spotView = childView.findViewById(R.id.v_point);
            ICMCommonTextView tvTitle = childView.findViewById(R.id.tv_content);
            spotView.setBackground(DrawableUtils.createColorDrawable(ColorUtils.getColor(R.color.icm_text_A8B2BD)));
            tvTitle.setText(data.get(i));
            rootLayout.addView(childView);
        }
    }


}
