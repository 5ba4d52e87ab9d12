/*
 * Renders one height measurement as a history row, with a checkbox whose look depends on the list
 * mode and on the shared list of checked rows. The owner sets mode and checkedItems first, then
 * calls setData. setData formats the height in the user's current height unit, writes the time and
 * label, and picks the checkbox image. setMode and setCheckedItems only store values and do not
 * redraw the row. Row clicks go to the ViewClickHandler attached in initView.
 */
package cn.galvilio.ui.ruler_height.history;

import app.listeners.ViewClickHandler;
import app.util.WeightUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.history.HistoryItemModel;
import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.uikit.ICMCommonTextView;

import clicks.ItemClickListener;

import drawable.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 身高测量History Item
 */
public class ICMHeightHistoryItemLayout extends RelativeLayout {
    /**
     * 默认值
     */
    public static final int defaultValue = 0;

    /**
     * TimeView
     */
    public ICMCommonTextView timeView;
    /**
     * Item Data
     */
    public HistoryItemModel dataItem;
    /**
     * Only stored and returned by this row; nothing in it calls the listener.
     */
    public ItemClickListener clickListener;

    /**
     * 选中列表
     */
    public List<HistoryItemModel> checkedItems = new ArrayList<>();
    /**
     * 模式
     */
    public ICAFCommonHistoryRecordMode mode = ICAFCommonHistoryRecordMode.NORMAL;

    /**
     * Hidden in NORMAL mode and shown in every other mode; setData chooses its image.
     */
    public AppCompatImageView checkImage;
    /**
     * Holds the tag name, value and unit texts that setData fills.
     */
    public ICAFTagAndResultView tagResultView;

    public ICMHeightHistoryItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public ICMHeightHistoryItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICMHeightHistoryItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图
     * @param context
     */
    public final void initView(Context context) {

        // With attachToRoot true, the layout's views become children of this row, and rootView is
        // this row itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.icm_adapter_history_height_list, this, true);
        /** root_view_on_click */
        setOnClickListener(new ViewClickHandler(this, 10));

        timeView = rootView.findViewById(R.id.tv_time);
        AppCompatImageView arrowImage = rootView.findViewById(R.id.iv_arrow);
        checkImage = rootView.findViewById(R.id.iv_checkbox);
        tagResultView = rootView.findViewById(R.id.v_weight);
    }



    /**
     * Counts entries in checkedItems whose selected flag is false. A null list counts as 0. COMPARE
     * mode uses this count to decide whether an unchecked row is still selectable.
     */
    public int getChildItemCheckSize() {
        if (checkedItems == null)
            return 0;
        int result = 0;
        for (HistoryItemModel pos : checkedItems) {
            if (!pos.selected)
                result += 1;
        }
        return result;
    }



    public ItemClickListener getClickListener() {
        return clickListener;
    }

    /**
     * 赋值
     * @param checkedItems
     */
    public void setCheckedItems(List<HistoryItemModel> checkedItems) {
        // Keeps the caller's list reference, so the owner's later changes show up on the next
        // setData. It must not be null outside NORMAL mode, because setData calls contains on it.
        this.checkedItems = checkedItems;
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * @param o
     */
    public void setData(Object o) {
        if (o == null)
            return;
        // The object must be a HistoryItemModel whose payload is an ICAFHeight; any other type
        // fails one of the casts.
        dataItem = (HistoryItemModel) o;
        ICAFHeight model = (ICAFHeight) dataItem.payload;
        // The value and the unit label read the same unit setting from the shared center, so the
        // two always match.
        String result = WeightUtils.formatHeightDistance(model, ICAFCommonlyCenter.getInstance().getUnitHeight());
        String unit = WeightUtils.getHeightUnitLabel(ICAFCommonlyCenter.getInstance().getUnitHeight());
        tagResultView.unit.setText(unit);
        tagResultView.result.setText(result);
        timeView.setText(WeightUtils.formatTimeOfDay(model.getMeasure_time()));
        tagResultView.tagName.setText(AppUtil.getTranslatedString(R.string.ruler_height_home_height));

        checkImage.setVisibility((mode != ICAFCommonHistoryRecordMode.NORMAL ? View.VISIBLE : View.GONE));
        switch (mode) {
            case COMPARE: // compare_mode
                // Example: in COMPARE mode with two checked entries whose selected flags are
                // false, an unchecked row sees a count of 2 and gets the disabled image. With only
                // one such entry, it gets the normal unchecked state.
                if (checkedItems.contains(dataItem)) {
                    DrawableUtils.setCheckState(checkImage, true);
                    Log.e("--","COMPARE true");
                } else if (getChildItemCheckSize() < 2){
                    Log.e("--","COMPARE false");
                    DrawableUtils.setCheckState(checkImage, false);
                }else {
                    Log.e("--","COMPARE max");
                    checkImage.setImageResource(R.drawable.img_checkbox_disabled);
                }
                break;
            case USER_SELECT_COMPARE: // 切换多用户对比
            case EXPORT:
            case DELETE:
            case CLAIM: // 迁移数据用户选择
                // These modes have no limit, so the box only mirrors whether the row is in
                // checkedItems.
                DrawableUtils.setCheckState(checkImage, this.checkedItems.contains(dataItem));
                break;
            case NORMAL:
                checkImage.setImageResource(R.drawable.ic_icm_svg_skip_no_check);
                break;
        }
    }

    /**
     * setMode
     * @param mode 模式
     */
    public void setMode(ICAFCommonHistoryRecordMode mode) {
        this.mode = mode;
    }
}
