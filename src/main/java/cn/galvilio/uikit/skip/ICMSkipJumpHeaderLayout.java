/*
 * Shows a three-option jump-rope mode selector (free jump, timing, counting) and keeps its look in
 * step with skipMode, jumping and deviceConnected. The constructors set defaults and call
 * initViews, which inflates the layout, binds each row's click to selectMode and finishes with
 * updateViews. selectMode changes the mode only while connected and not jumping, then redraws and
 * notifies a registered HostDispatcher; setDeviceCommunicationConnect also redraws. updateViews
 * derives every indicator, typeface and color from those three fields, so it can be called any
 * number of times.
 */
package cn.galvilio.uikit.skip;

import app.listeners.HostDispatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import drawable.DrawableUtils;

public class ICMSkipJumpHeaderLayout extends RelativeLayout {
    /**
     * 默认跳绳模式
     * 0：自由跳，1：计时赛，2：计数赛
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * A public field with no setter here; changing it does not redraw anything, so a caller that
     * flips it must call updateViews for the colors to follow.
     */
    public boolean jumping;
    public LinearLayoutCompat dayLayout;
    public LinearLayoutCompat monthLayout;
    public LinearLayoutCompat yearLayout;
    public ICMCommonTextView dayText;
    public ICMCommonTextView monthText;
    public ICMCommonTextView yearText;
    public View dayIndicator;
    public View monthIndicator;
    public View yearIndicator;
    public int skipMode;
    public boolean deviceConnected;
    public final int inactiveColor;
    public final int activeColor;
    public final int themeColor;
    public OnChangeSkipModeListener skipModeListener;
    /**
     * Milliseconds of the last toast shown for a blocked click; starting at 0 means the first
     * blocked click shows a toast, because the current clock is far past 2000 ms.
     */
    public long lastToastTime;

    /**
     * Each constructor assigns the colors, mode and flags before initViews, because initViews ends
     * in updateViews, which reads all of them.
     */
    public ICMSkipJumpHeaderLayout(Context context) {
        super(context);
        this.jumping = false;
        this.skipMode = DEFAULT_MODE;
        this.deviceConnected = true;
        this.inactiveColor = ColorUtils.getColor(R.color.grey_600);
        this.activeColor = ColorUtils.getColor(R.color.grey_700);
        this.themeColor = DrawableUtils.getThemeColor();
        this.lastToastTime = 0L;
        initViews(context);
    }


