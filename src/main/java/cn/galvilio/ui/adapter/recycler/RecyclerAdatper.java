package cn.galvilio.ui.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import callback.ClickCallback;
import ui.recycler.listener.ItemClickListener;
import ui.recycler.listener.OnItemClickCallback;

/**
 * List adapter of the app: a subclass names the row layout per view type and binds one item.
 * When itemClickListener is set, a tap on a row calls it with the row's holder and position.
 */
public abstract class RecyclerAdatper<T> extends RecyclerView.Adapter<RecyclerHolder> {
    public final Context context;
    public List<T> items;
    public OnItemClickCallback itemClickListener;
    /** Told when a row's own extra action (an add button, a header, a card) is tapped. */
    public ClickCallback loadMoreCallback;

    public RecyclerAdatper(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(RecyclerHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new ItemClickListener(this, holder, position));
        }
        bindItem(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** Drag to reorder: the row at from is taken out and put back at to. */
    public void move(int from, int to) {
        T item = items.remove(from);
        items.add(to, item);
        notifyItemMoved(from, to);
    }

    /** Replaces the rows and redraws the list. */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
