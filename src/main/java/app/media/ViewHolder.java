/*
 * Inflates a layout once without attaching it to the parent and tags the root with this holder, so
 * the holder can later be fetched from the view's tag. findView caches each child lookup in a
 * SparseArray keyed by view id, and setVisible builds on it to switch a view between VISIBLE and
 * GONE.
 */
package app.media;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewHolder {

    public final Context context;

    public final View root;
    public final SparseArray<View> views;

    public ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;

        this.views = new SparseArray<>();
        this.root = LayoutInflater.from(context).inflate(
                layoutId, parent, false);
        this.root.setTag(this);
    }

    /** Finds a child view, caching the lookup. */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id not found in the layout caches null, so the search runs again on the next call
            // for that id.
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails only where the result is
        // used.
        return (T) view;
    }

    public final void setVisible(int resId, boolean visible) {
        View view = findView(resId);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden view takes up no layout space.
            view.setVisibility(View.GONE);
        }
    }
}
