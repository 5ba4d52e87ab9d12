/*
 * Describes one music asset for a selection list: its file name, a display name, an optional
 * leading track number, and playing and selection flags set by callers such as
 * MusicManager.setSelected.
 */
package cn.galvilio.ui.utils.skip.sound;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class MusicInfo {
    public String fileName;
    /** The file is under music/music (true) rather than music/metronome. */
    public boolean isDefault = true;
    public boolean isPlaying = false;
    public boolean isSelected = false;
    public int number;
    public String displayName;

    public MusicInfo() {
    }

    public MusicInfo(String musicName, boolean isDefault) {
        this.fileName = musicName;
        this.isDefault = isDefault;
    }

    /**
     * The display name drops ".mp3", and a first space-separated token made only of digits becomes
     * number. "12 Rain.mp3" gives displayName "12 Rain" and number 12; "Rain.mp3" leaves number at
     * 0.
     */
    public MusicInfo(String musicName) {
        this.fileName = musicName;
        if (TextUtils.isEmpty(musicName) || !musicName.contains(".mp3")) {
            this.displayName = musicName;
        } else {
            this.displayName = musicName.replace(".mp3", "");
        }
        // A leading number followed by a space is taken as the track number
        if (!TextUtils.isEmpty(musicName) && musicName.contains(" ")) {
            String[] s = musicName.split(" ");
            if (!TextUtils.isEmpty(s[0]) && Pattern.compile("[0-9]*").matcher(s[0]).matches()) {
                // A digit run too long for an int makes parseInt throw NumberFormatException,
                // which escapes the constructor.
                this.number = Integer.parseInt(s[0]);
            }
        }
    }

    @Override
    public final String toString() {
        return "MusicInfo{nNum=" + this.number + ", strMusicName='" + this.fileName + "', strMusicShowName='" + this.displayName + "', isPlay=" + this.isPlaying + ", isSelected=" + this.isSelected + '}';
    }
}
