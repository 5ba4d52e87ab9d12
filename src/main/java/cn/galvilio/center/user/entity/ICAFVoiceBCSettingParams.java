/*
 * Plain holder of twelve private fields, each with a getter and a setter, plus a toString that
 * prints them all. None of the setters checks its value. In a fresh instance the booleans are
 * false, so every switch is off, and the ints are 0, so every gap, rpm, type and countdown reads
 * 0. musicFileName starts as null until it is set.
 */
package cn.galvilio.center.user.entity;

/**
 * Skipping-rope voice settings (account setting "VoiceSetting"): the master switch, mid-session
 * prompts every durationGapSecond seconds or every timesGapTimes jumps, the full-marks prompt at
 * fullMarkRpm, voice type, background music or metronome, and the countdown before a session.
 */
public class ICAFVoiceBCSettingParams {

    private boolean openTotal;
    private boolean middleOpen;
    private boolean fullMarksOpen;
    private boolean musicOpen;
    private boolean timesGapOpen;
    /**
     * voiceType and musicType are plain ints; this class gives their values no meaning and checks
     * no range.
     */
    private int voiceType;
    /**
     * durationGapSecond, timesGapTimes and fullMarkRpm are stored as given, so zero or negative
     * values pass through unchanged.
     */
    private int durationGapSecond;
    private int timesGapTimes;
    private int fullMarkRpm;
    private int musicType;
    /**
     * Only a file name string is kept here; this class neither opens nor checks any file.
     */
    private String musicFileName;
    /**
     * Stored as an int count rather than a flag, so 0 and any other number are both kept as given.
     */
    private int skipStartCountdown;

    public boolean isOpenTotal() {
        return openTotal;
    }

    public void setOpenTotal(boolean openTotal) {
        this.openTotal = openTotal;
    }

    public boolean isMiddleOpen() {
        return middleOpen;
    }

    public void setMiddleOpen(boolean middleOpen) {
        this.middleOpen = middleOpen;
    }

    public boolean isFullMarksOpen() {
        return fullMarksOpen;
    }

    public void setFullMarksOpen(boolean fullMarksOpen) {
        this.fullMarksOpen = fullMarksOpen;
    }

    public boolean isMusicOpen() {
        return musicOpen;
    }

    public void setMusicOpen(boolean musicOpen) {
        this.musicOpen = musicOpen;
    }

    public boolean isTimesGapOpen() {
        return timesGapOpen;
    }

    public void setTimesGapOpen(boolean timesGapOpen) {
        this.timesGapOpen = timesGapOpen;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getDurationGapSecond() {
        return durationGapSecond;
    }

    public void setDurationGapSecond(int durationGapSecond) {
        this.durationGapSecond = durationGapSecond;
    }

    public int getTimesGapTimes() {
        return timesGapTimes;
    }

    public void setTimesGapTimes(int timesGapTimes) {
        this.timesGapTimes = timesGapTimes;
    }

    public int getFullMarkRpm() {
        return fullMarkRpm;
    }

    public void setFullMarkRpm(int fullMarkRpm) {
        this.fullMarkRpm = fullMarkRpm;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public String getMusicFileName() {
        return musicFileName;
    }

    public void setMusicFileName(String musicFileName) {
        this.musicFileName = musicFileName;
    }

    public int getSkipStartCountdown() {
        return skipStartCountdown;
    }

    public void setSkipStartCountdown(int skipStartCountdown) {
        this.skipStartCountdown = skipStartCountdown;
    }

    /**
     * Prints every field in declaration order and joins them with ", ". An unset musicFileName
     * appears as "null" through string concatenation. A fresh instance therefore prints
     * openTotal=false, voiceType=0 and musicFileName=null.
     */
    @Override
    public String toString() {
        return "ICAFVoiceBCSettingParams{"
                + "openTotal=" + openTotal
                + ", middleOpen=" + middleOpen
                + ", fullMarksOpen=" + fullMarksOpen
                + ", musicOpen=" + musicOpen
                + ", timesGapOpen=" + timesGapOpen
                + ", voiceType=" + voiceType
                + ", durationGapSecond=" + durationGapSecond
                + ", timesGapTimes=" + timesGapTimes
                + ", fullMarkRpm=" + fullMarkRpm
                + ", musicType=" + musicType
                + ", musicFileName=" + musicFileName
                + ", skipStartCountdown=" + skipStartCountdown
                + "}";
    }
}
