/*
 * Drives the girth history list, where each HistoryItemModel's own view type selects a group
 * header (2), a gap row (4) or one of four corner-shaped record rows (801 to 804). Headers bind a
 * title and a checkbox whose state is derived from the shared checkedItems list. Record rows wrap
 * one reusable ICMGirthHistoryItemLayout that is handed that same list and the current mode. Both
 * kinds get listeners built from this adapter and the row position, and changes to mode or
 * checkedItems take effect on the next bind.
 */
package cn.galvilio.ui.ruler_girth.history.adapter;

import callback.ClickCallback;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.ruler_girth.history.ICMGirthHistoryItemLayout;

import java.util.ArrayList;

import app.girth2.GirthHistoryClickListener;
import app.girth2.GirthHistoryItemListener;

import app.ui.history.HistoryItemModel;

import drawable.DrawableUtils;

@SuppressLint({"NotifyDataSetChanged"})
public class ICAFGirthHistoryAdapter extends RecyclerAdatper {
    public ICAFCommonHistoryRecordMode mode = ICAFCommonHistoryRecordMode.NORMAL;
    // Selected records; a header counts as checked only when this list holds every record of its
    // group. Each record row is handed this same list reference.
    public final ArrayList<HistoryItemModel> checkedItems = new ArrayList<>();
    // Told of header and row taps, after the selection is updated.
    public ClickCallback clickCallback;

    public ICAFGirthHistoryAdapter(Context context, ArrayList list) {
        super(context, list);
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final int getLayoutId(int i) {
        // Type 2 borrows the skip-rope header layout, corner types pick a layout by the row's
        // place in its group, and unknown types give 0.
        if (i == 2) {
            return R.layout.icm_adapter_history_skip_rope_header;
        }
        if (i == 4) {
            return R.layout.icm_adapter_scale_gap;
        }
        switch (i) {
            case 801:
                return R.layout.icm_adapter_corner_top;
            case 802:
                return R.layout.icm_adapter_corner_middle;
            case 803:
                return R.layout.icm_adapter_corner_bottom;
            case 804:
                return R.layout.icm_adapter_corner_single;
            default:
                return 0;
        }
    }

    @Override // cn.galvilio.ui.adapter.recycler.RecyclerAdatper
    public final void bindItem(RecyclerHolder recyclerHolder, Object obj, int i) {
        HistoryItemModel historyItemModel = (HistoryItemModel) obj;
        Log.e("getItemViewType", recyclerHolder.getItemViewType() + " ");
        int itemViewType = recyclerHolder.getItemViewType();
        if (itemViewType == 2) {
            recyclerHolder.setText(R.id.tv_date, historyItemModel.name);
            recyclerHolder.setText(R.id.tv_count, "");
            recyclerHolder.setVisible(R.id.tv_line, false);
            recyclerHolder.setVisible(R.id.tv_time, false);
            ImageView imageView = (ImageView) recyclerHolder.findView(R.id.iv_checkbox);
            recyclerHolder.setOnClick(R.id.ll_header, new GirthHistoryClickListener(this, historyItemModel, i));
            // The checkbox is hidden in NORMAL and COMPARE and shown in any other mode; its
            // checked state is still set below either way.
            if (this.mode == ICAFCommonHistoryRecordMode.NORMAL || this.mode == ICAFCommonHistoryRecordMode.COMPARE) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
            // containsAll compares by equals, so an empty group is never checked, and a group of
            // five with only four selected stays unchecked.
            if (this.checkedItems.isEmpty() || historyItemModel.items.isEmpty() || !this.checkedItems.containsAll(historyItemModel.items)) {
                DrawableUtils.setCheckState(imageView, false);
                return;
            } else {
                DrawableUtils.setCheckState(imageView, true);
                return;
            }
        }
        switch (itemViewType) {
            case 801:
            case 802:
            case 803:
            case 804:
                RelativeLayout relativeLayout = (RelativeLayout) recyclerHolder.findView(R.id.rl_root);
                ICMGirthHistoryItemLayout iCMGirthHistoryItemLayout;
                // The row view is made once per holder and kept as child 0 of rl_root, so a
                // recycled holder reuses it rather than stacking a second one.
                if (relativeLayout.getChildCount() <= 0) {
                    iCMGirthHistoryItemLayout = new ICMGirthHistoryItemLayout(this.context);
                    iCMGirthHistoryItemLayout.setCheckedItems(this.checkedItems);
                    relativeLayout.addView(iCMGirthHistoryItemLayout);
                } else {
                    iCMGirthHistoryItemLayout = (ICMGirthHistoryItemLayout) relativeLayout.getChildAt(0);
                    iCMGirthHistoryItemLayout.setCheckedItems(this.checkedItems);
                }
                // The listener is rebuilt on each bind because a recycled row may sit at a new
                // position; data is set last, after the selection and mode are in place.
                iCMGirthHistoryItemLayout.setClickListener(new GirthHistoryItemListener(this, i));
                iCMGirthHistoryItemLayout.setMode(this.mode);
                iCMGirthHistoryItemLayout.setData(historyItemModel);
                return;
            default:
                return;
        }
    }

    @Override
    public final int getItemViewType(int i) {
        return ((HistoryItemModel) this.items.get(i)).getViewType();
    }
}
