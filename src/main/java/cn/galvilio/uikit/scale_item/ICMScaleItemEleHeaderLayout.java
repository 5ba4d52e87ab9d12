/*
 * Shows a header with muscle and fat tabs above an embedded electrode body view and a
 * connection-status view. Choosing a tab updates the underline and the bold text, then pushes the
 * selection, electrode, weight unit and gender into the embedded view and redraws its cards. To
 * fill the cards, a caller sets electrode and gender and then calls updateEleLayout, or selects a
 * tab. Click listeners are forwarded to the embedded view and the status view.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMCommonTextView;

import drawable.DrawableUtils;
import app.util2.AppUtil;

/**
 * 电极切换头部UI
 */
public class ICMScaleItemEleHeaderLayout extends RelativeLayout {
    public static final int defaultTab = 0;
    public LinearLayoutCompat muscleTab; // 肌肉模式选项
    public LinearLayoutCompat fatTab; // 脂肪模式选项
    public ICMCommonTextView muscleText; // 肌肉模式文本
    public ICMCommonTextView fatText; // 脂肪模式文本
    public View muscleIndicator; // 肌肉选中指示器
    public View fatIndicator; // 脂肪选中指示器
    public ICMScaleItemEleLayout eleLayout; // 电极布局对象
    public ICMConnectStatusLayout connectStatusLayout; // 连接状态布局

    /**
     * Copied into the embedded view's showDetails on every updateEleLayout, so the muscle tab
     * means true.
     */
    public boolean muscleSelected = true; // 默认肌肉模式
    /**
     * Read only by updateEleLayout. Setting it has no visible effect until updateEleLayout or
     * setMuscleSelected runs.
     */
    public ICAFElectrode electrode; // 电极
    public int gender = 1; // 默认值 男性

    public ICMScaleItemEleHeaderLayout(Context context) {
        super(context);
        DrawableUtils.getDefaultTint();
        initView(context);
    }

    public ICMScaleItemEleHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DrawableUtils.getDefaultTint();
        initView(context);
    }

    public ICMScaleItemEleHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DrawableUtils.getDefaultTint();
        initView(context);
    }

    /**
     * setMuscleSelected must come after every lookup, because it touches the indicators, the texts
     * and eleLayout. At this point electrode is still null, so the embedded cards stay empty.
     */
    public final void initView(Context context) {
        // 加载 XML 布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ele_header, this, true);

        // 通过 findViewById 获取布局中的控件
        muscleTab = rootView.findViewById(R.id.ll_scale_ele_select_muscle);
        fatTab = rootView.findViewById(R.id.ll_scale_ele_select_fat);
        muscleText = rootView.findViewById(R.id.tv_scale_ele_select_muscle);
        fatText = rootView.findViewById(R.id.tv_scale_ele_select_fat);
        muscleIndicator = rootView.findViewById(R.id.v_scale_ele_select_muscle);
        fatIndicator = rootView.findViewById(R.id.v_scale_ele_select_fat);
        eleLayout = rootView.findViewById(R.id.v_scale_item_ele_layout);

        // 设置点击监听器
        muscleTab.setOnClickListener(v -> setMuscleSelected(true));
        fatTab.setOnClickListener(v -> setMuscleSelected(false));

        connectStatusLayout = rootView.findViewById(R.id.v_connect_status_layout);

        // 设置选中状态
        setMuscleSelected(true);

        DrawableUtils.getDefaultTint();
        // Both indicators get the same white rounded background with 1.5dp corners. Only their
        // visibility changes between tabs.
        muscleIndicator.setBackground(DrawableUtils.createRoundedBackground(Color.WHITE, ViewUtils.dpToPx(1.5f)));
        fatIndicator.setBackground(DrawableUtils.createRoundedBackground(Color.WHITE, ViewUtils.dpToPx(1.5f)));

        muscleText.setText(AppUtil.getTranslatedString(R.string.scale_weight_ele_muscle));
        fatText.setText(AppUtil.getTranslatedString(R.string.scale_weight_ele_fat));
    }

    public void setData(Object data) {

    }

    /**
     * 绑定电极数据到电极视图
     */
    public final void updateEleLayout() {
        // Guards against a layout that lacks the embedded view. The other methods here do not
        // repeat this check.
        if (eleLayout == null) {
            return;
        }
        eleLayout.showDetails = muscleSelected;
        eleLayout.electrode = electrode;
        eleLayout.unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
        eleLayout.gender = gender;
        // Gender 1 shows the male outline and any other value shows the female one. This matches
        // the detail layout.
        eleLayout.bodyImageView.setImageResource(gender == 1 ? R.mipmap.icm_svg_ele_doll_male : R.mipmap.icm_svg_ele_doll_female);
        eleLayout.refreshCards();
    }

    /**
     * 设置当前选中的选项
     *
     * @param isMuscle 是否选中肌肉模式
     */
    public final void setMuscleSelected(boolean isMuscle) {
        muscleSelected = isMuscle;
        // INVISIBLE rather than GONE keeps the hidden indicator's space, so the tabs do not shift
        // when the selection changes.
        muscleIndicator.setVisibility(isMuscle ? VISIBLE : INVISIBLE);
        fatIndicator.setVisibility(isMuscle ? INVISIBLE : VISIBLE);
        muscleText.setTypeface(isMuscle ? Typeface.BOLD : Typeface.NORMAL);
        fatText.setTypeface(isMuscle ? Typeface.NORMAL : Typeface.BOLD);
        updateEleLayout();
    }

    /**
     * Passes the status straight to the status view without checking it.
     */
    public void setConnectStatusView(int deviceStatus) {
        connectStatusLayout.setConnectStatusView(deviceStatus);
    }

    public void setViewsOnClickListener(OnClickListener onClickListener) {
        if (eleLayout == null) {
            return;
        }
        // The same listener goes to the embedded view and to the status view. Only eleLayout is
        // null-checked, so connectStatusLayout must exist.
        DrawableUtils.bindClickListeners(onClickListener, eleLayout);
        connectStatusLayout.setViewsOnClickListener(onClickListener);
    }
}
