/*
 * Gives a RecyclerView overscroll edge effects tinted white: for any direction it returns a new
 * EdgeEffect on the RecyclerView's context with edgeColor set.
 */
package cn.galvilio.ui.utils;

import android.graphics.Color;
import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class EdgeColorFactory extends RecyclerView.EdgeEffectFactory {
    public final int edgeColor = Color.WHITE;
    @Override
    @NonNull
    public final EdgeEffect createEdgeEffect(@NonNull RecyclerView recyclerView, int direction) {
        EdgeEffect edgeEffect = new EdgeEffect(recyclerView.getContext());
        edgeEffect.setColor(edgeColor);
        return edgeEffect;
    }
}
