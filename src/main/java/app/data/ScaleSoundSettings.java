package app.data;

import java.util.List;

/**
 * Sound options of a talking scale: language, volume, voice broadcast and sound effects, and the
 * languages it supports.
 */
public class ScaleSoundSettings {
    public int languageCode;
    public int volume;
    public boolean broadcastEnable;
    public boolean effectsEnable;
    public List supportLanguages;
}
