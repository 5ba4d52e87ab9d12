package app.chart2;

import app.listeners.SwitchListener;

import android.content.Context;
import android.text.TextUtils;

import app.parse.CssUnits;
import app.util.WeightUtils;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;

import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;
import cn.galvilio.ui.utils.scale_page.chart_data.views.ICAFBarChart;
import cn.galvilio.uikit.skip.ICMChartSkipView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;


import drawable.DrawableUtils;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;

public final class SkipChartManager {
    public final ArrayList skipList = new ArrayList();
    public final ArrayList<BarEntry> entries = new ArrayList<>();
    public final Context context;
    public final ICAFBarChart chart;
    public final int spacing = DrawableUtils.getDefaultSpacing();
    public int type;
    public int unit;
    public float width;
    public float itemWidth;
    public int visibleCount = 15;
    public ICMChartSkipView.OnTitleChangeListener listener;
    /** Bars in the rope colour, no-data text and marker text in the axis grey. */
    public final int themeColor = ColorUtils.getColor(R.color.colorPrimaryRope);
    public final int textColor = ColorUtils.getColor(R.color.icm_gray_b0b0b0);

    public SkipChartManager(ICAFBarChart chart, Context context) {
        this.context = context;
        this.chart = chart;
    }

    public final void moveHighlight(boolean isNext) {
        if (chart != null && entries != null && entries.size() > 0) {
            Highlight[] highlightArray = chart.getHighlighted();
            boolean hasHighlight = highlightArray != null && highlightArray.length > 0;
            float highlightX = hasHighlight ? highlightArray[0].a : ((BarEntry) CssUnits.getFromEnd(entries, -1)).c;
            int index = 0;
            for (int i = 0; i < entries.size(); i++) {
                if (((BarEntry) entries.get(i)).c == highlightX) {
                    index = i;
                    break;
                }
            }
            if (hasHighlight) {
                if (isNext) {
                    index--;
                } else {
                    index++;
                }
            }
            if (index < 0) {
                index = 0;
            } else if (index > entries.size() - 1) {
                index = entries.size() - 1;
            }
            chart.m(((Entry) entries.get(index)).b());
        }
    }

    public final void updateLabels(int start, int end) {
        if (skipList != null && skipList.size() > 0 && start >= 0 && start < skipList.size() && end >= 0 && end < skipList.size()) {
            ICAFChartSkip startSkip = (ICAFChartSkip) skipList.get(start);
            ICAFChartSkip endSkip = (ICAFChartSkip) skipList.get(end);
            String startStr = "";
            String endStr = "";
            switch (type) {
                case 1011:
                    startStr = WeightUtils.formatDate(startSkip.getMeasured_time());
                    endStr = WeightUtils.formatDate(endSkip.getMeasured_time());
                    break;
                case 1012:
                    startStr = WeightUtils.formatMonthYear(startSkip.getMeasured_time());
                    endStr = WeightUtils.formatMonthYear(endSkip.getMeasured_time());
                    break;
                case 1013:
                    startStr = startSkip.getStrKeyYear();
                    endStr = endSkip.getStrKeyYear();
                    break;
            }
            if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr) && listener != null) {
                String text = CssUnits.concatThree(startStr, " - ", endStr);
                ((SwitchListener) listener).setCaption(text);
            }
        }
    }

    public final void moveViewTo(float scaleX, boolean force) {
        if (chart == null) {
            return;
        }
        float oldScaleX = chart.getViewPortHandler().k;
        // bars are measured from their centre, so the offset is shifted by half a bar
        float adjustedScaleX = itemWidth / 2.0f + oldScaleX;
        if (force || Math.abs(scaleX - adjustedScaleX) >= 10.0f) {
            if (width <= 0.0f || itemWidth <= 0.0f) {
                width = chart.getContentRect().width();
                int xLength = visibleCount * 2;
                itemWidth = (width / (xLength - 1)) * 2;
            }

            int startX = 0;
            int endX = 0;
            float distance = -adjustedScaleX;
            if (distance <= 0.0f) {
                startX = 0;
                endX = visibleCount + 0 - 1;
            } else if (distance < itemWidth * (skipList.size() - visibleCount)) {
                startX = (int) (distance / itemWidth) + 1;
                endX = (int) ((distance + width) / itemWidth);
            } else {
                startX = skipList.size() - visibleCount;
                endX = (startX + visibleCount) - 1;
            }

            String logMessage = "updateMoveView() distance:" + distance + " item:" + itemWidth + "  width:" + width + " position:" + startX + " lastPosition:" + endX + " totalWeight:" + chart.getWidth();
            if (!TextUtils.isEmpty("ChartSkipViewsManager")) {
                TextUtils.isEmpty(logMessage);
            }
            updateLabels(startX, endX);
        }
    }
}
