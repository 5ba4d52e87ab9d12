package cn.galvilio.center.skip.entity;


/**
 * One uninterrupted run (trip) of a skipping session: its jumps and seconds.
 */
public class ICAFSkipFreq {

    private int skip_count;
    private int duration;

    public int getSkip_count() {
        return skip_count;
    }

    public void setSkip_count(int skip_count) {
        this.skip_count = skip_count;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
