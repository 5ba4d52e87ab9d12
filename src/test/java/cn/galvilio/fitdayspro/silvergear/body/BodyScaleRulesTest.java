package cn.galvilio.fitdayspro.silvergear.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.WeightUtils;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the scale pages rest on: which user a weighing is claimed for, and the weight in each unit. */
@RunWith(RobolectricTestRunner.class)
public class BodyScaleRulesTest {

    static ICAFUser user(long uid, String weight) {
        ICAFUser user = new ICAFUser();
        user.setUid(uid);
        user.setWeight(weight);
        return user;
    }

    /** Auto-claim: a weighing is near a user within 2 kg of the user's weight; the user chooser puts the closest first. */
    @Test
    public void autoClaimMatchesUsersByWeight() {
        ICAFUser al = user(11, "72"), bo = user(12, "60");
        assertTrue(WeightUtils.isWeightNearUser(al, 73.9));
        assertFalse(WeightUtils.isWeightNearUser(al, 74.5));
        assertFalse(WeightUtils.isWeightNearUser(bo, 73.9));
        List<ICAFUser> users = new ArrayList<>(List.of(al, bo));
        assertEquals(al, WeightUtils.findClosestUser(66.5, users));
        assertEquals(bo, WeightUtils.findClosestUser(64, users));
    }

    /** One weighing shown in kg, jin, lb and st:lb, at the scale's division (0.1 for division 3, else 0.01). */
    @Test
    public void weightIsShownInEachUnit() {
        ICAFWeight weight = new ICAFWeight();
        weight.setWeight_kg(72.4);
        weight.setKg_div(3);
        weight.setLb_div(3);
        assertEquals("72.4", WeightUtils.formatWeightForDisplay(weight, 0));
        assertEquals("144.8", WeightUtils.formatWeightForDisplay(weight, 1));
        assertEquals("159.6", WeightUtils.formatWeightForDisplay(weight, 2));
        assertEquals("11:5.6", WeightUtils.formatWeightForDisplay(weight, 3));
        weight.setKg_div(1);
        assertEquals("72.40", WeightUtils.formatWeightForDisplay(weight, 0));
        assertEquals(72.4, WeightUtils.convertUnit(159.615, 2), 0.01);
    }
}
