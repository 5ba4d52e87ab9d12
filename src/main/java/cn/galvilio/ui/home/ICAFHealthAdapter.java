/*
 * Binds health tab rows by view type, which each item supplies through getViewType. Types 7 and 11
 * to 15 get widget views built in code, and other types fall back to the base adapter with a
 * layout from getLayoutId. bindItem casts each item to ICAFRvCommonInfo and fills its card from
 * the item's data: the latest weight and a chart, the rope count and time, a height or girth in
 * cm, or a kitchen weight in g. The measure time is formatted as the card's top right text. Every
 * row but 602 gets a HealthAdapterClickListener, while a 602 row calls loadMoreCallback instead.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.card.HealthAdapterClickListener;
import app.util2.AppUtil;

import callback.ClickCallback;

import cn.galvilio.base.BaseListItem;
import cn.galvilio.base.ICAFRvCommonInfo;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.adapter.recycler.RecyclerHolder;
import cn.galvilio.ui.utils.DateUtils;
import cn.galvilio.uikit.scale_item.ICMMessageLayout;

import java.util.List;

/**
 * Health tab list, built by ICAFHealthFragment.buildCardList: permission prompt (7), header (8),
 * empty placeholder (3), one card per chosen card id (11 weight, 12 rope, 13 height, 14 girth,
 * 15 kitchen) and the trailing item (602). Card rows are the ICAFHomeCardView* widgets.
 */
public class ICAFHealthAdapter extends RecyclerAdatper<BaseListItem> {
    public ClickCallback itemClickCallback;
    /**
     * Called without a null check when a 602 row is tapped, so it must be set before then.
     */
    public ClickCallback loadMoreCallback;

