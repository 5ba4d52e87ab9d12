package app.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Voice and sound options of a skipping rope. Ropes with a voice assistant take the first group,
 * ropes with announcements (voice, full-score cheer, announce interval) the second.
 */
public class SkipSoundSettings {
    public boolean muted;
    public boolean assistantOn;
    public boolean bpmOn;
    public boolean vibrationOn;
    public boolean hrMonitorOn;

    public boolean soundOn;
    public ICConstant.ICSkipSoundType soundType;
    public int soundVolume;
    public boolean fullScoreOn;
    public int fullScoreBpm;
    public ICConstant.ICSkipSoundMode soundMode;
    public int modeParam;
    public boolean isAutoStop;
}
