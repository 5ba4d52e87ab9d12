package app.data;

/**
 * One stretch of a skipping session: its duration and the jumps in it.
 */
public class SkipFreqData {
    public int duration;
    public int skipCount;
}
