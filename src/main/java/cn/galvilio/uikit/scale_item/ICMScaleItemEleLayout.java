/*
 * Draws a body outline with five cards, one per body part, plus a percent switch. Each card shows
 * one value, a state, an ideal text and a level. The owning header sets electrode, unitWeight,
 * gender and showDetails, then calls refreshCards. refreshCards asks AppUtil.getElectrodeValues
 * for each part and writes the results into the matching card. The switch is set to percent
 * without firing its listener, and taps on any card go to one shared dispatcher.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMSwitchButton;

import app.listeners.SwitchCheckedListener;
import app.ui.click.ViewClickDispatcher;
import drawable.DrawableUtils;
import app.util2.AppUtil;

/**
 * 电极体重测量数据
 */
public class ICMScaleItemEleLayout extends RelativeLayout {
    public static final int defaultSelection = 0;
    public ICAFElectrode electrode; // 电极
    public AppCompatImageView bodyImageView;
    public ICMEleCardLayout leftHandCard;
    public ICMEleCardLayout rightHandCard;
    public ICMEleCardLayout trunkCard;
    public ICMEleCardLayout leftLegCard;
    public ICMEleCardLayout rightLegCard;
    public ICMSwitchButton percentSwitch;
    /**
     * Stays 0 until the header copies the user's unit in through updateEleLayout.
     */
    public int unitWeight = 0;
    public boolean displayPercent = true;
    /**
     * Set by the header from its tab choice, where the muscle tab gives true. Passed to
     * getElectrodeValues in third position.
     */
    public boolean showDetails = true;
    public int gender = 1;

    public ICMScaleItemEleLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleItemEleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemEleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The outline keeps a 375:420 ratio based on the full screen width. On a 1080px screen the
     * height is 1080 × 420 / 375 = 1209.6, truncated to 1209px. The width itself matches the
     * parent.
     */
    public final void initView(Context context) {
        // 加载 XML 布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ele, this, true);

        // 通过 findViewById 获取布局中的控件
        bodyImageView = rootView.findViewById(R.id.iv_scale_ele_body);
        percentSwitch = rootView.findViewById(R.id.sb_scale_ele_header_segment);
        leftHandCard = rootView.findViewById(R.id.ele_card_layout_left_hand);
        rightHandCard = rootView.findViewById(R.id.ele_card_layout_right_hand);
        trunkCard = rootView.findViewById(R.id.ele_card_layout_trunk);
        leftLegCard = rootView.findViewById(R.id.ele_card_layout_left_leg);
        rightLegCard = rootView.findViewById(R.id.ele_card_layout_right_leg);

        // 设置轮廓图大小
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bodyImageView.getLayoutParams();
        int width = ViewUtils.getScreenWidth();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (width * 420f / 375f);
        bodyImageView.setLayoutParams(layoutParams);

        // 默认白色
        bodyImageView.setColorFilter(Color.WHITE);
        // All five cards share one dispatcher object.
        ViewClickDispatcher setOnClickListener = new ViewClickDispatcher(this, 21);
        leftHandCard.setOnClickListener(setOnClickListener);
        rightHandCard.setOnClickListener(setOnClickListener);
        trunkCard.setOnClickListener(setOnClickListener);
        leftLegCard.setOnClickListener(setOnClickListener);
        rightLegCard.setOnClickListener(setOnClickListener);

        // Matches displayPercent's initial true without raising a change event. The listener is
        // attached only afterwards, so this call cannot reach it.
        percentSwitch.setCheckedImmediatelyNoEvent(true);
        percentSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(this, 2));
        DrawableUtils.getDefaultTint();
    }

    public void setData(Object data) {

    }

    /**
     * Stores the choice and redraws all five cards with it.
     */
    public void setDisplayPercent(boolean displayPercent) {
        this.displayPercent = displayPercent;
        refreshCards();
    }

    public void setOnDisplayPercentListener(OnDisplayPercentListener listener) {
        // Moves the switch to the current displayPercent value.
        percentSwitch.setChecked(displayPercent);
    }

    /**
     * 处理状态变化
     */
    public interface OnDisplayPercentListener {

    }


    /**
     * 刷新所有部位卡片
     */
    public final void refreshCards() {
        updateCard(0);
        updateCard(1);
        updateCard(2);
        updateCard(3);
        updateCard(4);
    }

    /**
     * 更新指定部位卡片的数值
     *
     * @param index 部位索引
     */
    public final void updateCard(int index) {
        // The leftHandCard check stands in for "views are inflated"; the electrode check skips
        // calls made before the header supplies data.
        if (leftHandCard == null || electrode == null) {
            return;
        }
        Object[] baseVal = AppUtil.getElectrodeValues(index,
                electrode, showDetails, displayPercent, gender, unitWeight);
        String value = null;
        if (baseVal[0] != null && baseVal[0] instanceof String) {
            value = (String) baseVal[0];
        }
        String state = null;
        if (baseVal[1] != null && baseVal[1] instanceof String) {
            state = (String) baseVal[1];
        }
        String ideal = null;
        if (baseVal[2] != null && baseVal[2] instanceof String) {
            ideal = (String) baseVal[2];
        }
        int level = -1;
        if (baseVal[3] != null && baseVal[3] instanceof Integer) {
            level = (int) baseVal[3];
        }
        switch (index) {
            case 0:
                leftHandCard.setCardValue(level, value, state, ideal);
                break;
            case 1:
                rightHandCard.setCardValue(level, value, state, ideal);
                break;
            case 2:
                trunkCard.setCardValue(level, value, state, ideal);
                break;
            case 3:
                leftLegCard.setCardValue(level, value, state, ideal);
                break;
            case 4:
                rightLegCard.setCardValue(level, value, state, ideal);
                break;
        }
    }
}
