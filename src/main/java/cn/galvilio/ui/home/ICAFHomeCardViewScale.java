/*
 * A home-screen card view that inflates a fixed layout, fills three bottom titles with translated
 * strings, and offers setters for its icon and text fields. bindChart turns a list of weight
 * records into a smoothed line chart in the lower-right corner. Each constructor calls initView,
 * so every view field is assigned before any setter or bindChart can use it. Each bindChart call
 * rebuilds the shared entries list, picks a right-axis range from the spread of the weights, and
 * then either sets new chart data or shows a translated no-data message when the list is empty.
 */
package cn.galvilio.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util2.AppUtil;

import color.ColorUtils;

import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.FontUtils;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMSvgImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;


import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.github.mikephil.charting.utils.Utils;

import drawable.DrawableUtils;

public class ICAFHomeCardViewScale extends FrameLayout {

    public ICMSvgImageView topLeftIcon;
    public ICMCommonTextView topLeftText;
    public ICMCommonTextView topRightText;

    public ICMCommonTextView leftBottomValue;
    public ICMCommonTextView leftBottomValueUnit;
    public ICMCommonTextView rightBottomValue;
    public ICMCommonTextView rightBottomValueUnit;

    public ICMCommonTextView leftBottomTitle;
    public ICMCommonTextView rightBottomTitle;

    public ICMCommonTextView trendTitle;

    public LineChart bottomRightChart;

    /**
     * Reused by every bindChart call and cleared at its start. In the single-weight case bindChart
     * also appends two padding points here, so after that call the list holds three entries.
     */
    public final ArrayList<Entry> entries = new ArrayList<>();

    /**
     * Theme colour read once in initView, so a theme change after construction is not picked up.
     * It is passed to each colour setting of the chart's data set and to the fill drawable.
     */
    public int lineColor;

