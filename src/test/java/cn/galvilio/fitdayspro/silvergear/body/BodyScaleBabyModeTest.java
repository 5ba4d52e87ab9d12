package cn.galvilio.fitdayspro.silvergear.body;

import static cn.galvilio.fitdayspro.silvergear.body.BodyScaleJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.ui.device.measure.ICAFScaleBabyModeActivity;
import devicestub.SimulatedBodyScale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Baby mode through the simulated scale (the SDK starts once a process: one scale test a class). */
public class BodyScaleBabyModeTest extends ScaleTestBase {
    /** Job 3: the adult weighs alone, then holding the baby; the difference is saved for the active user. */
    @Test
    public void babyModeSavesTheDifference() throws Exception {
        SimulatedBodyScale scale = connectScale();
        ICAFScaleBabyModeActivity page = Robolectric.buildActivity(ICAFScaleBabyModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFScaleBabyModeActivity.class)).setup().get();
        scale.weigh(72.4, 0);
        await(() -> page.step == 2);
        scale.weigh(76.0, 0);
        await(() -> page.step == 3);
        assertEquals("3.60", page.resultText.getText().toString());
        awaitSynced();
        assertEquals(3.6, ICAFCommonlyCenter.getInstance().getWeightLast().getWeight_kg(), 0.01);
    }
}
