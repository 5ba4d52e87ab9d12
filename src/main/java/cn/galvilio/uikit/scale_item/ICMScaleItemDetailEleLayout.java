/*
 * Draws a body outline with five cards, one per body part, each showing both a fat reading and a
 * muscle reading. bindElectrode stores the electrode, the user's weight unit and the gender, picks
 * the outline image, then fills cards 0 to 4 through updateCard. Until bindElectrode has run,
 * electrode is null and updateCard does nothing.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFElectrode;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;

import drawable.DrawableUtils;
import app.util2.AppUtil;

public class ICMScaleItemDetailEleLayout extends RelativeLayout {
    public AppCompatImageView bodyImageView;
    public ICMEleDetailCardLayout leftHandCard;
    public ICMEleDetailCardLayout rightHandCard;
    public ICMEleDetailCardLayout trunkCard;
    public ICMEleDetailCardLayout leftLegCard;
    public ICMEleDetailCardLayout rightLegCard;

    /**
     * Null until bindElectrode. While it is null, updateCard returns without touching any card.
     */
    public ICAFElectrode electrode; // 电极
    /**
     * Copied from ICAFCommonlyCenter on each bindElectrode and passed through to
     * AppUtil.getElectrodeValues.
     */
    public int unitWeight = 0;
    public int gender = 1; // 默认值 男性

    public ICMScaleItemDetailEleLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMScaleItemDetailEleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMScaleItemDetailEleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The outline keeps a 375:420 ratio based on the screen width minus 32dp. On a 1080px-wide
     * screen at density 3, 32dp is 96px, so the height is 984 × 420 / 375 = 1102.08, truncated to
     * 1102px. The width itself is set to match the parent.
     */
    public final void initView(Context context) {
        // 加载 XML 布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_view_scale_ele_detail, this, true);

        // 通过 findViewById 获取布局中的控件
        bodyImageView = rootView.findViewById(R.id.iv_scale_ele_body);
        leftHandCard = rootView.findViewById(R.id.ele_card_layout_left_hand);
        rightHandCard = rootView.findViewById(R.id.ele_card_layout_right_hand);
        trunkCard = rootView.findViewById(R.id.ele_card_layout_trunk);
        leftLegCard = rootView.findViewById(R.id.ele_card_layout_left_leg);
        rightLegCard = rootView.findViewById(R.id.ele_card_layout_right_leg);

        // 设置轮廓图大小
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bodyImageView.getLayoutParams();
        int width = ViewUtils.getScreenWidth();
        width -= ViewUtils.dpToPx(32.0F);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (width * 420f / 375f);
        bodyImageView.setLayoutParams(layoutParams);

        DrawableUtils.getDefaultTint();
    }

    public void setData(Object data) {

    }

    /**
     * Gender 1 selects the male outline and any other value selects the female one. The same
     * gender and unit then feed all five card updates.
     */
    public final void bindElectrode(int gender, ICAFElectrode electrode, boolean displayPercent) {
        this.electrode = electrode;
        this.unitWeight = ICAFCommonlyCenter.getInstance().getUnitWeight();
        this.gender = gender;
        bodyImageView.setImageResource(gender == 1 ? R.mipmap.icm_svg_ele_doll_male : R.mipmap.icm_svg_ele_doll_female);

        updateCard(0, displayPercent);
        updateCard(1, displayPercent);
        updateCard(2, displayPercent);
        updateCard(3, displayPercent);
        updateCard(4, displayPercent);
    }

    /**
     * 更新指定部位卡片的数值
     * @param index 部位索引
     */
    public final void updateCard(int index, boolean displayPercent) {
        // The leftHandCard check stands in for "views are inflated"; the electrode check skips
        // calls made before bindElectrode.
        if (leftHandCard == null || electrode == null) {
            return;
        }
        // The fat array must have at least four entries, or the reads below go out of bounds.
        Object[] fatVal = AppUtil.getElectrodeValues(index,
                electrode, displayPercent, false, gender, unitWeight);
        // The muscle array needs at least two entries, since only entries 0 and 1 are read from
        // it.
        Object[] muscVal = AppUtil.getElectrodeValues(index,
                electrode, displayPercent, true, gender, unitWeight);
        String fatValue = null;
        if (fatVal[0] != null && fatVal[0] instanceof String) {
            fatValue = (String) fatVal[0];
        }
        String fatState = null;
        if (fatVal[1] != null && fatVal[1] instanceof String) {
            fatState = (String) fatVal[1];
        }
        String fatIdeal = null;
        if (fatVal[2] != null && fatVal[2] instanceof String) {
            fatIdeal = (String) fatVal[2];
        }
        int fatLevel = -1;
        if (fatVal[3] != null && fatVal[3] instanceof Integer) {
            fatLevel = (int) fatVal[3];
        }

        String muscValue = null;
        if (muscVal[0] != null && muscVal[0] instanceof String) {
            muscValue = (String) muscVal[0];
        }
        String muscState = null;
        if (muscVal[1] != null && muscVal[1] instanceof String) {
            muscState = (String) muscVal[1];
        }
        // The indexes map 0 to left hand, 1 to right hand, 2 to trunk, 3 to left leg and 4 to
        // right leg.
        switch (index) {
            case 0:
                leftHandCard.setCardValue(fatValue, fatState, muscValue, muscState, fatIdeal, fatLevel);
                break;
            case 1:
                rightHandCard.setCardValue(fatValue, fatState, muscValue, muscState, fatIdeal, fatLevel);
                break;
            case 2:
                trunkCard.setCardValue(fatValue, fatState, muscValue, muscState, fatIdeal, fatLevel);
                break;
            case 3:
                leftLegCard.setCardValue(fatValue, fatState, muscValue, muscState, fatIdeal, fatLevel);
                break;
            case 4:
                rightLegCard.setCardValue(fatValue, fatState, muscValue, muscState, fatIdeal, fatLevel);
                break;
        }
    }
}
