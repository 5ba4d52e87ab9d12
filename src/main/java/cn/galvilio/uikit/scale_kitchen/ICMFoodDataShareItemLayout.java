/*
 * Inflates a row with a name label, a value label and a divider line, and fills the labels from a
 * common-info item given to setData. Every constructor runs initView first, so the three view
 * references exist before setData or setViewLineVisi is called.
 */
package cn.galvilio.uikit.scale_kitchen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMFoodDataShareItemLayout extends RelativeLayout {

    public ICAFRvCommonInfo data;

    public ICMCommonTextView nameView,valueView;
    public View lineView;

    public ICMFoodDataShareItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMFoodDataShareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMFoodDataShareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        View root = LayoutInflater.from(context).inflate(R.layout.icm_view_food_share_data_item, this, true);
        nameView = root.findViewById(R.id.tv_nutrition_data_item_name);
        valueView = root.findViewById(R.id.tv_nutrition_data_item_value);
        lineView = root.findViewById(R.id.v_line);
    }

    /**
     * Anything that is not an ICAFRvCommonInfo, null included, clears the stored item but leaves
     * the labels showing their previous text.
     */
    public void setData(Object data) {
        if (! (data instanceof ICAFRvCommonInfo) ) {
            this.data = null;
            return;
        }
        this.data = (ICAFRvCommonInfo)data;
        nameView.setText(this.data.getName());
        valueView.setText(this.data.getValue());
    }

    /**
     * A missing divider in the inflated layout makes this a no-op; GONE, unlike INVISIBLE, also
     * frees the line's space.
     */
    public void setViewLineVisi(boolean visi){
        if (lineView == null){
            return;
        }
        lineView.setVisibility(visi? View.VISIBLE:View.GONE);
    }
}
