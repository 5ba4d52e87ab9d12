package cn.galvilio.ui.utils;

import android.widget.EdgeEffect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class EdgeColorFactory extends RecyclerView.EdgeEffectFactory {
    /**
     * -1 is opaque white as an ARGB int.
     */
    public final int edgeColor = -1;
    @Override
    @NonNull
    public final EdgeEffect createEdgeEffect(@NonNull RecyclerView recyclerView, int direction) {
        // A new effect for each direction, all in the same color.
        EdgeEffect edgeEffect = new EdgeEffect(recyclerView.getContext());
        edgeEffect.setColor(edgeColor);
        return edgeEffect;
    }
}
