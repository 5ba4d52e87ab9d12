package app.data;

/**
 * One round of interval skipping: its index, time, jumps, frequency, calories and the rest after it.
 */
public class SkipInterruptData {
    public int index;
    public int time;
    public int skipCount;
    public int avgFreq;
    public int freqCount;
    public double caloriesBurned;
    public int restTime;
}
