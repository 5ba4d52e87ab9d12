package com.lcodecore.tkrefreshlayout.header.bezierlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Stands in for TwinklingRefreshLayout's bouncing ball (not served by any reachable registry): a
 * ball drawn {@code cir_x} pixels left of the centre.
 */
public class RippleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cirX;

    public RippleView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public void setCir_x(int x) {
        cirX = x;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getResources().getDisplayMetrics().density * 6f;
        canvas.drawCircle(getWidth() / 2f + cirX, getHeight() / 2f, radius, paint);
    }
}
