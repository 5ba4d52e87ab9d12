package cn.galvilio.fitdayspro.silvergear.body;

import static cn.galvilio.fitdayspro.silvergear.body.BodyScaleJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.weight.entity.ICAFWeight;
import devicestub.SimulatedBodyScale;
import org.robolectric.shadows.ShadowLooper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A weighing through the simulated scale (the SDK starts once a process: one scale test a class). */
@RunWith(RobolectricTestRunner.class)
public class BodyScaleWeighingTest {
    @Before
    public void signIn() throws Exception {
        new BodyScaleJobsTest().signIn();
    }

    @After
    public void forget() throws Exception {
        cn.galvilio.fitdayspro.silvergear.AppHost.forget();
    }

    /**
     * Job 1 and 2: the bound scale weighs 72.4 kg at 500 ohm; the home page opens the measuring page, which
     * saves the weighing with its body composition for the active user and sends it to the server.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void scaleWeighingIsMeasuredSavedAndSent() throws Exception {
        SimulatedBodyScale scale = connectScale();
        scale.weigh(72.4, 500);
        Intent measuring = nextPage();
        Activity page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(measuring.getComponent().getClassName()),
                measuring).setup().get();
        scale.weigh(72.4, 500);
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        awaitSynced();
        ICAFWeight saved = ICAFCommonlyCenter.getInstance().getWeightLast();
        assertTrue(page.isFinishing());
        assertEquals(72.4, saved.getWeight_kg(), 0.01);
        assertTrue(saved.getDoublePbf() > 10 && saved.getDoublePbf() < 30);
    }
}