    public ICMSkipJumpHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.jumping = false;
        this.skipMode = DEFAULT_MODE;
        this.deviceConnected = true;
        this.inactiveColor = ColorUtils.getColor(R.color.grey_600);
        this.activeColor = ColorUtils.getColor(R.color.grey_700);
        this.themeColor = DrawableUtils.getThemeColor();
        this.lastToastTime = 0L;
        initViews(context);

    }

    public ICMSkipJumpHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.jumping = false;
        this.skipMode = DEFAULT_MODE;
        this.deviceConnected = true;
        this.inactiveColor = ColorUtils.getColor(R.color.grey_600);
        this.activeColor = ColorUtils.getColor(R.color.grey_700);
        this.themeColor = DrawableUtils.getThemeColor();
        this.lastToastTime = 0L;
        initViews(context);

    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the inflater returns this layout itself, so the lookups below
        // search its newly added children.
        View view = inflater.inflate(R.layout.icm_view_trend_time_header, this, true);

        // 绑定控件
        this.dayLayout = view.findViewById(R.id.ll_scale_trend_day);
        this.monthLayout = view.findViewById(R.id.ll_scale_trend_month);
        this.yearLayout = view.findViewById(R.id.ll_scale_trend_year);
        this.dayText = view.findViewById(R.id.tv_scale_trend_day);
        this.monthText = view.findViewById(R.id.tv_scale_trend_month);
        this.yearText = view.findViewById(R.id.tv_scale_trend_year);
        this.dayIndicator = view.findViewById(R.id.v_scale_trend_day);
        this.monthIndicator = view.findViewById(R.id.v_scale_trend_month);
        this.yearIndicator = view.findViewById(R.id.v_scale_trend_year);

        // 设置点击事件
        this.dayLayout.setOnClickListener(v -> selectMode(0));
        this.monthLayout.setOnClickListener(v -> selectMode(1));
        this.yearLayout.setOnClickListener(v -> selectMode(2));

        // 初始化文字
        this.dayText.setText(AppUtil.getTranslatedString(R.string.skip_jump_free_jump));
        this.monthText.setText(AppUtil.getTranslatedString(R.string.skip_jump_timing));
        this.yearText.setText(AppUtil.getTranslatedString(R.string.skip_jump_counting));

        // 更新UI
        updateViews();
    }

    /**
     * 选择模式
     */
    public final void selectMode(int mode) {
        // Being disconnected takes priority: the mode stays unchanged and at most one toast
        // appears per 2000 ms. Example: a toast at t=10000 means a click at 11500 shows nothing,
        // and a click at 12000 shows the next one.
        if (!this.deviceConnected) {
            long currentToastTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - this.lastToastTime >= 2000L) {
                this.lastToastTime = currentToastTime;
                LoadingDialog.showToast(0, AppUtil.getTranslatedString(R.string.skip_bc_change_mode_tip));
            }
        } else if (!this.jumping) {
            this.skipMode = mode;
            updateViews();
            // The listener interface declares no methods, so a callback happens only when the
            // registered object is a HostDispatcher; any other listener, or null, gets nothing.
            if (this.skipModeListener instanceof HostDispatcher) {
                ((HostDispatcher) this.skipModeListener).onTimeModeChanged(this.skipMode);
            }
        }
    }

    /**
     * 更新视图状态
     */
    public final void updateViews() {
        // 更新指示器可见性
        this.dayIndicator.setVisibility(this.skipMode == 0 ? View.VISIBLE : View.INVISIBLE);
        this.monthIndicator.setVisibility(this.skipMode == 1 ? View.VISIBLE : View.INVISIBLE);
        this.yearIndicator.setVisibility(this.skipMode == 2 ? View.VISIBLE : View.INVISIBLE);

        // 更新文字样式（Bold）
        this.dayText.setTypeface(this.skipMode == 0 ? 1 : 0);
        this.monthText.setTypeface(this.skipMode == 1 ? 1 : 0);
        this.yearText.setTypeface(this.skipMode == 2 ? 1 : 0);

        // 更新文字颜色
        int textColor = (this.jumping || !this.deviceConnected) ? this.inactiveColor : this.activeColor;
        this.dayText.setTextColor(textColor);
        this.monthText.setTextColor(textColor);
        this.yearText.setTextColor(textColor);

        // 更新指示器颜色
        int indicatorColor = (this.jumping || !this.deviceConnected) ? this.inactiveColor : this.themeColor;
        this.dayIndicator.setBackground(DrawableUtils.createRoundDrawable(indicatorColor, ViewUtils.dpToPx(1.5F)));
        this.monthIndicator.setBackground(DrawableUtils.createRoundDrawable(indicatorColor, ViewUtils.dpToPx(1.5F)));
        this.yearIndicator.setBackground(DrawableUtils.createRoundDrawable(indicatorColor, ViewUtils.dpToPx(1.5F)));
    }

    public void setData(Object data) {
    }

    /**
     * Only restyles; skipMode is kept, so the earlier selection reappears in active colors once
     * connected again.
     */
    public void setDeviceCommunicationConnect(boolean connected) {
        this.deviceConnected = connected;
        updateViews();
    }

    public void setOnChangeSkipModeListener(OnChangeSkipModeListener listener) {
        this.skipModeListener = listener;
    }

    public interface OnChangeSkipModeListener {
    }
}
