package ruler;

/**
 * Marks a ruler whose scale numbers are formatted: the ruler only checks that one is set.
 */
public class RulerValueFormatter {
}
