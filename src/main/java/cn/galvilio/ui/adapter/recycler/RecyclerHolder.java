/*
 * Wraps one inflated row and gives the adapter short helpers for its child views. Every helper
 * goes through findView, which searches the row once per id and serves later calls from the views
 * cache, so rebinding a recycled row skips the hierarchy search.
 */
package cn.galvilio.ui.adapter.recycler;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of RecyclerAdatper: looks child views up by id once and keeps them.
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {
    public final View convertView;
    public final SparseArray<View> views = new SparseArray<>();

    public RecyclerHolder(@NonNull View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    /**
     * The cast is unchecked: asking for the wrong view type throws ClassCastException where the
     * result is assigned. Each id passed to the setters must exist in the row.
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence content) {
        TextView view = findView(id);
        view.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    public void setVisible(int id, boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }

    public void setImageRes(int id, int resId) {
        ImageView view = findView(id);
        view.setImageResource(resId);
    }

    public void setTextColor(int id, int color) {
        TextView view = findView(id);
        view.setTextColor(color);
    }

    public void setTypeface(Typeface typeface, int id) {
        TextView view = findView(id);
        view.setTypeface(typeface);
    }
}
