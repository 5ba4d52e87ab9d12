package com.lcodecore.tkrefreshlayout.header.bezierlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Stands in for TwinklingRefreshLayout's wave (not served by any reachable registry): a filled
 * area whose lower edge bulges down by the wave height.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int waveHeight;

    public WaveView(Context context) {
        super(context);
        paint.setColor(Color.rgb(52, 199, 89));
    }

    public void setWaveHeight(int height) {
        waveHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int base = Math.max(0, getHeight() - waveHeight);
        path.reset();
        path.lineTo(w, 0);
        path.lineTo(w, base);
        path.quadTo(w / 2f, base + 2f * waveHeight, 0, base);
        path.close();
        canvas.drawPath(path, paint);
    }
}
