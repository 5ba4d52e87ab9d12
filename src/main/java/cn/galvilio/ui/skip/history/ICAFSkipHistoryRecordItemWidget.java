/*
 * A widget for one history record row, built on ICWidget. initViews inflates the common record
 * item layout, keeps its two ICAFTagAndResultView slots, and sends taps on the row root to a
 * ClickDispatcher created with this widget and 15. The mode, checked list and click listener are
 * only stored by their setters and read back by others. setTitleLeft and setTitleRight write the
 * tag labels of the left and right slots.
 */
package cn.galvilio.ui.skip.history;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.listeners.ClickDispatcher;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.ui.history.widget.ICWidget;

import clicks.ItemClickListener;

import skiphistory.SkipEntry;

import java.util.List;

public class ICAFSkipHistoryRecordItemWidget extends ICWidget {
    /**
     * Assigned in initViews; setTitleLeft and setTitleRight throw NullPointerException if they are
     * called before initViews has run.
     */
    public ICAFTagAndResultView weightView;
    public ICAFTagAndResultView bodyFatView;
    @Nullable
    public ICAFCommonHistoryRecordMode mode;
    /**
     * Stored by plain assignment, so changes the owner makes to the list later are seen here as
     * well.
     */
    public List<SkipEntry> checkedItems;
    @Nullable
    public ItemClickListener clickListener;
    public ICAFSkipHistoryRecordItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void initViews() {
        inflate(this.getContext(), R.layout.icm_widget_common_record_item, this);
        ImageView checkBox = this.findViewById(R.id.iv_checkbox);
        ImageView arrowView = this.findViewById(R.id.iv_arrow);
        TextView timeView = this.findViewById(R.id.tv_time);
        this.weightView = this.findViewById(R.id.v_weight);
        this.bodyFatView = this.findViewById(R.id.v_body_fat);
        LinearLayoutCompat itemRoot = this.findViewById(R.id.cl_weight_history_record_item);
        // Only the row root gets a click listener here; taps on it go to a ClickDispatcher given
        // this widget and 15.
        itemRoot.setOnClickListener(new ClickDispatcher(this, 15));
    }

    @Nullable
    public ItemClickListener getClickListener() {
        return this.clickListener;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!this.isInEditMode()) {
            return;
        }
    }

    /**
     * Accepts null; the list is kept by reference.
     */
    public void setCheckedItems(@Nullable List<SkipEntry> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setClickListener(@Nullable ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItem(@Nullable SkipEntry item) {
    }

    public void setMode(@Nullable ICAFCommonHistoryRecordMode mode) {
        this.mode = mode;
    }

    public void setTitleLeft(String title) {
        this.weightView.tagName.setText(title);
    }

    public void setTitleRight(String title) {
        this.bodyFatView.tagName.setText(title);
    }
}
