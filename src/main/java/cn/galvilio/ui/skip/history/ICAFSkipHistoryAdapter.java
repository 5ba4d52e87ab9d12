/*
 * Adapts a flat list of history rows to a RecyclerView. Each row reports its own view type, and
 * that type picks the layout. bindItem fills either a day header (type 2) or a single skip session
 * (types 801 to 804), reusing one ICMSkipHistoryItemLayout per row holder. The public mode and
 * checkedItems fields are state shared with every row: the header shows a checkbox outside NORMAL
 * mode, and every session view is handed the same checkedItems list. Header taps go to
 * HistoryItemClickListener and session taps go to SkipItemClickListener, each built with this
 * adapter and the row position.
 */
package cn.galvilio.ui.skip.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util2.AppUtil;

import callback.ClickCallback;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.history.model.ICAFCommonHistoryRecordMode;
import cn.galvilio.ui.utils.DensityUtils;

import skiphistory.SkipEntry;
import skipdata.SkipItemClickListener;

import java.util.ArrayList;

import drawable.DrawableUtils;
import format.DurationFormatter;
import app.ui.history.HistoryItemClickListener;

@SuppressLint("NotifyDataSetChanged")
public class ICAFSkipHistoryAdapter extends RecyclerAdatper {

    /**
     * Starts in NORMAL, where every checkbox is hidden; bindItem reads it on each bind, so a
     * change only shows once the rows are bound again.
     */
    public ICAFCommonHistoryRecordMode mode = ICAFCommonHistoryRecordMode.NORMAL;
    /**
     * Created once and handed by reference to each session layout, so every row reads the same
     * selection.
     */
    public final ArrayList checkedItems;
    public ClickCallback loadMoreCallback;

    public ICAFSkipHistoryAdapter(Context context, ArrayList list) {
        super(context, list);
        this.checkedItems = new ArrayList();
        // results are not used
        DensityUtils.dpToPx(6.0F);
        DensityUtils.dpToPx(10.0F);
        DensityUtils.dpToPx(2.0F);
    }

    @Override
    public final int getItemViewType(int position) {
        // Each item must be a BaseListItem, or the cast throws ClassCastException.
        return ((BaseListItem) this.items.get(position)).getViewType();
    }

    @Override
    public final int getLayoutId(int viewType) {
        // Types 801 to 804 choose the corner shape for a session's place in its group (top,
        // middle, bottom, single), matching the layout names; type 4 maps to a gap layout that
        // bindItem leaves unfilled.
        switch(viewType) {
            case 2: {
                return R.layout.icm_adapter_history_skip_rope_header;
            }
            case 4: {
                return R.layout.icm_adapter_scale_gap;
            }
            case 802: {
                return R.layout.icm_adapter_corner_middle;
            }
            case 801: {
                return R.layout.icm_adapter_corner_top;
            }
            case 803: {
                return R.layout.icm_adapter_corner_bottom;
            }
            case 804: {
                return R.layout.icm_adapter_corner_single;
            }
        }

        return 0;
    }

    @Override
    public final void bindItem(RecyclerHolder holder, Object item, int position) {
        // The cast runs before the switch, so every bound item must be a SkipEntry, including rows
        // whose type falls to default.
        SkipEntry skipEntry = (SkipEntry) item;
        Log.e("getItemViewType", holder.getItemViewType() + " ");
        ICMSkipHistoryItemLayout itemLayout;
        RelativeLayout relativeLayout;
        switch(holder.getItemViewType()) {
            case 2: {
                holder.setText(R.id.tv_date, skipEntry.dateKey);
                holder.setText(R.id.tv_count, skipEntry.totalCount + "");
                int size = skipEntry.children.size();
                // With 3 children this reads "3 " + the plural workout unit + " - " + the
                // formatted total time; 1 child, and also 0 children, picks the singular unit,
                // because only size > 1 selects the plural.
                holder.setText(R.id.tv_time, new StringBuilder().append(size).append(" ").append(AppUtil.getTranslatedString(size > 1 ? R.string.unit_workouts : R.string.unit_workout)).append(" - ").append(DurationFormatter.formatDuration(skipEntry.totalTime, true)).toString());
                ImageView imageView = (ImageView) holder.findView(R.id.iv_checkbox);
                holder.setOnClick(R.id.ll_header, new HistoryItemClickListener(this, skipEntry, position, 1));
                int visibility;
                if(this.mode == ICAFCommonHistoryRecordMode.NORMAL) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }

                imageView.setVisibility(visibility);
                // The day shows as checked only when the selection is non-empty, the day has
                // sessions and all of them are selected; the children.isEmpty test matters because
                // containsAll of an empty list is true, so an empty day would otherwise read as
                // checked.
                if(this.checkedItems.isEmpty() || skipEntry.children.isEmpty() || !this.checkedItems.containsAll(skipEntry.children)) {
                    DrawableUtils.setChecked(imageView, false);
                } else {
                    DrawableUtils.setChecked(imageView, true);
                }
                break;
            }
            case 801:
            case 802:
            case 803:
            case 804: {
                relativeLayout = (RelativeLayout) holder.findView(R.id.rl_root);
                // Holders are recycled, so the session layout is built only on a holder's first
                // bind and is taken from child 0 afterwards; checkedItems is set in both branches
                // so that a reused layout still points at this adapter's list.
                if(relativeLayout.getChildCount() <= 0) {
                    itemLayout = new ICMSkipHistoryItemLayout(this.context);
                    itemLayout.setCheckedItems(this.checkedItems);
                    relativeLayout.addView(itemLayout);
                } else {
                    itemLayout = (ICMSkipHistoryItemLayout) relativeLayout.getChildAt(0);
                    itemLayout.setCheckedItems(this.checkedItems);
                }

                // setMode runs before setData because setData reads the mode to choose checkbox
                // visibility and state; with the order reversed, the row would be drawn with its
                // previous mode.
                itemLayout.setClickListener(new SkipItemClickListener(this, position));
                itemLayout.setMode(this.mode);
                itemLayout.setData(skipEntry);
                break;
            }
            default:
                break;
        }

    }

}
