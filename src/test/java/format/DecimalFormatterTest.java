/*
 * Checks that the fixed formatter rounds to its given places with thousands grouping, and that the
 * dynamic one uses places set after construction. The default locale is pinned to US before each
 * test and restored after.
 */
package format;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Chart value labels: fixed places, thousands grouping, places changed after construction. */
public class DecimalFormatterTest {
    private Locale saved;

    @Before
    public void useUsLocale() {
        saved = Locale.getDefault();
        // Grouping and decimal marks follow the default locale, so strings such as "1,234.50" hold
        // only under US.
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void formatsWithTheGivenPlacesAndGrouping() {
        assertEquals("82.5", new FixedDecimalFormatter(1).format(82.5f));
        assertEquals("1,234.50", new FixedDecimalFormatter(2).format(1234.5f));
        assertEquals("60", new FixedDecimalFormatter(0).format(60.2f));

        DynamicDecimalFormatter dynamic = new DynamicDecimalFormatter(0);
        assertEquals("71", dynamic.format(70.6f));
        dynamic.setDecimalPlaces(2);
        assertEquals("70.60", dynamic.format(70.6f));
    }
}
