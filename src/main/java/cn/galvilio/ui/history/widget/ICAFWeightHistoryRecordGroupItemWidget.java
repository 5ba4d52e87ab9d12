/*
 * Shows one day of weight history as a date header with a group checkbox above a single record row
 * widget built in code. The page passes in its shared state through setters: the mode holder, the
 * checked list and the group data. All three are needed before attach, since onAttachedToWindow
 * and updateCheckImage read them without null checks. A header tap edits the shared checked list
 * according to the mode and posts DataChangedEvent. On that event and on CompareModeChangedEvent,
 * the group checkbox is redrawn from the shared list.
 */
package cn.galvilio.ui.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordGroupItem;
import cn.galvilio.ui.history.model.ICAFWeightHistoryRecordItem;
import cn.galvilio.ui.history.utils.MutableObject;

import java.util.List;

import event.DataChangedEvent;
import event.CompareModeChangedEvent;

public class ICAFWeightHistoryRecordGroupItemWidget extends ICWidget {
    public ICAFWeightHistoryRecordGroupItem groupItem;
    public ICAFWeightHistoryRecordItemWidget recordItemWidget;
    public ImageView checkbox;
    public TextView date;
    /**
     * The page can swap the mode inside this holder, so the value is read at each use rather than
     * stored.
     */
    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    /**
     * Held by reference and edited in place by the header tap, so whoever passed this list in sees
     * the change.
     */
    public List<ICAFWeightHistoryRecordItem> checkedItems;

    public ICAFWeightHistoryRecordGroupItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initViews() {
        // The record row is created before the layout is inflated, then added into ll_container at
        // full width with wrapped height.
        recordItemWidget = new ICAFWeightHistoryRecordItemWidget(getContext(), null);
        inflate(getContext(), R.layout.icm_widget_history_record_group_item2, this);
        LinearLayout container = findViewById(R.id.ll_container);
        container.addView(recordItemWidget, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        checkbox = findViewById(R.id.iv_checkbox_group);
        date = findViewById(R.id.tv_date);
        LinearLayout header = findViewById(R.id.ll_header);
        // The header click acts on the whole group rather than a single record.
        header.setOnClickListener(v -> {
            int id = v.getId();
            if (id == R.id.ll_header) {
                ICAFCommonHistoryRecordMode value = mode.getValue();
                // In NORMAL and COMPARE a header tap changes nothing and posts no event.
                if (value == ICAFCommonHistoryRecordMode.DELETE || value == ICAFCommonHistoryRecordMode.EXPORT || value == ICAFCommonHistoryRecordMode.CLAIM) {
                    // This toggles the whole group. If every group item is already checked, all of
                    // them are removed. Otherwise each group item not yet in the list is appended.
                    if (checkedItems.containsAll(groupItem.items)) {
                        // For example, a group of three with all three checked is cleared; with
                        // two of them checked, only the third is appended.
                        checkedItems.removeAll(groupItem.items);
                    } else {
                        for (ICAFWeightHistoryRecordItem item : groupItem.items) {
                            if (!checkedItems.contains(item)) {
                                checkedItems.add(item);
                            }
                        }
                    }
                    // The subscribed handlers redraw their checkboxes from the edited list when
                    // this event arrives.
                    EventBus.getDefault().post(new DataChangedEvent());
                }
                // Compare selection replaces the current selection with exactly this group's
                // items.
                if (value == ICAFCommonHistoryRecordMode.USER_SELECT_COMPARE) {
                    checkedItems.clear();
                    checkedItems.addAll(groupItem.items);
                    EventBus.getDefault().post(new DataChangedEvent());
                }
            }
        });
    }

    /**
     * The group checkbox is hidden in NORMAL, USER_SELECT_COMPARE and COMPARE. mode, checkedItems
     * and groupItem must be set before this runs.
     */
    public final void updateCheckImage() {
        // A null mode value makes this switch throw NullPointerException.
        switch (mode.getValue()) {
            case NORMAL:
                // 正常模式 记录前方的复选框应该隐藏
                checkbox.setImageLevel(0);
                checkbox.setVisibility(GONE);
                break;
            case USER_SELECT_COMPARE:
                checkbox.setImageLevel(0);
                checkbox.setVisibility(GONE);
                break;
            case COMPARE:
                // 对比模式 记录前方的复选框应该隐藏
                checkbox.setImageLevel(0);
                checkbox.setVisibility(GONE);
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
                // 已选条目包含本组全部条目时才是全选状态
                checkbox.setImageLevel(checkedItems.isEmpty() || groupItem.items.isEmpty() || !checkedItems.containsAll(groupItem.items) ? 0 : 1);
                checkbox.setVisibility(VISIBLE);
                break;
        }
    }

    public ICAFWeightHistoryRecordItemWidget getRecordItemWidget() {
        return recordItemWidget;
    }

    @Override
    public final void onAttachedToWindow() {
        // Calling super first lets the base class register before binding. groupItem must already
        // be set, because its date is read without a null check.
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        date.setText(groupItem.date);
        updateCheckImage();
    }

    public void setCheckedItems(List<ICAFWeightHistoryRecordItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    /**
     * Both events redraw the same way, reading the current mode and list at that moment.
     */
    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(DataChangedEvent event) {
        updateCheckImage();
    }

    @Subscribe
    public void onWeightHistoryRecordModeChanged(CompareModeChangedEvent event) {
        updateCheckImage();
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }

    public void setGroupItem(ICAFWeightHistoryRecordGroupItem groupItem) {
        this.groupItem = groupItem;
    }

    public void setBfrTvGone(boolean isBfrTvGone) {
    }
}
