/*
 * Gives BodyFatAlgorithm.shared().calculate a WeightData that holds only weight and impedance,
 * together with a UserInfo, then checks the fields it writes back into that same object. The cases
 * are an adult man; a woman at the same inputs; a child; a zero impedance; and one direct call of
 * the static impedance correction.
 */
package algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.data.WeightData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import org.junit.Test;
import scale.model.UserInfo;

/** Rules of the body-composition calculation: known inputs, sex and age branches, standard ranges. */
public class BodyFatAlgorithmTest {

    /**
     * Only weightKg and imp are set, and every other field keeps its default, so the asserts see
     * only what calculate writes.
     */
    private static WeightData weigh(double kg, double imp) {
        WeightData data = new WeightData();
        data.weightKg = kg;
        data.imp = imp;
        return data;
    }

    private static UserInfo user(ICConstant.ICSexType sex, int age, int height) {
        UserInfo user = new UserInfo();
        user.sex = sex;
        user.age = age;
        user.height = height;
        return user;
    }

    @Test
    public void adultManFromWeightAndImpedance() {
        WeightData data = weigh(72.4, 500);
        BodyFatAlgorithm.shared().calculate(data, user(ICConstant.ICSexType.ICSexTypeMale, 30, 172));
        // BMI is weight over height squared: 72.4 / 1.72² = 72.4 / 2.9584 = 24.47. A tolerance of
        // 0.01 around 24.5 means the value is rounded to one decimal.
        assertEquals(24.5, data.bmi, 0.01);
        assertEquals(21.8, data.bodyFatPercent, 0.01);
        assertEquals(57.1, data.moisturePercent, 0.01);
        assertEquals(17.2, data.proteinPercent, 0.01);
        assertEquals(1593, data.bmr);
        assertEquals(64.4, data.weightStandard, 0.01);
        // fat above the 10-20% band at a normal BMI
        assertEquals(7, data.bodyType);
        assertTrue(data.visceralFat >= 1 && data.visceralFat < 10);
        assertTrue(data.bodyScore >= 50 && data.bodyScore <= 100);
        assertEquals(33.0, data.physicalAge, 0.01);
    }

    @Test
    public void sexAndAgeBranches() {
        // Weight, impedance, height and age are the same as the man's, so the higher fat
        // percentage comes from the sex alone.
        WeightData woman = weigh(72.4, 500);
        BodyFatAlgorithm.shared().calculate(woman, user(ICConstant.ICSexType.ICSexTypeFemal, 30, 172));
        assertEquals(26.0, woman.bodyFatPercent, 0.01);
        assertEquals(18.0, woman.bfpMin, 0.01);
        assertEquals(28.0, woman.bfpMax, 0.01);

        // At age 10 the physical age equals the given age, while the 30-year-old man above gets
        // 33.
        WeightData child = weigh(30, 650);
        BodyFatAlgorithm.shared().calculate(child, user(ICConstant.ICSexType.ICSexTypeMale, 10, 135));
        assertEquals(20.7, child.bodyFatPercent, 0.01);
        assertEquals(10.0, child.physicalAge, 0.01);
        for (WeightData d : new WeightData[]{woman, child}) {
            assertTrue(d.moisturePercent > 45 && d.moisturePercent < 70);
            assertTrue(d.proteinPercent > 10 && d.proteinPercent < 25);
            assertTrue(d.smPercent > 20 && d.smPercent < 60);
            assertTrue(d.bodyType >= 0 && d.bodyType <= 10);
        }
    }

    @Test
    public void withoutImpedanceOnlyBmiAndStandards() {
        // With zero impedance the composition fields stay at zero. BMI and the weight range, which
        // need only weight and height, are still filled: 71.9 / 2.9584 = 24.30.
        WeightData data = weigh(71.9, 0);
        BodyFatAlgorithm.shared().calculate(data, user(ICConstant.ICSexType.ICSexTypeMale, 30, 172));
        assertEquals(24.3, data.bmi, 0.01);
        assertEquals(0.0, data.bodyFatPercent, 0.0);
        assertEquals(0, data.bmr);
        assertEquals(58.0, data.weightMin, 0.01);
        assertEquals(70.8, data.weightMax, 0.01);
        assertEquals(435.0, BodyFatAlgorithm.correctImpedance(72.4, 10, -0.4, 750, 0.6, 10), 0.01);
    }
}
