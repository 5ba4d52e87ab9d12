/*
 * Draws one skip-session row of the history list. initView inflates the row layout and keeps the
 * time text, the checkbox and two tag-and-result slots. setData fills them from the SkipEntry's
 * ICAFSkip with the time of day, the jump count and the formatted duration. The checkbox's look
 * depends on mode and on checkedItems, so setMode and setCheckedItems must come before setData.
 * Taps on the row go to a PageClickListener given this view and 15, while clickListener is only
 * stored and read back through getClickListener.
 */
package cn.galvilio.ui.skip.history;

import app.util.WeightUtils;
import app.util2.AppUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.uikit.ICMCommonTextView;

import clicks.ItemClickListener;

import skiphistory.SkipEntry;

import java.util.ArrayList;
import java.util.List;

import drawable.DrawableUtils;
import format.DurationFormatter;

public class ICMSkipHistoryItemLayout extends RelativeLayout {
    public ICAFCommonHistoryRecordMode mode;
    /**
     * Each constructor starts it as an empty list; setCheckedItems swaps in the caller's list by
     * reference.
     */
    public List<SkipEntry> checkedItems;
    /**
     * The last entry passed to setData; the checkbox state is decided by whether checkedItems
     * contains it.
     */
    public SkipEntry item;
    public ItemClickListener clickListener;
    public ICAFTagAndResultView weightView;
    public ICAFTagAndResultView bodyFatView;
    public AppCompatImageView checkBox;
    public ICMCommonTextView timeView;
    /**
     * All three constructors set the same defaults before initView, so setData works even if
     * setMode and setCheckedItems are never called.
     */
    public ICMSkipHistoryItemLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.checkedItems = new ArrayList();
        mode = ICAFCommonHistoryRecordMode.NORMAL;
        this.initView(context);
    }

    public static final int DEFAULT_VALUE = 0;

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.icm_adapter_history_skip_rope_list, this, true);
        // The whole row, not only the checkbox, sends taps to PageClickListener.
        this.setOnClickListener(new PageClickListener(this, 15));
        this.timeView = view.findViewById(R.id.tv_time);
        AppCompatImageView arrowView = view.findViewById(R.id.iv_arrow);
        this.checkBox = view.findViewById(R.id.iv_checkbox);
        this.weightView = view.findViewById(R.id.v_weight);
        this.bodyFatView = view.findViewById(R.id.v_body_fat);
    }

    public ItemClickListener getClickListener() {
        return this.clickListener;
    }

    public void setCheckedItems(List<SkipEntry> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(Object item) {
        // A null item returns early and leaves the row showing its previous data.
        if(item == null) {
            return;
        }

        this.item = (SkipEntry) item;
        // skip must be non-null; weightView gets the jump count and bodyFatView the duration, both
        // with empty units.
        ICAFSkip skip = this.item.skip;
        TextView timeView = this.timeView;
        timeView.setText(WeightUtils.formatTimeOfDay(skip.getMeasure_time()));
        this.weightView.tagName.setText(AppUtil.getTranslatedString(R.string.skip_activity_statistics_jumps));
        this.bodyFatView.tagName.setText(AppUtil.getTranslatedString(R.string.skip_activity_statistics_duration));
        this.weightView.result.setText(String.valueOf(skip.getSkip_count()));
        this.weightView.unit.setText("");

        TextView resultView = this.bodyFatView.result;
        String duration = DurationFormatter.formatDuration(skip.getTime(), true);
        resultView.setText(duration);
        this.bodyFatView.unit.setText("");

        int visibility;
        if(this.mode == ICAFCommonHistoryRecordMode.NORMAL) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        this.checkBox.setVisibility(visibility);
        if(this.mode == ICAFCommonHistoryRecordMode.NORMAL) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
        this.checkBox.setVisibility(visibility);
        // Switching on a null mode throws NullPointerException, so setMode(null) must not come
        // before setData.
        switch(this.mode) {
            case NORMAL: {
                // NORMAL resets the level to 0 even though the box is hidden, so a recycled row
                // starts unchecked when the box is shown again.
                this.checkBox.setImageLevel(0);
                break;
            }
            case DELETE:
            case EXPORT:
            case CLAIM:
            case USER_SELECT_COMPARE: {
                // These modes only toggle between checked and unchecked, depending on whether this
                // entry is in the shared list.
                DrawableUtils.setChecked(this.checkBox, this.checkedItems.contains(this.item));
                break;
            }
            case COMPARE: {
                // level 1: checked, 2: limit of two reached, 0: unchecked
                ImageView imageView = this.checkBox;
                int imageLevel;
                // With two other entries selected this row gets level 2, with one other selected
                // it gets 0, and if this entry is itself selected it gets 1 whatever the count.
                if(this.checkedItems.contains(this.item)) {
                    imageLevel = 1;
                } else {
                    if(this.checkedItems.size() >= 2) {
                        imageLevel = 2;
                    } else {
                        imageLevel = 0;
                    }
                }

                imageView.setImageLevel(imageLevel);
                break;
            }
            default:
                break;
        }
    }

    public void setMode(ICAFCommonHistoryRecordMode mode) {
        this.mode = mode;
    }

    public ICMSkipHistoryItemLayout(Context  context) {
        super(context);
        this.checkedItems = new ArrayList();
        mode = ICAFCommonHistoryRecordMode.NORMAL;
        initView(context);
    }




    public ICMSkipHistoryItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.checkedItems = new ArrayList();
        mode = ICAFCommonHistoryRecordMode.NORMAL;
        initView(context);
    }
}