    public ICAFHomeCardViewScale(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ICAFHomeCardViewScale(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICAFHomeCardViewScale(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * With attachToRoot set to true, inflate returns this FrameLayout itself, so the lookups
     * search the card's own children. The three setText calls need their ids to exist in the
     * layout, or they fail on a null view.
     */
    public final void initView(Context context) {
        lineColor = DrawableUtils.getThemeColor();

        View view = LayoutInflater.from(context).inflate(R.layout.icm_common_home_card_view_scale, this, true);
        topLeftIcon = view.findViewById(R.id.card_view_drawable_left);
        topLeftText = view.findViewById(R.id.card_view_title_left);
        topRightText = view.findViewById(R.id.card_view_title_right);

        bottomRightChart = view.findViewById(R.id.card_bottom_right_chart);
        leftBottomValue = view.findViewById(R.id.card_view_bottom_leftValue);
        leftBottomValueUnit = view.findViewById(R.id.card_view_bottom_leftValue_unit);
        rightBottomValue = view.findViewById(R.id.card_view_bottom_rightValue);
        rightBottomValueUnit = view.findViewById(R.id.card_view_bottom_rightValue_unit);

        leftBottomTitle = view.findViewById(R.id.card_view_bottom_leftTitle);
        rightBottomTitle = view.findViewById(R.id.card_view_bottom_rightTitle);
        trendTitle = view.findViewById(R.id.card_view_bottom_trendTitle);

        leftBottomTitle.setText(AppUtil.getTranslatedString(R.string.common_recent));
        trendTitle.setText(AppUtil.getTranslatedString(R.string.scale_home_trend));
        rightBottomTitle.setText(AppUtil.getTranslatedString(R.string.scale_weight_card_target));
    }


    /**
     * weightList must not be null. Its order sets the x positions, so callers should pass it in
     * the order it should be drawn.
     */
    public final void bindChart(List<ICAFWeight> weightList) {
        bottomRightChart.setNoDataTextColor(this.getResources().getColor(R.color.grey_500));
        bottomRightChart.getDescription().enabled = false;
        bottomRightChart.setDrawGridBackground(false);
        bottomRightChart.setDrawBorders(false);
        bottomRightChart.setTouchEnabled(false);
        bottomRightChart.setDragEnabled(false);
        bottomRightChart.setScaleEnabled(false);
        bottomRightChart.setDoubleTapToZoomEnabled(false);
        bottomRightChart.setHighlightPerDragEnabled(false);

        // Runs only when an earlier bindChart call has already set data, so the x-axis maximum
        // here comes from that earlier data, not from weightList.
        if (bottomRightChart.getData() != null) {
            bottomRightChart.getXAxis().setAxisMaximum(((LineData) bottomRightChart.getData()).c + 0.3f);
        }
        bottomRightChart.setPinchZoom(true);
        bottomRightChart.f();
        bottomRightChart.getLegend().l = Legend.LegendForm.NONE;

        bottomRightChart.getXAxis().drawGridLines = false;
        bottomRightChart.getXAxis().drawLabels = false;
        bottomRightChart.getXAxis().avoidFirstLastClipping = false;
        bottomRightChart.getXAxis().position = XAxis.XAxisPosition.BOTTOM;
        bottomRightChart.getXAxis().drawAxisLine = false;
        bottomRightChart.getXAxis().lineWidth = Utils.c(1.0f);
        bottomRightChart.getXAxis().lineColor = ColorUtils.getColor(R.color.colorPrimary_dbec);


        bottomRightChart.getAxisLeft().enabled = false;
        bottomRightChart.getAxisRight().enabled = false;
        bottomRightChart.getAxisRight().setLabelCount(7);
        bottomRightChart.getAxisRight().customLabelCount = false;

        bottomRightChart.setVisibility(VISIBLE);

        // Clearing first stops points from a previous call, including the single-weight padding
        // points, from piling up.
        entries.clear();
        for (int i = 0; i < weightList.size(); ++i) {
            ICAFWeight data = weightList.get(i);
            // x is the list index, not a time, so readings are spaced evenly however far apart
            // they were taken. y is the weight in kilograms narrowed to float.
            entries.add(new Entry(i, (float) data.getWeight_kg()));
        }

        bottomRightChart.z();
        float minValue, maxValue;
        // One weight gets a fixed range of plus or minus 5. For example, 70 kg gives 65 to 75, a
        // spread of 10, and the padding below then turns that into an axis of 55 to 85.
        if (entries.size() == 1) {
            minValue = entries.get(0).a() - 5;
            maxValue = entries.get(0).a() + 5;
        } else {
            double[] minAndMax;
            minAndMax = new double[2];
            // Sorting a copy of the y values gives min and max at the two ends. With no entries
            // both stay 0, so an empty list gets a right axis of 0 to 2.
            List<Float> yValues = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                yValues.add(entries.get(i).a());
            }
            Collections.sort(yValues);
            double min;
            double max;
            if (yValues.size() > 1) {
                min = yValues.get(0);
                max = yValues.get(yValues.size() - 1);
            } else if (yValues.size() > 0) {
                min = yValues.get(0);
                max = yValues.get(0);
            } else {
                min = 0;
                max = 0;
            }
            minAndMax[0] = min;
            minAndMax[1] = max;

            maxValue = (float) minAndMax[1];
            minValue = (float) minAndMax[0];
        }
        // Pad the right axis range according to the spread of the weights, never below zero
        if (maxValue - minValue <= 2) {
            // The lower bound drops to 0 whenever the padding would reach zero or below. For
            // example, a minimum of 1.5 with padding 2 gives an axis of 0 to 3.5 or more.
            if (minValue - 2 > 0) {
                bottomRightChart.getAxisRight().setAxisMinimum((float) minValue - 2);
            } else {
                bottomRightChart.getAxisRight().setAxisMinimum(0);
            }
            bottomRightChart.getAxisRight().setAxisMaximum((float) maxValue + 2);
        } else if (maxValue - minValue <= 5) {
            if (minValue - 4 > 0) {
                bottomRightChart.getAxisRight().setAxisMinimum((float) minValue - 4);
            } else {
                bottomRightChart.getAxisRight().setAxisMinimum(0);
            }
            bottomRightChart.getAxisRight().setAxisMaximum((float) maxValue + 4);
        } else if (maxValue - minValue <= 10) {
            if (minValue - 10 > 0) {
                bottomRightChart.getAxisRight().setAxisMinimum((float) minValue - 10);
            } else {
                bottomRightChart.getAxisRight().setAxisMinimum(0);
            }
            bottomRightChart.getAxisRight().setAxisMaximum((float) maxValue + 10);
        } else if (maxValue - minValue <= 20) {
            if (minValue - 10 > 0) {
                bottomRightChart.getAxisRight().setAxisMinimum((float) minValue - 10);
            } else {
                bottomRightChart.getAxisRight().setAxisMinimum(0);
            }
            bottomRightChart.getAxisRight().setAxisMaximum((float) maxValue + 10);
        } else if (maxValue - minValue <= 30) {
            if (minValue - 20 > 0) {
                bottomRightChart.getAxisRight().setAxisMinimum((float) minValue - 20);
            } else {
                bottomRightChart.getAxisRight().setAxisMinimum(0);
            }
            bottomRightChart.getAxisRight().setAxisMaximum((float) maxValue + 20);
        } else if (maxValue - minValue <= 40) {
            if (minValue - 50 > 0) {
                bottomRightChart.getAxisRight().setAxisMinimum((float) minValue - 50);
            } else {
                bottomRightChart.getAxisRight().setAxisMinimum(0);
            }
            bottomRightChart.getAxisRight().setAxisMaximum((float) maxValue + 50);
        } else if (maxValue - minValue <= 50) {
            if (minValue - 80 > 0) {
                bottomRightChart.getAxisRight().setAxisMinimum((float) minValue - 80);
            } else {
                bottomRightChart.getAxisRight().setAxisMinimum(0);
            }
            bottomRightChart.getAxisRight().setAxisMaximum((float) maxValue + 80);
        } else {
            if (minValue - 100 > 0) {
                bottomRightChart.getAxisRight().setAxisMinimum((float) minValue - 100);
            } else {
                bottomRightChart.getAxisRight().setAxisMinimum(0);
            }
            bottomRightChart.getAxisRight().setAxisMaximum((float) maxValue + 100);
        }

        boolean singlePoint = false;
        List<Entry> newList;

        bottomRightChart.n0 = true;
        bottomRightChart.post(bottomRightChart::g);
        // newList is the same list object as the entries field, not a copy, so the padding added
        // below also changes the field.
        newList = entries;
        // A single weight is drawn as a flat line of three points; only the middle one is coloured
        if (newList.size() == 1) {
            Entry entry = newList.get(0);
            // The copies sit at x 1 and 2 with the same y, so the data set has three points to
            // join into a line. The real reading stays at x 0.
            newList.add(new Entry(1, entry.a()));
            newList.add(new Entry(2, entry.a()));
            singlePoint = true;
        }


        LineDataSet set1 = new LineDataSet(newList);

        set1.Z0();
        set1.D = LineDataSet.Mode.CUBIC_BEZIER;
        set1.P0(lineColor);


        set1.g = FontUtils.getTypeface("fonts/GravityBold.otf");
        set1.Q0(lineColor);
        set1.W0(lineColor);
        set1.V0(1.0f);
        set1.Y0(3.0f);
        set1.X0(1.5f);
        set1.L = true;
        set1.C = true;
        set1.u = 0;

        DrawableUtils.createFillDrawable(lineColor);
        set1.y = lineColor;
        set1.z = null;
        set1.k = false;
        if (singlePoint) {
            // The three colours follow the entries at x 0, 1 and 2 in order, so the coloured one
            // is the copy at x 1.
            ArrayList<Integer> colorList = new ArrayList<>();
            colorList.add(Color.TRANSPARENT);
            colorList.add(lineColor);
            colorList.add(Color.TRANSPARENT);
            set1.E = colorList;
        }
        set1.z = DrawableUtils.createFillDrawable(lineColor);

        ArrayList dataSets = new ArrayList<>();
        // The data set is added only when there are points, so an empty weightList yields LineData
        // with no data sets.
        if (newList.size() > 0) {
            dataSets.add(set1);
        }
        LineData data = new LineData(dataSets);
        bottomRightChart.n0 = false;
        bottomRightChart.g();
        // An empty list never reaches setData. Instead the chart gets the translated no-data text,
        // drawn in the grey set at the top of this method.
        if (newList.size() > 0) {
            bottomRightChart.setData(data);
            bottomRightChart.invalidate();
        } else {
            bottomRightChart.h();
            bottomRightChart.setNoDataText(AppUtil.getTranslatedString(R.string.common_no_data));
        }
    }


    /**
     * resId is a drawable resource id for the top-left icon.
     */
    public void setTopLeftIv(int resId) {
        topLeftIcon.setImageResource(resId);
    }

    public void setTopLeftText(String text) {
        topLeftText.setText(text);
    }

    public void setTopRightText(String text) {
        topRightText.setText(text);
    }

    /**
     * Fills the value under leftBottomTitle, the title that initView sets from common_recent.
     */
    public void setLeftBottomText(String text) {
        leftBottomValue.setText(text);
    }

    public void setLeftBottomTextUnit(String unit) {
        leftBottomValueUnit.setText(unit);
    }

    /**
     * Despite its name, this writes rightBottomValue, the value paired with rightBottomTitle, and
     * not a left field.
     */
    public void setLeftBottomRightText(String text) {
        rightBottomValue.setText(text);
    }

    /**
     * Sets the unit next to rightBottomValue, just as setLeftBottomRightText sets the value
     * itself.
     */
    public void setLeftBottomRightTextUnit(String unit) {
        rightBottomValueUnit.setText(unit);
    }
}
