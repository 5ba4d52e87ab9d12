package chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import java.util.ArrayList;

import cn.galvilio.ui.utils.DensityUtils;
import format.FixedDecimalFormatter;
import format.ValueFormatter;

/**
 * 图表轴的基类
 */
public abstract class AxisBase extends ComponentBase {

    /**
     * Color for this axis's grid lines. baseLineWidth is the starting value of lineWidth.
     */
    public int gridColor = Color.GRAY;
    public final float baseLineWidth = 1f;

    /**
     * 轴的颜色
     */
    public int lineColor = Color.GRAY;

    /**
     * 轴线的宽度（以dp为单位）
     */
    public float lineWidth = baseLineWidth;

    /**
     * axis label entries array
     */
    public float[] entries = new float[] {};

    public int entryCount;

    /**
     * the number of decimal digits to use
     */
    public int decimals;

    /**
     * 轴上要绘制的标签数量
     */
    public int labelCount = 6;


    /**
     * 标签之间的间隔
     */
    public float granularity = 1f;

    /**
     * 标签间隔是否生效
     */
    public boolean granularityEnabled = false;

    /**
     * 启用居中轴标签
     */
    public boolean centerLabels = false;

    /**
     * is axis label count forced?
     */
    public boolean customLabelCount = false;

    /**
     * flag indicating the axisline in the chart needs to be drawn
     */
    public boolean drawAxisLine = true;

    /**
     * flag that indicates of the labels of this axis should be drawn or not
     */
    public boolean  drawLabels = true;

    /**
     * 是否绘制与轴相关的网格线
     */
    public boolean drawGridLines = true;

    /**
     * the path effect of the axis line that makes dashed lines possible
     */
    public DashPathEffect gridDashEffect = null;

    /**
     * if true, the grid lines drawn by this axis are dashed.
     */
    public final boolean dashedGrid = true;

    /**
     * 数据最小值下方的额外空间
     */
    public float spaceMin = 0f;
    /**
     * 数据最大值上方的额外空间
     */
    public float spaceMax = 0f;

    /**
     * flag indicating that custom minimum value has been set for the axis
     */
    public boolean hasCustomMinimum = false;

    /**
     * flag indicating that custom maximum value has been set for the axis
     */
    public boolean hasCustomMaximum = false;

    /**
     * this is the actual max value of the axis after adjustments
     */
    public float axisMaximum = 0f;

    /**
     * 轴心最小值
     */
    public float axisMinimum = 0f;

    /**
     * 此轴覆盖的轴的范围
     */
    public float axisRange = 0f;

    /**
     * ComponentBase leaves xOffset and yOffset at a raw 5, so they are reset here as 5dp in
     * pixels. The text size is set again as 10dp.
     */
    public AxisBase() {
        this.textSize = DensityUtils.convertDpToPixel(10f);
        this.xOffset = DensityUtils.convertDpToPixel(5f);
        this.yOffset = DensityUtils.convertDpToPixel(5f);
    }

    /**
     * 限制线的列表
     */
    public final ArrayList limitLines = new ArrayList<>();

    /**
     * 计算此轴的最小值、最大值和范围值。
     */
    public void calculate(float dataMin, float dataMax) {

        // if custom, use value as is, else use data value
        float min = hasCustomMinimum ? axisMinimum : (dataMin - spaceMin);
        // A custom bound is used as is. spaceMin and spaceMax pad only bounds taken from the data:
        // dataMax 10 with spaceMax 2 gives 12.
        float max = hasCustomMaximum ? axisMaximum : (dataMax + spaceMax);

        // 如果这些线在一个点上重叠
        // -> 自定义间隔
        if (Math.abs(max - min) == 0f) {
            // Equal bounds would give a zero range, so they are widened by 1 each way: 5 and 5
            // become 4 and 6. This happens even when both bounds are custom.
            max += 1f;
            min -= 1f;
        }

        // Both fields are always overwritten. With a custom flag set, the value written back is
        // the custom one itself.
        this.axisMinimum = min;
        this.axisMaximum = max;

        // 范围：仅根据轴最小值/最大值计算
        this.axisRange = Math.abs(max - min);
    }

    /**
     * 创建用于绘制此轴网格线的点效果。
     */
    public final void createDashPathEffect() {
        // Dashes of 2 on and 2 off, starting at phase 0.
        gridDashEffect = new DashPathEffect(new float[] { 2f, 2f }, 0);
    }

    /**
     * 在给定索引处返回轴值的格式化标签。
     */
    public final String getFormattedLabel(int index) {
        // An index out of range, which covers any index when entries is empty, yields "" rather
        // than throwing.
        if (index < 0 || index >= entries.length) return "";
        else return getFormatter().format(entries[index]);
    }

    /**
     * 返回此轴最长的格式化标签。
     */
    public final String getLongestLabel() {

        // An empty entries array returns "". Because the comparison is strict, the first of
        // equally long labels is kept.
        String longest = "";

        for (int i = 0; i < entries.length; i++) {
            final String text = getFormattedLabel(i);

            if (text != null && longest.length() < text.length())
                longest = text;
        }
        return longest;
    }

    /** axis formatter */
    public ValueFormatter formatter;

    /**
     * Returns the formatter used for formatting the axis labels. If no formatter is set, or the default formatter
     * uses another number of digits, a default formatter with the current number of digits is created.
     */
    public final ValueFormatter getFormatter() {
        // A null formatter, or a FixedDecimalFormatter whose decimalPlaces differ from decimals,
        // is replaced. Any other formatter type is kept, so decimals does not affect it.
        if (this.formatter == null
                || (this.formatter instanceof FixedDecimalFormatter && ((FixedDecimalFormatter)formatter).decimalPlaces != this.decimals))
        {
            this.formatter = new FixedDecimalFormatter(this.decimals);
        }

        return this.formatter;
    }

    /**
     * 自定义设置的最大值，覆盖自动计算的值。
     */
    public final void setAxisMaximum(float max) {
        // The range uses the current axisMinimum, which may still come from the last calculate;
        // calculate recomputes it.
        hasCustomMaximum = true;
        axisMaximum = max;
        axisRange = Math.abs(max - axisMinimum);
    }

    /**
     * 自定义设置的最小值，覆盖自动计算的值。
     */
    public final void setAxisMinimum(float min) {
        hasCustomMinimum = true;
        axisMinimum = min;
        axisRange = Math.abs(axisMaximum - min);
    }

    /**
     * 设置此轴上标签的数量，范围为2至25，不强制执行。
     *
     * 默认值为6。
     */
    public final void setLabelCount(int count) {
        // Clamps the count to 2..25, so 30 becomes 25 and 0 becomes 2. It also clears
        // customLabelCount, so the count is not forced.
        if (count > 25) {
            count = 25;
        }
        if (count < 2) {
            count = 2;
        }

        labelCount = count;
        customLabelCount = false;
    }
}
