/*
 * One row of the weight history list, showing time, weight and body fat for an
 * ICAFWeightHistoryRecordItem. Before attachment a caller must supply the item, the shared mode
 * holder and the checked-items list. onAttachedToWindow fills the texts and calls updateCheckbox,
 * which runs again on every DataChangedEvent or CompareModeChangedEvent posted while the row is
 * attached. Code in this class only reads the mode and the list.
 */
package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util2.AppUtil;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.uikit.ShadowPartPadding6DpLayout;

import java.util.List;

import event.CompareModeChangedEvent;
import event.DataChangedEvent;

/**
 * 体重历史记录的一行
 */
public class ICAFWeightHistoryRecordItemWidget extends ICWidget {

    public ImageView checkbox;
    public ImageView arrow;
    public TextView time;
    public ICAFTagAndResultView weightView;
    public ICAFTagAndResultView bodyFatView;
    public ICAFWeightHistoryRecordItem item;
    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    public List<ICAFWeightHistoryRecordItem> checkedItems;
    /**
     * When true, the body fat label, value and unit are hidden, and the arrow is hidden in every
     * mode.
     */
    public boolean bfrTvGone;
    public LinearLayoutCompat itemLayout;
    public ShadowPartPadding6DpLayout rootLayout;
    public View line;

    public ICAFWeightHistoryRecordItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initViews() {
        inflate(getContext(), R.layout.icm_widget_history_record_item2, this);
        rootLayout = findViewById(R.id.rl_root);
        checkbox = findViewById(R.id.iv_checkbox);
        arrow = findViewById(R.id.iv_arrow);
        time = findViewById(R.id.tv_time);
        weightView = findViewById(R.id.v_weight);
        bodyFatView = findViewById(R.id.v_body_fat);
        itemLayout = findViewById(R.id.cl_weight_history_record_item);
        line = findViewById(R.id.v_line);
        // NORMAL opens the record's detail; the other modes check or uncheck it in the list given
        // through setCheckedItems.
        itemLayout.setOnClickListener(new app.listeners.ClickActionListener(this, 9));
    }

    /**
     * Recomputes the checkbox level and the visibility of checkbox and arrow. The mode must hold a
     * non-null value, because a switch on a null enum throws NullPointerException.
     */
    public final void updateCheckbox() {
        switch (mode.getValue()) {
            case NORMAL:
                checkbox.setImageLevel(0);
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
            case USER_SELECT_COMPARE:
                // contains relies on equals, which ICAFWeightHistoryRecordItem does not override,
                // so the row counts as checked only when this exact instance is in the list.
                checkbox.setImageLevel(checkedItems.contains(item) ? 1 : 0);
                break;
            case COMPARE:
                // A checked row shows level 1; an unchecked row shows 0 while fewer than two rows
                // are checked, and 2 once two or more are.
                checkbox.setImageLevel(checkedItems.contains(item) ? 1 : checkedItems.size() < 2 ? 0 : 2);
                break;
        }
        checkbox.setVisibility(mode.getValue() == ICAFCommonHistoryRecordMode.NORMAL ? GONE : VISIBLE);
        // The checkbox shows in every mode except NORMAL; the arrow shows only in NORMAL and only
        // while body fat is shown.
        arrow.setVisibility(mode.getValue() == ICAFCommonHistoryRecordMode.NORMAL && !bfrTvGone ? VISIBLE : GONE);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        time.setText(item.time);
        weightView.tagName.setText(AppUtil.getTranslatedString(R.string.scale_body_index_weight));
        weightView.result.setText(item.weight);
        weightView.unit.setText(item.weightUnit);
        bodyFatView.tagName.setText(AppUtil.getTranslatedString(R.string.scale_body_index_bfr_rate));
        // Body fat counts only if it parses to a number above 0: "23.5" shows 23.5 with %, while
        // "0", a negative, non-numeric text or null (parseDouble throws, and the throw is caught)
        // shows "- -" with no unit.
        double bfr = 0;
        String bodyFat = item.bodyFat;
        try {
            bfr = Double.parseDouble(bodyFat);
        } catch (Exception ignored) {
        }
        bodyFatView.result.setText(bfr > 0 ? item.bodyFat : "- -");
        bodyFatView.unit.setText(bfr > 0 ? "%" : "");
        bodyFatView.result.setVisibility(bfrTvGone ? GONE : VISIBLE);
        bodyFatView.unit.setVisibility(bfrTvGone ? GONE : VISIBLE);
        bodyFatView.tagName.setVisibility(bfrTvGone ? GONE : VISIBLE);
        // updateCheckbox runs next and sets the arrow again, so its mode rule decides the final
        // visibility.
        arrow.setVisibility(bfrTvGone? GONE : VISIBLE);
        updateCheckbox();
    }

    public void setItem(ICAFWeightHistoryRecordItem item) {
        this.item = item;
    }

    /**
     * Registered only while attached, through ICWidget; both handlers just redraw the checkbox.
     */
    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(DataChangedEvent event) {
        updateCheckbox();
    }

    @Subscribe
    public void onWeightHistoryRecordModeChanged(CompareModeChangedEvent event) {
        updateCheckbox();
    }

    public void setCheckedItems(List<ICAFWeightHistoryRecordItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }

    public void setBfrTvGone(boolean isBfrTvGone) {
        this.bfrTvGone = isBfrTvGone;
    }

    /**
     * Type n sets shadow style n; types 1 and 2 show the divider line, 0 and 3 hide it, and any
     * other value changes nothing.
     */
    public void setViewType(int type) {
        // 按类型设置阴影样式与分割线的可见性
        switch (type) {
            case 0:
                rootLayout.setShadowPartStyle(0);
                line.setVisibility(GONE);
                break;
            case 1:
                rootLayout.setShadowPartStyle(1);
                line.setVisibility(VISIBLE);
                break;
            case 2:
                rootLayout.setShadowPartStyle(2);
                line.setVisibility(VISIBLE);
                break;
            case 3:
                rootLayout.setShadowPartStyle(3);
                line.setVisibility(GONE);
                break;
        }
    }
}