    public ICAFHealthAdapter(Context context, List<BaseListItem> items) {
        super(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself, so the list builder decides which row each
        // item gets.
        return items.get(position).getViewType();
    }

    @Override
    public int getLayoutId(int viewType) {
        // Type 3 gets the empty layout. Every other type that reaches the base adapter, 602
        // included, uses icm_home_card_view, which must hold tv_home_card.
        return viewType == 3 ? R.layout.icm_common_adapter_home_card_empty : R.layout.icm_home_card_view;
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cards and the prompt are widgets that inflate their own layouts.
        android.view.View view;
        // These types build their widget here, so getLayoutId is not consulted for them.
        switch (viewType) {
            case 7: view = new ICMMessageLayout(parent.getContext()); break;
            case 11: view = new ICAFHomeCardViewScale(parent.getContext()); break;
            case 12: view = new ICAFHomeCardViewRope(parent.getContext()); break;
            case 13: view = new ICAFHomeCardViewHeight(parent.getContext()); break;
            case 14: view = new ICAFHomeCardViewGirth(parent.getContext()); break;
            case 15: view = new ICAFHomeCardViewKitchen(parent.getContext()); break;
            default: return super.onCreateViewHolder(parent, viewType);
        }
        // A view made in code has no layout params, so each row is set to fill the width and wrap
        // its height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerHolder(view);
    }

    @Override
    public void bindItem(RecyclerHolder holder, BaseListItem item, int position) {
        // Every item must be an ICAFRvCommonInfo, or this cast throws ClassCastException.
        ICAFRvCommonInfo info = (ICAFRvCommonInfo) item;
        int viewType = holder.getItemViewType();
        String title = info.getName();
        // Cards without data keep this empty time, so a recycled row does not show the previous
        // card's time.
        String time = "";
        switch (viewType) {
            case 3:
                holder.setText(R.id.tv_empty_tips, AppUtil.getTranslatedString(R.string.frame_device_empty_tips));
                break;
            case 7:
                ((ICMMessageLayout) holder.itemView).setDataMessage((ICAFMessage) info.getData());
                break;
            case 11: {
                ICAFHomeCardViewScale card = (ICAFHomeCardViewScale) holder.itemView;
                card.setTopLeftIv(info.getIconResId());
                card.setTopLeftText(title);
                List<ICAFWeight> weights = (List<ICAFWeight>) info.getData();
                if (weights != null && !weights.isEmpty()) {
                    // the seven-day list is newest first
                    ICAFWeight last = weights.get(0);
                    card.setLeftBottomText(String.valueOf(last.getWeight_kg()));
                    card.setLeftBottomTextUnit("kg");
                    // Measure times are in seconds; multiplying by 1000L gives milliseconds in
                    // long arithmetic, so 90 becomes 90000 before formatting.
                    time = DateUtils.formatTimestamp(last.getMeasure_time() * 1000L, "yyyy-MM-dd HH:mm");
                }
                card.setTopRightText(time);
                // The chart always gets a list, with an empty one in place of null.
                card.bindChart(weights == null ? new java.util.ArrayList<ICAFWeight>() : weights);
                break;
            }
            case 12: {
                ICAFHomeCardViewRope card = (ICAFHomeCardViewRope) holder.itemView;
                card.setTopLeftIv(info.getIconResId());
                card.setTopLeftText(title);
                ICAFSkip skip = (ICAFSkip) info.getData();
                if (skip != null) {
                    card.setLeftBottomText(String.valueOf(skip.getSkip_count()));
                    card.setRightBottomText(String.valueOf(skip.getTime()));
                    time = DateUtils.formatTimestamp(skip.getMeasure_time() * 1000L, "yyyy-MM-dd HH:mm");
                }
                card.setTopRightText(time);
                break;
            }
            // Height and girth both read an ICAFHeight and its distance_cm; only the widget class
            // differs.
            case 13:
            case 14: {
                ICAFHeight height = (ICAFHeight) info.getData();
                // Without data the value is "--" and the time stays empty.
                String value = height == null ? "--" : String.valueOf(height.getDistance_cm());
                if (height != null) {
                    time = DateUtils.formatTimestamp(height.getMeasure_time() * 1000L, "yyyy-MM-dd HH:mm");
                }
                if (viewType == 13) {
                    ICAFHomeCardViewHeight card = (ICAFHomeCardViewHeight) holder.itemView;
                    card.setTopLeftIv(info.getIconResId());
                    card.setTopLeftText(title);
                    card.setLeftBottomText(value);
                    card.setLeftBottomTextUnit("cm");
                    card.setTopRightText(time);
                } else {
                    ICAFHomeCardViewGirth card = (ICAFHomeCardViewGirth) holder.itemView;
                    card.setTopLeftIv(info.getIconResId());
                    card.setTopLeftText(title);
                    card.setLeftBottomText(value);
                    card.setLeftBottomTextUnit("cm");
                    card.setTopRightText(time);
                }
                break;
            }
            case 15: {
                ICAFHomeCardViewKitchen card = (ICAFHomeCardViewKitchen) holder.itemView;
                card.setTopLeftIv(info.getIconResId());
                card.setTopLeftText(title);
                ICAFNutritionRecord record = (ICAFNutritionRecord) info.getData();
                if (record != null) {
                    card.setLeftBottomText(record.getWeight());
                    card.setLeftBottomTextUnit("g");
                    time = DateUtils.formatTimestamp(record.getMeasure_time() * 1000L, "yyyy-MM-dd HH:mm");
                }
                card.setTopRightText(time);
                break;
            }
            case 602:
                // the item after the cards: its tap is the list's own action (loadMoreCallback)
                holder.setText(R.id.tv_home_card, AppUtil.getTranslatedString(R.string.scale_home_module_management));
                holder.itemView.setOnClickListener(v -> loadMoreCallback.onItemClick(position, v));
                // Returning here skips the shared click listener below, so a 602 tap reaches only
                // loadMoreCallback.
                return;
            default:
                break;
        }
        // Each other row, the empty placeholder included, passes this adapter and its bound
        // position to HealthAdapterClickListener.
        holder.itemView.setOnClickListener(new HealthAdapterClickListener(this, position));
    }
}
