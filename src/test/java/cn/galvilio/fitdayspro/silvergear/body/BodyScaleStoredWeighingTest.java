package cn.galvilio.fitdayspro.silvergear.body;

import static cn.galvilio.fitdayspro.silvergear.body.BodyScaleJobsTest.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimActivity;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Weighings the simulated scale stored offline (the SDK starts once a process: one scale test a class). */
public class BodyScaleStoredWeighingTest extends ScaleTestBase {
    /** Job 5: a weighing of 55 kg the scale kept while no phone was connected is nobody's, and the claim page lists it. */
    @Test
    public void storedWeighingIsListedForClaiming() throws Exception {
        connectScale(55.0);
        ICAFScaleDataClaimActivity page = Robolectric.buildActivity(ICAFScaleDataClaimActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ICAFScaleDataClaimActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        ICAFScaleDataClaimUnsignedFragment unclaimed = (ICAFScaleDataClaimUnsignedFragment) page.fragments.get(0);
        await(() -> {
            unclaimed.requestWeightData();
            return unclaimed.allItems.size() == 1;
        });
        assertEquals(55.0, unclaimed.allItems.get(0).origin.getWeight_kg(), 0.01);
    }
}
