package cn.galvilio.fitdayspro.silvergear.body;

import static cn.galvilio.fitdayspro.silvergear.AppHost.contrast;
import static cn.galvilio.fitdayspro.silvergear.body.BodyScaleJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.device.measure.ICAFScaleHomeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The trend charts, drawn for a screenshot (native graphics need a process of their own). */
public class BodyScaleTrendTest extends ScaleTestBase {
    /** Job 9: the scale home's measure tab and its trend tab draw the weighings of two days in their charts, a day's last weighing as its point. */
    @Test
    public void trendChartsShowTheWeighings() throws Exception {
        long uid = ICAFCommonlyCenter.getInstance().getUserActive().getUid(), now = System.currentTimeMillis() / 1000;
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -3);
        day.set(java.util.Calendar.HOUR_OF_DAY, 12);
        syncEightElectrodeWeighing(uid, day.getTimeInMillis() / 1000 - 3600, 61.2);
        syncEightElectrodeWeighing(uid, day.getTimeInMillis() / 1000, 72.4);
        syncEightElectrodeWeighing(uid, Math.max(now - 60, java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()), 71.9); // of today
        ICAFScaleHomeActivity home = Robolectric.buildActivity(ICAFScaleHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFScaleHomeActivity.class)).setup().visible().get();
        cn.galvilio.ui.device.measure.ICAFScaleTotalMeasureFragment measure = (cn.galvilio.ui.device.measure.ICAFScaleTotalMeasureFragment) home.getFragments().get(0);
        // one point a day from the first weighing to today, the days between empty
        await(() -> measure.adapter != null && measure.adapter.chartValues.size() == 4);
        assertEquals(72.4, ((cn.galvilio.base.ICAFBodyIndexInfo) measure.adapter.chartValues.get(0)).getValueOrigin(), 0.01);
        // the eight-electrode panel: its cards over and around the outline, two columns, on a colour its white outline and tabs read on
        await(() -> measure.adapter.eleHeaderLayout != null);
        cn.galvilio.uikit.scale_item.ICMScaleItemEleLayout ele = measure.adapter.eleHeaderLayout.eleLayout;
        for (View card : java.util.List.of(ele.leftHandCard, ele.rightHandCard, ele.trunkCard, ele.leftLegCard, ele.rightLegCard)) {
            assertTrue(card.getTop() >= ele.bodyImageView.getTop() && card.getBottom() <= ele.bodyImageView.getBottom());
        }
        assertTrue(ele.leftHandCard.getRight() <= ele.rightHandCard.getLeft() && ele.leftHandCard.getBottom() <= ele.leftLegCard.getTop());
        assertTrue(contrast(Color.WHITE, ele) >= 4.5);
        assertTrue(contrast(measure.adapter.eleHeaderLayout.fatText.getCurrentTextColor(), measure.adapter.eleHeaderLayout.fatText) >= 4.5);
        assertTrue(contrast(home.titleBar.leftTextView.getCurrentTextColor(), home.titleBar) >= 4.5);
        cn.galvilio.fitdayspro.silvergear.AppHost.tap(measure.adapter.eleHeaderLayout.fatTab);
        cn.galvilio.fitdayspro.silvergear.AppHost.tap(ele.percentSwitch);
        assertTrue(!ele.showDetails && !"%".equals(ele.leftHandCard.unitText.getText().toString()));
        cn.galvilio.fitdayspro.silvergear.AppHost.tap(home.bottomNav.findViewById(home.bottomNav.getMenu().getItem(1).getItemId()));
        cn.galvilio.ui.device.measure.ICAFScaleTrendFragment trend = (cn.galvilio.ui.device.measure.ICAFScaleTrendFragment) home.getFragments().get(1);
        await(() -> trend.bannerItems.size() > 2 && trend.chartLayout.chartView.chartHelper.entries.size() == 2);
        // the trend tab's bar takes the flat colour its dark title ("Home weight"), back icon and avatar read on
        assertTrue(contrast(home.titleBar.leftTextView.getCurrentTextColor(), home.titleBar) >= 4.5);
    }
}
