package app.chart.buffer;

import com.github.mikephil.charting.data.BarDataSet;

import com.github.mikephil.charting.data.BarEntry;

public class BarBuffer {

    /** 动画的执行阶段*/
    public float phaseX = 1f;
    /** 动画的执行阶段*/
    public float phaseY = 1f;

    /** index of the current buffer position */
    public int bufferIndex = 0;

    /** float-buffer that holds the data points to draw, order: x, y, x, y, ... */
    public final float[] buffer;

    /** 如果是 true,  上下 边界 互换 */
    public boolean inverted;

    /** 柱子 宽度 */
    public float barWidth;

    public BarBuffer(int size, boolean inverted) {
        /** 申请 一系列 float 空间, 根据均匀 的  x y 坐标, 可以很有序的 描绘 柱状 Bar  */
        buffer = new float[size];
        this.inverted = false;
        barWidth = 1f;
    }

    /**
     * 初始化 柱子 buffer
     *
     * */
    public void feed(BarDataSet dataSet) {

        /** 测量 buffer 循环 次数 */
        float size = dataSet.getEntryCount() * phaseX;
        /** 柱子 宽度 平均分 */
        float barWidthHalf = barWidth / 2f;

        // size is a float, so with phaseX 0.5 and 5 entries the loop covers indices 0 to 2.
        for (int i = 0; i < size; i++) {
            /** 获取 entry */
            BarEntry e = dataSet.getEntryForIndex(i);
            // Skipped entries write nothing, so later bars move up in the buffer.
            if(e == null)
                continue;

            /** y */
            float value = e.a;
            /** 获取 x */
            float x = e.c;

            /** 基于 x轴 计算 左边位置  */
            float left = x - barWidthHalf;

            /** 基于 x轴 计算 右边位置  */
            float right = x + barWidthHalf;

            float bottom, top;
            // Each bar spans from zero to its value; value -3 gives top 0, bottom -3, and inverted
            // swaps the two.
            if (inverted) {
                bottom = value >= 0 ? value : 0;
                top = value <= 0 ? value : 0;
            } else {
                top = value >= 0 ? value : 0;
                bottom = value <= 0 ? value : 0;
            }

            // multiply the height of the rect with the phase
            if (top > 0)
                top *= phaseY;
            else
                bottom *= phaseY;

            /**
             * 跟新 buffer 数组 ,
             *
             *     bufferIndex 的补增, 是为了 每一次 循环, 开始记录下 下标的 起始位置
             *
             * */
            int bufferIndex1 = bufferIndex + 1;
            int bufferIndex2 = bufferIndex1 + 1;
            int bufferIndex3 = bufferIndex2 + 1;

            // Four floats per bar: x 2 with barWidth 1 gives left 1.5, right 2.5. Size must be at
            // least four times the drawn entries.
            buffer[bufferIndex] = left;
            buffer[bufferIndex1] = top;
            buffer[bufferIndex2] = right;
            buffer[bufferIndex3] = bottom;
            bufferIndex = bufferIndex3 + 1;
        }

        bufferIndex = 0;
    }
}
