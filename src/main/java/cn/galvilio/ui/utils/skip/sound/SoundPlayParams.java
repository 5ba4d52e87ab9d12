package cn.galvilio.ui.utils.skip.sound;

/**
 * The numbers a skip prompt says: mode (0 free, 1 timed, 2 count), jumps and seconds so far, and
 * what remains of the set count or time.
 */
public class SoundPlayParams {
    public int nSkipMode;
    public int nSkipCount;
    public int nSkipTime;
    public int nRemainCount;
    public int nRemainTime;

    public SoundPlayParams(int nSkipMode, int nSkipCount, int nSkipTime, int nRemainCount, int nRemainTime) {
        this.nSkipMode = nSkipMode;
        this.nSkipCount = nSkipCount;
        this.nSkipTime = nSkipTime;
        this.nRemainCount = nRemainCount;
        this.nRemainTime = nRemainTime;
    }

    @Override
    public String toString() {
        return " mode:" + nSkipMode + " count:" + nSkipCount + " time:" + nSkipTime
                + " remainCount:" + nRemainCount + " remainTime:" + nRemainTime;
    }
}
