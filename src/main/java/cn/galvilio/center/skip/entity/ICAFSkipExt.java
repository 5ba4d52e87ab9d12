package cn.galvilio.center.skip.entity;


import java.util.List;

/**
 * The ext JSON of a skipping record: its runs.
 */
public class ICAFSkipExt {

    private List<ICAFSkipFreq> freqs;

    public List<ICAFSkipFreq> getFreqs() {
        return freqs;
    }

    public void setFreqs(List<ICAFSkipFreq> freqs) {
        this.freqs = freqs;
    }
}
