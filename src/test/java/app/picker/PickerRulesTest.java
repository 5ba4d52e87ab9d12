/*
 * Checks the value lists that the height and weight pickers build and the WeightUtils conversions
 * they rely on, without opening any dialog.
 */
package app.picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.util.WeightUtils;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pickers' value ranges and the unit conversions behind them. */
@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {

    @Test
    public void heightWheelsCoverTheirRanges() {
        List<String> cm = HeightPickerDialog.cmValues();
        // 241 entries from 15 to 255 is one per centimetre with both ends included: 255 − 15 + 1.
        assertEquals(241, cm.size());
        assertEquals("15", cm.get(0));
        assertEquals("255", cm.get(240));
        List<List<String>> inches = HeightPickerDialog.inchValuesByFeet();
        assertEquals(HeightPickerDialog.feetValues().size(), inches.size());
        // Each feet value has its own inch list: the first starts at 6 inches, the fourth runs up
        // to 11 and the ninth stops at 4.
        assertEquals("6\"", inches.get(0).get(0));
        assertEquals("11\"", inches.get(3).get(11));
        assertEquals("4\"", inches.get(8).get(inches.get(8).size() - 1));
    }

    @Test
    public void weightsConvertBetweenUnits() {
        // 72.34 splits into the whole part 72 and a single tenth digit, 3.
        assertArrayEquals(new String[]{"72", "3"}, WeightPickerDialog.splitWeight(72.34f));
        assertEquals(154.3, WeightUtils.kgToLb(70), 1e-9);
        assertEquals(50.0, WeightUtils.convertUnit(100, 1), 1e-9);
        assertEquals(70.0, WeightUtils.convertUnit(154.322, 2), 1e-3);
        assertEquals(72.5, WeightUtils.convertUnit(72.5, 0), 1e-9);
    }
}
