/*
 * Sorts measurement records by time. The mode fixed at construction decides both the element type
 * each call casts to and the sort direction.
 */
package app.history;

import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartSkip;

import app.dialog.DataExportSheet;

import java.util.Comparator;

/** Orders by measure time: mode 0 newest first, mode 1 skips oldest first, otherwise oldest first. */
public final class MeasureTimeComparator implements Comparator {

    public final int mode;

    public MeasureTimeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int currentMode = mode;
        switch (currentMode) {

            case 0: {
                ICAFWeight weight = (ICAFWeight) obj;
                ICAFWeight weight2 = (ICAFWeight) obj2;


                // The first time is subtracted from the second, which puts larger times first:
                // times 200 and 100 give -100, so the 200 record sorts ahead.
                return (int) (weight2.getMeasure_time() - weight.getMeasure_time());
            }

            case 1: {
                // Mode 1 casts to ICAFChartSkip, so the list must hold only those; a weight in it
                // throws ClassCastException.
                ICAFChartSkip skip = (ICAFChartSkip) obj;
                ICAFChartSkip skip2 = (ICAFChartSkip) obj2;

                return (int) (skip.getMeasured_time() - skip2.getMeasured_time());
            }

            default: {
                ICAFWeight weight = (ICAFWeight) obj;
                ICAFWeight weight2 = (ICAFWeight) obj2;


                // This is ascending order: times 100 and 200 give -100, which keeps the 100 record
                // first.
                return (int) (weight.getMeasure_time() - weight2.getMeasure_time());
            }
        }
    }
}
