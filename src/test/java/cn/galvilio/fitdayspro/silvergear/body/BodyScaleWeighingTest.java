package cn.galvilio.fitdayspro.silvergear.body;

import static cn.galvilio.fitdayspro.silvergear.body.BodyScaleJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import app.dialog.NoBfrDialog;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import devicestub.SimulatedBodyScale;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A weighing through the simulated scale (the SDK starts once a process: one scale test a class). */
public class BodyScaleWeighingTest extends ScaleTestBase {
    /**
     * Job 1 and 2: the bound scale weighs 72.4 kg at 500 ohm, then 71.9 kg at 510 ohm, then 71.5 kg with no impedance; each time
     * the home page opens the measuring page (the home stops under it, as in the app's stack), which saves the weighing for the
     * active user and sends it to the server: with its body composition, or with none and the no-body-fat notice. Each weighing
     * is saved once, and no weighing is published after them.
     */
    @Test
    public void scaleWeighingIsMeasuredSavedAndSent() throws Exception {
        SimulatedBodyScale scale = connectScale();
        for (double[] weighing : new double[][]{{72.4, 500}, {71.9, 510}, {71.5, 0}}) {
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = measure(scale, weighing[0], (int) weighing[1], Activity::isFinishing);
            controller.pause().stop();
            home.restart().start().resume();
            controller.destroy();
            await(() -> {
                post(new cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request(ICAFCommonlyCenter.getInstance().getUserActive().getUid()));
                ICAFWeight last = ICAFCommonlyCenter.getInstance().getWeightLast();
                return Math.abs(last.getWeight_kg() - weighing[0]) < 0.01 && last.getData_flag() != null;
            });
            ICAFWeight saved = ICAFCommonlyCenter.getInstance().getWeightLast();
            assertTrue(weighing[1] > 0 ? saved.getDoublePbf() > 10 && saved.getDoublePbf() < 30 : saved.getDoublePbf() == 0);
            assertEquals(weighing[1] == 0, ShadowDialog.getLatestDialog() instanceof NoBfrDialog && ShadowDialog.getLatestDialog().isShowing());
            if (weighing[1] == 0) { // the notice: title, numbered lines, then OK, on an opaque panel of its own
                NoBfrDialog notice = (NoBfrDialog) ShadowDialog.getLatestDialog();
                android.widget.TextView num = notice.contentLayout.getChildAt(0).findViewById(cn.galvilio.fitdayspro.silvergear.R.id.tv_num);
                assertTrue(notice.titleText.getBottom() <= notice.contentLayout.getTop() && notice.contentLayout.getBottom() <= notice.okButton.getTop());
                assertTrue("1.".contentEquals(num.getText()) && num.getWidth() > 0 && num.getTop() == ((android.view.ViewGroup) num.getParent()).getChildAt(1).getTop());
                android.view.View panel = (android.view.View) notice.okButton.getParent();
                android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                panel.draw(new android.graphics.Canvas(b));
                assertEquals(255, b.getPixel(b.getWidth() / 2, b.getHeight() / 2) >>> 24);
            }
        }
        // the scale's live readings (the stepping on) come back as no weighing, 10 s on or later
        for (long quiet = System.currentTimeMillis() + 10500; System.currentTimeMillis() < quiet; Thread.sleep(100)) ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(3, ICAFCommonlyCenter.getInstance().getListAllWeightData().size());
    }
}
