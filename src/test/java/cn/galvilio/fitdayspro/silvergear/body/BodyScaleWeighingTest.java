package cn.galvilio.fitdayspro.silvergear.body;

import static cn.galvilio.fitdayspro.silvergear.body.BodyScaleJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import devicestub.SimulatedBodyScale;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A weighing through the simulated scale (the SDK starts once a process: one scale test a class). */
public class BodyScaleWeighingTest extends ScaleTestBase {
    /**
     * Job 1 and 2: the bound scale weighs 72.4 kg at 500 ohm, then 71.9 kg at 510 ohm; each time the home page opens the measuring
     * page (the home stops under it, as in the app's stack), which saves the weighing with its body composition for the active
     * user and sends it to the server. Each weighing is saved once, and no weighing is published after them.
     */
    @Test
    public void scaleWeighingIsMeasuredSavedAndSent() throws Exception {
        SimulatedBodyScale scale = connectScale();
        for (double[] weighing : new double[][]{{72.4, 500}, {71.9, 510}}) {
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
            assertTrue(saved.getDoublePbf() > 10 && saved.getDoublePbf() < 30);
        }
        // the scale's live readings (the stepping on) come back as no weighing, 10 s on or later
        for (long quiet = System.currentTimeMillis() + 10500; System.currentTimeMillis() < quiet; Thread.sleep(100)) ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(2, ICAFCommonlyCenter.getInstance().getListAllWeightData().size());
    }
}
