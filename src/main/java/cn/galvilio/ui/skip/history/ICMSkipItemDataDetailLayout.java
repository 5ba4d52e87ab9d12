/*
 * Shows one detail row of a skip session. initView inflates the row layout and keeps its views.
 * setData(ICAFSkipDetailItem) copies the title, name, value, unit and icon into those views, then
 * sets each optional part visible or gone from the item's flags and view type.
 * ICAFSkipSharelAdapter creates one per holder and calls setData on each bind. Because every
 * visibility is set on every call, a reused row does not keep parts of an earlier item.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.history.entity.ICAFSkipDetailItem;
import cn.galvilio.uikit.ICMCommonTextView;

public class ICMSkipItemDataDetailLayout extends RelativeLayout {
    public ICMCommonTextView titleView;
    public AppCompatImageView leftIconView;
    public ICMCommonTextView leftTextView;
    public ICMCommonTextView rightTextView;
    public View gapTopView;
    public AppCompatImageView rightArrowView;
    public ICMCommonTextView rightUnitView;
    public View paddingTopView;
    public View paddingBottomView;
    public View bottomLineView;

    public ICMSkipItemDataDetailLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);

    }
    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_view_skip_data_detail_layout, this, true);
        this.titleView = view.findViewById(R.id.tv_title);
        this.leftIconView = view.findViewById(R.id.iv_left);
        this.leftTextView = view.findViewById(R.id.tv_left);
        this.rightTextView = view.findViewById(R.id.tv_right);
        this.gapTopView = view.findViewById(R.id.view_gap_top);
        this.rightArrowView = view.findViewById(R.id.iv_right_arrow);
        this.rightUnitView = view.findViewById(R.id.tv_right_unit);
        this.bottomLineView = view.findViewById(R.id.view_bottom_line);
        this.paddingBottomView = view.findViewById(R.id.view_padding_bottom);
        this.paddingTopView = view.findViewById(R.id.view_padding_top);
    }

    /**
     * The item must be non-null; every view is written and every visibility is set, with no early
     * return.
     */
    public  void setData(ICAFSkipDetailItem item) {
        this.titleView.setText(item.getTitle());
        this.leftTextView.setText(item.getName());
        this.rightTextView.setText(item.getValue());
        this.rightUnitView.setText(item.getUnit());
        this.leftIconView.setImageResource(item.getIconResId());
        View gapView = this.gapTopView;
        int visibility;
        if(item.isShowTopGap()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        gapView.setVisibility(visibility);
        ICMCommonTextView title = this.titleView;
        int  visibility_title;
        if(item.isShowTitle())
            visibility_title = View.VISIBLE;
        else
            visibility_title = View.GONE;

        title.setVisibility(visibility_title);
        this.rightArrowView.setVisibility(item.isHasArrow()? View.VISIBLE: View.GONE);
        this.bottomLineView.setVisibility(item.isShowLine()? View.VISIBLE: View.GONE);
        // TextUtils.isEmpty treats null as empty, so the unit view is hidden for a null unit as
        // well as for an empty one.
        this.rightUnitView.setVisibility(!TextUtils.isEmpty( item.getUnit()) ? View.VISIBLE: View.GONE);
        // Padding follows the group corners: 803 (last row) gets bottom padding, and 801 (first
        // row) gets top padding only when its title is hidden. For example, an 801 item with
        // showTitle true shows the title and no top padding, while with showTitle false the
        // padding view appears instead.
        this.paddingBottomView.setVisibility(item.getViewType() == 803 ? View.VISIBLE : View.GONE);
        this.paddingTopView.setVisibility(item.getViewType() == 801 && !item.isShowTitle() ? View.VISIBLE: View.GONE);
    }

    /**
     * Overload resolution picks this version only when the argument's static type is not
     * ICAFSkipDetailItem; ICAFSkipSharelAdapter passes an ICAFSkipDetailItem variable, so its rows
     * reach the typed overload above.
     */
    public  void setData(Object item) {
    }

    /**
     * Every constructor calls initView, so the view fields are set before any setData call.
     */
    public ICMSkipItemDataDetailLayout(Context context) {
        super(context);
        initView(context);
    }



    public ICMSkipItemDataDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
