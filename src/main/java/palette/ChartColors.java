package palette;

/**
 * Line colours of the seven growth-standard curves on the height chart, from the lowest
 * percentile to the highest: the outer curves red, then orange and yellow-green, the median green.
 */
public final class ChartColors {
    public static final int[] STANDARD_COLORS = {
            0xFFF06262, 0xFFF5A623, 0xFFC8D94A, 0xFF4CC46B, 0xFFC8D94A, 0xFFF5A623, 0xFFF06262
    };

    private ChartColors() {
    }
}
