/*
 * Renders one date group in the claim list: a header with the date and a group checkbox, followed
 * by an embedded ICAFHeightClaimItemWidget created in initViews. The owner must call setGroupItem,
 * setMode and setCheckedItems before the view is attached, since onAttachedToWindow reads
 * groupItem and updateCheckState reads the mode and, in the selecting modes, the checked list. The
 * mode and checked list are shared objects, so when a DataChangedEvent or CompareModeChangedEvent
 * arrives the checkbox is redrawn from their current contents.
 */
package cn.galvilio.ui.ruler_height.claim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.click.ViewClickDispatcher;

import org.greenrobot.eventbus.Subscribe;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.widget.ICWidget;

import java.util.List;

import event.CompareModeChangedEvent;
import event.DataChangedEvent;

public class ICAFHeightClaimGroupItemWidget extends ICWidget {

    public ICAFHeightClaimGroupItem groupItem;
    /**
     * Holder whose value can change after it is set here; the current mode is read on every
     * refresh rather than copied.
     */
    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    public List<ICAFHeightClaimItem> checkedItems;

    public ICAFHeightClaimItemWidget recordItemWidget;

    public ImageView checkboxView;
    public TextView dateView;

    public ICAFHeightClaimGroupItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initViews() {
        // The child row is built before inflation and added to ll_container, so
        // getRecordItemWidget returns a ready widget once initViews has run.
        recordItemWidget = new ICAFHeightClaimItemWidget(getContext(), null );
        View rootView = View.inflate(getContext(), R.layout.icm_widget_history_record_group_item2, this);
        LinearLayout llContainer = rootView.findViewById(R.id.ll_container);
        llContainer.addView(recordItemWidget, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkboxView = rootView.findViewById(R.id.iv_checkbox_group);
        dateView = rootView.findViewById(R.id.tv_date);
        LinearLayout header = rootView.findViewById(R.id.ll_header);
        header.setOnClickListener(new ViewClickDispatcher(this, 7));

    }

    public void setBfrTvGone(boolean bfrTvGone) {
    }
    public void setGroupItem(ICAFHeightClaimGroupItem groupItem) {
        this.groupItem = groupItem;
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }

    public void setCheckedItems(List<ICAFHeightClaimItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    public ICAFHeightClaimItemWidget getRecordItemWidget() {
        return recordItemWidget;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, where groupItem and mode have not been set.
        if (!isInEditMode()) {
            dateView.setText(groupItem.date);
            updateCheckState();
        }
    }



    public final void updateCheckState() {
        // In the three viewing modes the group checkbox is reset to the unchecked image and
        // hidden; in DELETE, EXPORT and CLAIM it is shown with its state computed from the group's
        // items.
        switch (mode.getValue()) {
            case NORMAL:
            case COMPARE:
            case USER_SELECT_COMPARE:
                checkboxView.setImageResource(R.drawable.img_checkbox_normal);
                checkboxView.setVisibility(View.GONE);
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
                // the group is checked only when all of its items are checked
                if (checkedItems.isEmpty() || groupItem.items.isEmpty() || !checkedItems.containsAll(groupItem.items)) {
                    // containsAll on an empty list returns true, so the isEmpty checks keep an
                    // empty group or an empty selection from showing checked; for items {A,B},
                    // checked {A,B,C} shows the check and checked {A} does not.
                    checkboxView.setImageResource(R.drawable.img_checkbox_normal);
                } else {
                    checkboxView.setImageResource(R.drawable.ic_icm_svg_height_check);
                }
                checkboxView.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(DataChangedEvent event) {
        updateCheckState();
    }

    @Subscribe
    public void onWeightHistoryRecordModeChanged(CompareModeChangedEvent event) {
        updateCheckState();
    }
}
