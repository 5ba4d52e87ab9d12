/*
 * Shows a highlighted weight entry's value with its unit and its formatted measurement time in a
 * speech bubble drawn in the given colour. refreshContent fills the two text views from infos.
 * draw asks getOffsetForDrawingAtPoint for the box position and builds the bubble path with the
 * same placement tests, so the arrow meets the point. It then paints the path and draws the layout
 * over it inside a saved canvas state.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.WeightUtils;
import cn.galvilio.base.ICAFBodyIndexInfo;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.utils.MPPointF;

public class ICMWeightChartMarker extends MarkerView {
    public final AppCompatTextView contentView;
    /**
     * Second text view, which refreshContent sets to the formatted measured time.
     */
    public final AppCompatTextView timeView;
    public float drawingPosX;
    public float drawingPosY;

    /**
     * Indexed by the entry position in refreshContent; a null list or an out-of-range index leaves
     * both views empty.
     */
    public final List<ICAFBodyIndexInfo> infos;
    public final int color;

    public static final int arrowSize = ViewUtils.dpToPx(8.0F);
    public static final int cornerRadius = ViewUtils.dpToPx(4.0F);

    public ICMWeightChartMarker(Context context, ArrayList<ICAFBodyIndexInfo> infos, int color) {
        super(context, R.layout.icm_weight_chart_marker);
        contentView = findViewById(R.id.tv_content);
        timeView = findViewById(R.id.tv_time);
        this.infos = infos;
        this.color = color;
    }

    @Override
    public final void draw(Canvas canvas, float posX, float posY) {
        Paint mPntBackground = new Paint();
        mPntBackground.setStyle(Paint.Style.FILL);
        mPntBackground.setColor(color);
        mPntBackground.setAntiAlias(true);
        View chart = getChartView();
        float width = getWidth();
        float height = getHeight();

        MPPointF pointOffset = getOffsetForDrawingAtPoint(posX, posY);

        int saveId = canvas.save();
        Path background;
        if (posY <= height + arrowSize) {
            // Marker sits below the point: square box with the arrow on its top edge
            background = new Path();
            background.moveTo(0, 0);
            if (posX > (chart.getWidth() - width)) {
                background.lineTo(width - arrowSize, 0);
                background.lineTo(width, -arrowSize + 10);
                background.lineTo(width, 0);
            } else if (posX > (width / 2)) {
                background.lineTo(width / 2 - arrowSize / 2, 0);
                background.lineTo(width / 2, -arrowSize + 10);
                background.lineTo(width / 2 + arrowSize / 2, 0);
            } else {
                background.lineTo(0, -arrowSize + 10);
                background.lineTo(0 + arrowSize, 0);
            }
            background.lineTo(0 + width, 0);
            background.lineTo(0 + width, 0 + height);
            background.lineTo(0, 0 + height);
            background.lineTo(0, 0);
            background.offset(posX + pointOffset.b, posY + pointOffset.c);
        } else {
            // Marker sits above the point: rounded box with the arrow on its bottom edge
            background = new Path();
            background.moveTo(cornerRadius, 0);
            background.lineTo(0 + width - cornerRadius, 0);

            RectF topRightCorner = new RectF(0 + width - cornerRadius * 2, 0, 0 + width, 0 + cornerRadius * 2);
            background.arcTo(topRightCorner, 270, 90);
            // Right-edge case: the arrow replaces the bottom-right corner, and its tip sits on the
            // box's right side, where the point lies when b is -width.
            if (posX > (chart.getWidth() - width)) {
                background.lineTo(width, arrowSize + height - 10);
                background.lineTo(width - arrowSize, height);

                background.lineTo(cornerRadius, height);

                RectF bottomLeftCorner = new RectF(0, height - cornerRadius * 2, 0 + cornerRadius * 2, height);
                background.arcTo(bottomLeftCorner, 90, 90);
            } else if (posX > (width / 2)) {
                background.lineTo(width, height - cornerRadius);

                RectF bottomRightCorner = new RectF(width - cornerRadius * 2, height - cornerRadius * 2, width, height);

                background.arcTo(bottomRightCorner, 0, 90);

                // Centred case: the arrow spans arrowSize around width / 2, between the two
                // rounded bottom corners.
                background.lineTo(width / 2 + arrowSize / 2, height);

                background.lineTo(width / 2, arrowSize + height - 10);

                background.lineTo(width / 2 - arrowSize / 2, height);

                background.lineTo(cornerRadius, height);

                RectF bottomLeftCorner = new RectF(0, height - cornerRadius * 2, 0 + cornerRadius * 2, height);
                background.arcTo(bottomLeftCorner, 90, 90);
            } else {
                background.lineTo(width, height - cornerRadius);

                RectF bottomRightCorner = new RectF(width - cornerRadius * 2, height - cornerRadius * 2, width, height);

                background.arcTo(bottomRightCorner, 0, 90);

                // Left case: the arrow replaces the bottom-left corner, matching a b of 0, where
                // the box begins at the point.
                background.lineTo(0 + arrowSize, height);
                background.lineTo(0, arrowSize + height - 10);
                background.lineTo(0, height);
            }
            background.lineTo(0, cornerRadius);

            RectF topLeftCorner = new RectF(0, 0, 0 + cornerRadius * 2, 0 + cornerRadius * 2);
            background.arcTo(topLeftCorner, 180, 90);
            background.offset(posX + pointOffset.b, posY + pointOffset.c);
        }

        canvas.drawPath(background, mPntBackground);

        canvas.translate(posX + pointOffset.b, posY + pointOffset.c);
        // Draws the inflated layout in the translated space, at the box's top-left.
        this.draw(canvas);
        canvas.restoreToCount(saveId);
    }

    @Override
    public final void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);

        String text = "";
        String time = "";
        // The index comes from e.b() cut to an int and made non-negative, so 3.9 reads infos[3]
        // and -2.0 reads infos[2].
        int position = Math.abs((int) e.b());
        if (infos != null && position >= 0 && position < infos.size()) {
            ICAFBodyIndexInfo info = infos.get(position);

            time = WeightUtils.formatDate(info.getMeasured_time());
            StringBuilder builder = new StringBuilder();
            // Value and unit are joined directly, with no separator.
            builder.append(info.getValue()).append(info.getUnit());
            text = builder.toString();
        }
        contentView.setText(text);
        timeView.setText(time);
    }

    @Override
    public final MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // The object returned is this one after b and c are reassigned, so callers see the
        // adjusted position.
        MPPointF offset = getOffset();

        // Taken before b and c are reassigned, so these hold the point plus the offset as
        // getOffset() gave it, not the final drawing spot.
        drawingPosX = offset.b + posX;
        drawingPosY = offset.c + posY;

        View chart = getChartView();

        float width = getWidth();
        float height = getHeight();

        // A point near the top puts the box below it so the bubble fits under the chart's top.
        // Otherwise the box sits above the point, clear of it by arrowSize plus one pixel.
        if (posY <= height + arrowSize) {
            offset.c = arrowSize;
        } else {
            offset.c = -height - arrowSize - 1;
        }

        if (posX > (chart.getWidth() - width)) {
            offset.b = -width;
        } else {
            offset.b = 0;
            if (posX > (width / 2)) {
                offset.b = -(width / 2);
            }
        }
        // Both vertical cases are then raised by another 6 dp.
        offset.c -= (float) ViewUtils.dpToPx(6.0F);
        return offset;
    }

    /**
     * Return the positions recorded by the last offset call.
     */
    public float getDrawingPosX() {
        return drawingPosX;
    }

    public float getDrawingPosY() {
        return drawingPosY;
    }
}
