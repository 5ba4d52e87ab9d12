/*
 * Draws a chart marker bubble for height records: a filled shape with a small arrow pointing at
 * the highlighted point, holding height and age text. The chart calls refreshContent with the
 * highlighted entry, which fills the two texts from heights and user. It then calls draw, which
 * calls getOffsetForDrawingAtPoint itself and repeats the same placement tests, so the bubble path
 * and the inflated content line up. The bubble goes below the point when the point is near the
 * top, and it shifts left when the point is near the right edge or past half the marker's width.
 */
package cn.galvilio.uikit.scale_item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.util2.AppUtil;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;
import cn.galvilio.uikit.ICMCommonTextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

import app.ui.ruler.RulerHeightUtils;

import app.util.WeightUtils;

public class ICMHeightChartMarker extends MarkerView {

    /**
     * These pixel sizes are computed once, when the class loads, from the display density at that
     * time.
     */
    public final static int arrowSize = ViewUtils.dpToPx(8.0f);
    public final static int cornerRadius = ViewUtils.dpToPx(4);
    /**
     * The fill colour of the bubble. The text views keep the colours set in the layout.
     */
    public final int lineColor;

    public float drawingPosX;
    public float drawingPosY;
    public final List<ICAFChartHeight> heights;
    public final ICMCommonTextView heightView;
    public final ICMCommonTextView ageView;
    /**
     * When this is 1, a translated cm label is added after the height. Any other value adds no
     * unit label.
     */
    public int unitType = 1;
    public ICAFUser user;

    public ICMHeightChartMarker(Context context, int lineColor, ArrayList<ICAFChartHeight> heights, int unitType, ICAFUser user) {
        super(context, R.layout.icm_view_chart_market_height);
        this.heights = heights;
        this.lineColor = lineColor;
        this.unitType = unitType;
        this.user = user;
        heightView = findViewById(R.id.tv_height);
        ageView = findViewById(R.id.tv_age);
    }

    @Override
    public final void draw(Canvas canvas, float posX, float posY) {

        // 画笔初始化
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        paint.setAntiAlias(true);

        View chart = getChartView();

        float width = getWidth();
        float height = getHeight();

        // draw uses the returned b value on posX and the c value on posY. The branches below
        // repeat that method's tests, so the arrow ends up on the side the bubble was moved to.
        final MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);

        // The canvas state is saved here because the translate below must not affect the chart's
        // later drawing. restoreToCount undoes it.
        int saveId = canvas.save();

        Path path = null;
        // Near-top case: when posY is at most height plus arrowSize, the bubble sits below the
        // point with the arrow on its top edge and square corners. For example, with height 90px
        // and arrowSize 24px, any posY up to 114 uses this branch.
        if (posY <= (height + arrowSize)) {
            path = new Path();
            path.moveTo(0, 0);
            // The arrow goes at the right corner when posX is past the chart width minus the
            // marker width, and at the middle when posX is past half the marker width. Otherwise
            // it goes at the left corner. With a 1000px chart and a 200px marker, posX values of
            // 900, 500 and 80 pick these three cases in order.
            if (posX > chart.getWidth() - width) {
                path.lineTo(width - arrowSize, 0);
                // The arrow tip rises arrowSize minus 10 pixels above the top edge of the box.
                path.lineTo(width, -arrowSize + 10);
                path.lineTo(width, 0);
            } else if (posX > width / 2f) {
                path.lineTo(width / 2f - arrowSize / 2, 0);
                path.lineTo(width / 2f, -arrowSize + 10);
                path.lineTo(width / 2f + arrowSize / 2, 0);
            } else {
                path.lineTo(0, -arrowSize + 10);
                path.lineTo(0 + arrowSize, 0);
            }
            path.lineTo(0 + width, 0);
            path.lineTo(0 + width, height);
            path.lineTo(0, height);
            path.lineTo(0, 0);
            // The path is built at the origin and then moved by the same amounts that
            // canvas.translate uses below, so the shape and the content share one origin.
            path.offset(posX + offset.b, posY + offset.c);
        } else {
            path = new Path();
            path.moveTo(0 + cornerRadius, 0);
            path.lineTo(0 + width - cornerRadius, 0);
            // An arc that starts at 270 degrees and sweeps 90 degrees rounds the top-right corner.
            // Each later arcTo rounds the next corner clockwise.
            path.arcTo(new RectF(0 + width - 2 * cornerRadius, 0, 0 + width, 0 + 2 * cornerRadius), 270, 90);
            if (posX > chart.getWidth() - width) {
                // Right-edge case: the bottom-right corner is square and carries the arrow, whose
                // tip sits arrowSize minus 10 pixels below the bottom edge.
                path.lineTo(0 + width, height + arrowSize - 10);
                path.lineTo(0 + width - arrowSize, 0 + height);
                path.lineTo(0 + cornerRadius, 0 + height);
                path.arcTo(new RectF(0, 0 + height - 2 * cornerRadius, 0 + 2 * cornerRadius, 0 + height), 90, 90);
            } else if (posX > width / 2f) {
                path.lineTo(0 + width, 0 + height - cornerRadius);
                path.arcTo(new RectF(0 + width - 2 * cornerRadius, 0 + height - 2 * cornerRadius, 0 + width, 0 + height), 0, 90);
                path.lineTo(0 + width / 2f + arrowSize / 2, 0 + height);
                path.lineTo(0 + width / 2f, 0 + height + arrowSize - 10);
                path.lineTo(0 + width / 2f - arrowSize / 2, 0 + height);
                path.lineTo(0 + cornerRadius, 0 + height);
                path.arcTo(new RectF(0, 0 + height - 2 * cornerRadius, 0 + 2 * cornerRadius, 0 + height), 90, 90);
            } else {
                path.lineTo(0 + width, 0 + height - cornerRadius);
                path.arcTo(new RectF(0 + width - 2 * cornerRadius, 0 + height - 2 * cornerRadius, 0 + width, 0 + height), 0, 90);
                path.lineTo(0 + arrowSize, 0 + height);
                path.lineTo(0, 0 + height + arrowSize - 10);
                path.lineTo(0, 0 + height);
            }

            path.lineTo(0, 0 + cornerRadius);
            path.arcTo(new RectF(0, 0, 0 + 2 * cornerRadius, 0 + 2 * cornerRadius), 180, 90);
            path.offset(posX + offset.b, posY + offset.c);
        }
        // The shape is filled first, so the inflated text drawn next appears on top of it.
        canvas.drawPath(path, paint);

