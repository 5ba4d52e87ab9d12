/*
 * Orders measurement records by measure time for sorting, with the record class and the direction
 * chosen by type. Types 0 and 1 subtract the first record's time from the second's, which puts
 * newer records first. Type 2 reads chart heights, and every other type reads heights; both put
 * older records first.
 */
package app.scale.ui;

import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.weight.entity.ICAFWeight;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment;
import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryActivity;
import cn.galvilio.ui.utils.scale_page.chart_data.entity.ICAFChartHeight;

import app.dialog.DataExportSheet;

import java.util.Comparator;

/**
 * Comparator sorting measurement records by measure time. Types 0 and 1
 * sort newest first, the others oldest first.
 */
public final class MeasureTimeComparator implements Comparator {
    /**
     * Must match the element class of the list being sorted, or compare throws ClassCastException:
     * 0 needs weights, 2 needs chart heights, and 1 or any other value needs heights.
     */
    public final int type;

    public MeasureTimeComparator(int type) {
        this.type = type;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (type) {
            case 0:
                ICAFWeight claimedWeightA = (ICAFWeight) o1;
                ICAFWeight claimedWeightB = (ICAFWeight) o2;
                int DEFAULT_TAB_INDEX = ICAFScaleDataClaimUnsignedFragment.DEFAULT_TAB_INDEX;
                // The long difference is narrowed to int: times 100 and 250 give 150, a positive
                // result, so the record at 100 sorts after the one at 250.
                return (int) (claimedWeightB.getMeasure_time() - claimedWeightA.getMeasure_time());
            case 1:
                ICAFHeight heightA = (ICAFHeight) o1;
                ICAFHeight heightB = (ICAFHeight) o2;
                int DEFAULT_FLAG = ICAFHeightHistoryActivity.DEFAULT_FLAG;
                return (int) (heightB.getMeasure_time() - heightA.getMeasure_time());
            case 2:
                ICAFChartHeight chartHeightA = (ICAFChartHeight) o1;
                ICAFChartHeight chartHeightB = (ICAFChartHeight) o2;
                return (int) (chartHeightA.getMeasured_time() - chartHeightB.getMeasured_time());
            default:
                ICAFHeight exportHeightA = (ICAFHeight) o1;
                ICAFHeight exportHeightB = (ICAFHeight) o2;
                int DEFAULT_TYPE = DataExportSheet.TYPE_TABBAR;
                return (int) (exportHeightA.getMeasure_time() - exportHeightB.getMeasure_time());
        }
    }
}
