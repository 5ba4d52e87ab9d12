/*
 * Draws one measurement row of the claim list: the time of day, the formatted height with its
 * unit, a translated tag label, a checkbox, a detail arrow and a divider. The item, mode, checked
 * list and bfrTvGone flag must be set before attachment, because onAttachedToWindow binds the
 * texts from the item and refreshCheckbox reads the others. The mode holder and checked list are
 * shared with the rest of the list, so each DataChangedEvent or CompareModeChangedEvent re-runs
 * refreshCheckbox against their current contents. setViewType picks one of four shadow styles and
 * whether the divider shows.
 */
package cn.galvilio.ui.ruler_height.claim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.listeners.ViewClickHandler;

import app.util2.AppUtil;

import org.greenrobot.eventbus.Subscribe;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.history.utils.MutableObject;
import cn.galvilio.ui.history.view.ICAFTagAndResultView;
import cn.galvilio.ui.history.widget.ICWidget;
import cn.galvilio.uikit.ShadowPartPadding6DpLayout;

import java.util.List;

import event.CompareModeChangedEvent;
import event.DataChangedEvent;

import drawable.DrawableUtils;

public class ICAFHeightClaimItemWidget extends ICWidget {

    public ICAFHeightClaimItem item;
    public ShadowPartPadding6DpLayout rootLayout;
    public ImageView checkboxView;
    public ImageView arrowView;
    public TextView timeView;
    public ICAFTagAndResultView weightView;
    public ConstraintLayout clickLayout;
    public MutableObject<ICAFCommonHistoryRecordMode> mode;
    public List<ICAFHeightClaimItem> checkedItems;
    /**
     * When true the arrow stays hidden even in NORMAL mode.
     */
    public boolean bfrTvGone;
    public View lineView;


    public ICAFHeightClaimItemWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initViews() {
        View rootView = View.inflate(getContext(), R.layout.icm_widget_height_claim_item_view, this);
        rootLayout = rootView.findViewById(R.id.rl_root);
        checkboxView = rootView.findViewById(R.id.iv_checkbox);
        arrowView = rootView.findViewById(R.id.iv_arrow);
        timeView = rootView.findViewById(R.id.tv_time);
        weightView = rootView.findViewById(R.id.v_weight);
        ICAFTagAndResultView bfrView = rootView.findViewById(R.id.v_body_fat);
        clickLayout = rootView.findViewById(R.id.cl_weight_history_record_item);
        lineView = rootView.findViewById(R.id.v_line);
        clickLayout.setOnClickListener(new ViewClickHandler(this, 8));

    }

    public void setBfrTvGone(boolean bfrTvGone) {
        this.bfrTvGone = bfrTvGone;
    }

    public void setItem(ICAFHeightClaimItem item) {
        this.item = item;
    }

    public void setMode(MutableObject<ICAFCommonHistoryRecordMode> mode) {
        this.mode = mode;
    }

    /**
     * Each of 0 to 3 selects the shadow style of the same number; the divider shows for 1 and 2
     * and is hidden for 0 and 3, and any other value leaves both unchanged.
     */
    public void setViewType(int viewType) {
        switch (viewType) {
            case 0:
                rootLayout.setShadowPartStyle(0);
                lineView.setVisibility(View.GONE);
                break;
            case 1:
                rootLayout.setShadowPartStyle(1);
                lineView.setVisibility(View.VISIBLE);
                break;
            case 2:
                rootLayout.setShadowPartStyle(2);
                lineView.setVisibility(View.VISIBLE);
                break;
            case 3:
                rootLayout.setShadowPartStyle(3);
                lineView.setVisibility(View.GONE);
                break;
        }
    }

    public void setCheckedItems(List<ICAFHeightClaimItem> checkedItems) {
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, where item and mode are unset.
        if (!isInEditMode()) {
            timeView.setText(item.time);
            weightView.result.setText(item.height);
            weightView.unit.setText(item.heightUnit);
            weightView.tagName.setText(AppUtil.getTranslatedString(R.string.ruler_height_home_height));
            refreshCheckbox();
        }

    }

    /**
     * Chooses the checkbox image from the mode, then sets visibility: the checkbox is hidden only
     * in NORMAL, and the arrow shows only in NORMAL with bfrTvGone false.
     */
    public final void refreshCheckbox() {
        switch (mode.getValue()) {
            case NORMAL:
                // NORMAL only resets the image level; the box itself is hidden below.
                checkboxView.setImageLevel(0);
                break;
            case DELETE:
            case EXPORT:
            case CLAIM:
            case USER_SELECT_COMPARE: {
                // Membership is tested against the shared checked list, so a row reflects
                // selections made from any other row.
                boolean checked = checkedItems.contains(item);
                DrawableUtils.setCheckState(checkboxView, checked);
                break;
            }
            // Once two items are checked, every unchecked row shows the disabled box.
            case COMPARE: {
                // comparing takes at most two checked items
                boolean checked = checkedItems.contains(item);
                // Worked case: with checked {A,B}, row C gets the disabled image while rows A and
                // B still show checked; with only {A} checked, every row uses the plain checked or
                // unchecked state.
                if (checkedItems.size() >= 2 && !checked) {
                    checkboxView.setImageResource(R.drawable.img_checkbox_disabled);
                } else {
                    DrawableUtils.setCheckState(checkboxView, checked);
                }
                break;
            }
        }

        checkboxView.setVisibility(mode.getValue() == ICAFCommonHistoryRecordMode.NORMAL?View.GONE:View.VISIBLE);
        arrowView.setVisibility(mode.getValue() == ICAFCommonHistoryRecordMode.NORMAL && !bfrTvGone ? View.VISIBLE : View.GONE);
    }
    @Subscribe
    public void onWeightHistoryRecordCheckedItemsChanged(DataChangedEvent event) {
        refreshCheckbox();
    }

    @Subscribe
    public void onWeightHistoryRecordModeChanged(CompareModeChangedEvent event) {
        refreshCheckbox();
    }
}
