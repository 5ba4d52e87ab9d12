/*
 * Renders one row of a scale settings list from an ICAFRvCommonInfo: icon, name, optional value
 * text and either a navigation arrow or a switch. Constructors inflate the row and bind its
 * children in initView, and setData then fills them. Switch toggles are forwarded to whichever
 * OnCheckedChangeListener is stored at the moment of the toggle. setDotVisi and setLineVisi
 * separately toggle a red badge dot and a separator line.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import callback.OnCheckedChangeListener;

import color.ColorUtils;

import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;
import cn.galvilio.uikit.ICMSwitchButton;

import drawable.DrawableUtils;

public class ICMScaleItemMoreLayout extends RelativeLayout {
    public ICMSvgImageView iconView;
    public ICMCommonTextView nameView;
    public ICMCommonTextView valueView;
    public ICMSvgImageView arrowView;
    public View lineView;
    public ICMSwitchButton switchButton;
    public AppCompatImageView dotView;

    public OnCheckedChangeListener getOnCheckedListener() {
        return checkedListener;
    }

    /**
     * Read by the switch callback at each toggle rather than captured when the callback is made,
     * so it can be set before or after setData.
     */
    public OnCheckedChangeListener checkedListener;

    public ICMScaleItemMoreLayout(@NonNull Context context) {
        super(context);
        ColorUtils.getColor(R.color.colorPrimary);
        initView(context);
    }

    /**
     * Binds each child by id; the methods that null-check iconView, dotView or lineView return
     * early if a lookup found nothing.
     */
    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_more_item, this, true);
        iconView = rootView.findViewById(R.id.iv_scale_more_icon);
        nameView = rootView.findViewById(R.id.tv_scale_more_name);
        valueView = rootView.findViewById(R.id.tv_scale_more_content);
        arrowView = rootView.findViewById(R.id.iv_scale_more_go);
        switchButton = rootView.findViewById(R.id.sb_scale_more);
        lineView = rootView.findViewById(R.id.v_line);
        dotView = rootView.findViewById(R.id.iv_dot);
    }

    /**
     * Null, non-ICAFRvCommonInfo data or an unbound iconView leave the row untouched. isHasArrow
     * picks exactly one of arrow and switch: with an arrow the switch is hidden and its checked
     * state is left alone; without one the switch shows isSBCheck. The value view is hidden for a
     * null or empty value, but its text is still set.
     */
    public void setData(Object data) {
        if (data == null || !(data instanceof ICAFRvCommonInfo) || iconView == null) {
            return;
        }
        ICAFRvCommonInfo info = (ICAFRvCommonInfo) data;
        iconView.setImageResource(info.getIconResId());
        nameView.setText(info.getName());
        valueView.setVisibility(TextUtils.isEmpty(info.getValue()) ? GONE : VISIBLE);
        valueView.setText(info.getValue());
        arrowView.setVisibility(info.isHasArrow() ? VISIBLE : GONE);
        switchButton.setVisibility(info.isHasArrow() ? GONE : VISIBLE);
        if (!info.isHasArrow()) {
            switchButton.setChecked(info.isSBCheck());
        }
        // A new lambda replaces the previous one on every setData, so a reused row does not keep
        // an older callback. The position is always reported as -1, so the listener gets no row
        // index from this row.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(-1, isChecked);
            }
        });
    }

    public ICMScaleItemMoreLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ColorUtils.getColor(R.color.colorPrimary);
        initView(context);
    }

    public ICMScaleItemMoreLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorUtils.getColor(R.color.colorPrimary);
        initView(context);
    }

    /**
     * Returns early if the dot view was not found. Showing the dot builds a fresh red drawable
     * with 6dp corners on each call; hiding only changes visibility.
     */
    public void setDotVisi(boolean isVisi) {
        if (dotView == null) {
            return;
        }
        dotView.setVisibility(isVisi ? VISIBLE : GONE);
        if (isVisi) {
            // 红点颜色
            int dotColor = ColorUtils.getColor(R.color.icm_red_FF6363);
            dotView.setImageDrawable( DrawableUtils.createRoundedDrawable(dotColor, ViewUtils.dpToPx(6.0f)));
        }
    }

    /**
     * Returns early if the separator was not found; GONE also frees the space the line took.
     */
    public void setLineVisi(boolean isVisi) {
        if (lineView == null) {
            return;
        }
        lineView.setVisibility(isVisi ? VISIBLE : GONE);
    }
    public void setOnCheckedListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

}
