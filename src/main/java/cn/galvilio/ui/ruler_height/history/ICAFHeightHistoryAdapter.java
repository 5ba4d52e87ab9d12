/*
 * Binds the activity's displayList to RecyclerView rows, choosing each row's layout from the view
 * type code stored in its model. Month headers show the month name and a checkbox that is visible
 * only outside NORMAL mode. The checkbox is ticked when all of that month's rows are selected.
 * Record rows are drawn by an ICMHeightHistoryItemLayout that receives the mode, the row model and
 * this adapter's selection list. Taps go through listener objects built with this adapter and the
 * row position.
 */
package cn.galvilio.ui.ruler_height.history;

import callback.ClickCallback;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.history.HeightHistoryItemListener;
import app.ui.history.HistoryItemClickListener;
import app.ui.history.HistoryItemModel;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.utils.DensityUtils;

import java.util.ArrayList;

import drawable.DrawableUtils;

/**
 * Adapter for the height history rows. View types come from each model, as set by
 * ICAFHeightHistoryActivity.transformList.
 */
@SuppressLint("NotifyDataSetChanged")
public class ICAFHeightHistoryAdapter extends RecyclerAdatper {

    /**
     * Set by the activity when the mode changes. It is read on bind, so the rows only reflect a
     * change after notifyDataSetChanged.
     */
    public ICAFCommonHistoryRecordMode recordMode = ICAFCommonHistoryRecordMode.NORMAL;
    /**
     * Selected rows. The activity reads this list for compare, export and the bottom bar, and each
     * record row layout is handed it on bind.
     */
    public final ArrayList<HistoryItemModel> checkedItems;
    // Told of header and row taps, after the selection is updated.
    public ClickCallback loadMoreCallback;

    public ICAFHeightHistoryAdapter(Context ctx, ArrayList<HistoryItemModel> data) {
        super(ctx, data);
        checkedItems = new ArrayList<>();
        DensityUtils.dp2px(6.0F);
        DensityUtils.dp2px(10.0F);
        DensityUtils.dp2px(2.0F);
    }

    @Override
    public final int getLayoutId(int viewType) {
        switch (viewType) {
            case 2:
                return R.layout.icm_adapter_history_skip_rope_header;
            case 4:
                return R.layout.icm_adapter_scale_gap;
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

    @Override
    public final void bindItem(RecyclerHolder holder, Object rawItem, int position) {
        HistoryItemModel model = (HistoryItemModel) rawItem;
        Log.e("getItemViewType", holder.getItemViewType() + " ");

        switch (holder.getItemViewType()) {
            case 2:
                holder.setText(R.id.tv_date, model.name);
                holder.setText(R.id.tv_count, "");
                holder.setVisible(R.id.tv_line, false);
                holder.setVisible(R.id.tv_time, false);

                ImageView checkbox = (ImageView) holder.findView(R.id.iv_checkbox);
                holder.setOnClick(R.id.ll_header,
                        new HistoryItemClickListener(this, model, position, 0));

                checkbox.setVisibility(
                        recordMode == ICAFCommonHistoryRecordMode.NORMAL
                                ? View.GONE : View.VISIBLE);

                // A month with no rows, or an empty selection, shows unticked. Example: with rows
                // r1 and r2 and only r1 selected, the header stays unticked.
                if (!checkedItems.isEmpty()
                        && !model.items.isEmpty()
                        && checkedItems.containsAll(model.items)) {
                    DrawableUtils.setChecked(checkbox, true);
                } else {
                    DrawableUtils.setChecked(checkbox, false);
                }
                break;

            case 801:
            case 802:
            case 803:
            case 804:
                ViewGroup root = (RelativeLayout) holder.findView(R.id.rl_root);
                ICMHeightHistoryItemLayout itemLayout;
                // When rl_root has no child yet, one item layout is added. Later binds of the
                // recycled holder reuse child 0 instead of adding another.
                if (root.getChildCount() <= 0) {
                    itemLayout = new ICMHeightHistoryItemLayout(context);
                    itemLayout.setCheckedItems(checkedItems);
                    root.addView(itemLayout);
                } else {
                    itemLayout = (ICMHeightHistoryItemLayout) root.getChildAt(0);
                    itemLayout.setCheckedItems(checkedItems);
                }
                // Listener, mode and data are set on every bind because the layout may be reused
                // for another position.
                itemLayout.setClickListener(
                        new HeightHistoryItemListener(this, position));
                itemLayout.setMode(recordMode);
                itemLayout.setData(model);
                break;

            default:
                break;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return ((HistoryItemModel) items.get(position)).getViewType();
    }
}