        canvas.translate(posX + offset.b, posY + offset.c);

        // This is the View's own draw, which renders the inflated layout at the bubble's origin on
        // the translated canvas.
        draw(canvas);

        canvas.restoreToCount(saveId);
    }

    @Override
    public final void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);
        // The entry's b() value is truncated and made non-negative to index heights, e.g. -2.7
        // gives 2. An index out of range leaves both texts empty.
        int index = Math.abs((int) e.b());
        String heightStr = "";
        String age = "";
        if (heights != null && index >= 0 && index < heights.size()) {
            ICAFChartHeight chartHeightModel = heights.get(index);
            ICAFHeight chartHeight = chartHeightModel.getIcafHeight();

            // A missing height record or a null user also leaves both texts empty rather than
            // partly filled.
            if (chartHeight != null && user != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(WeightUtils.formatHeightDistance(chartHeightModel.getIcafHeight(), unitType));
                if (unitType == 1) builder.append(" ").append(AppUtil.getTranslatedString(R.string.unit_height_cm));
                heightStr = builder.toString();

                String userBirthday = user.getBirthday();
                // The age text comes from the number of months between the record's measure time
                // and the user's birthday, formatted by RulerHeightUtils.formatHeight.
                age = RulerHeightUtils.formatHeight(WeightUtils.monthsBetween(chartHeight.getMeasure_time(), userBirthday));

            }
        }
        heightView.setText(heightStr);
        ageView.setText(age);
    }

    @Override
    public final MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        // drawingPosX and drawingPosY store posX and posY plus the offset as it is before this
        // call changes it below.
        MPPointF offset = getOffset();
        drawingPosX = (posX + offset.b);
        drawingPosY = (posY + offset.c);

        View chart = getChartView();

        float width = getWidth();
        float height = getHeight();

        // Near the top, c equals arrowSize, which puts the box below the point. Otherwise c is
        // -height - arrowSize - 1, so the box and its arrow end 1px above the point, e.g. -115 for
        // a height of 90 and an arrowSize of 24. Both cases then subtract 6dp.
        if (posY <= height + arrowSize) {
            offset.c = arrowSize;
        } else {
            offset.c = -height - arrowSize - 1f;
        }
        // b is -width near the right edge, -width/2 past half the marker width, and 0 otherwise.
        // This matches the three arrow positions in draw.
        if (posX > chart.getWidth() - width) {
            offset.b = -width;
        } else {
            offset.b = 0;
            if (posX > width / 2f) {
                offset.b = -width / 2;
            }
        }
        offset.c -= ViewUtils.dpToPx(6f);
        return offset;
    }

    /**
     * Returns the value stored by the most recent getOffsetForDrawingAtPoint call, or 0 before the
     * first call.
     */
    public float getDrawingPosX() {
        return drawingPosX;
    }

    public float getDrawingPosY() {
        return drawingPosY;
    }

}
