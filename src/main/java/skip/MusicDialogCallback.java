/*
 * Saves the sport-music choice when the dialog's left button is pressed. It scans the picker's two
 * lists for a selected MusicInfo, stores that file name and a type taken from the current pager
 * page, then refreshes the texts. The right button only closes the picker.
 */
package skip;

import android.text.TextUtils;

import cn.galvilio.ui.skip.ICAFSkipVoiceSettingActivity;
import cn.galvilio.ui.utils.skip.sound.MusicInfo;

import app.dialog.BottomDialog;
import app.dialog.MusicSelectDialog;

/**
 * 语音播报运动音乐设置框事件监听器类。
 */
public final class MusicDialogCallback implements BottomDialog.Callback {

    public final ICAFSkipVoiceSettingActivity activity;

    public MusicDialogCallback(ICAFSkipVoiceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        ICAFSkipVoiceSettingActivity act = this.activity;

        act.voiceMusicPicker.dismiss();

        MusicSelectDialog picker = act.voiceMusicPicker;
        String musicFileName;
        // If the sound manager or either list is missing, the name stays null and nothing is
        // saved.
        if (picker.soundManager != null && picker.musicList != null && picker.metronomeList != null) {
            // 第一个列表中选中的音乐
            musicFileName = "";
            for (Object item : picker.musicList) {
                MusicInfo info = (MusicInfo) item;
                if (info.isSelected) {
                    musicFileName = info.fileName;
                    break;
                }
            }
            // 第二个列表中有选中的音乐时优先使用
            String extraFileName = "";
            for (Object item : picker.metronomeList) {
                MusicInfo info = (MusicInfo) item;
                if (info.isSelected) {
                    extraFileName = info.fileName;
                    break;
                }
            }
            // A selection in the second list overrides one in the first, and within each list only
            // the first selected item counts.
            if (!TextUtils.isEmpty(extraFileName)) {
                musicFileName = extraFileName;
            }
        } else {
            musicFileName = null;
        }
        // A null or empty name means nothing was selected, so voiceParams and the texts are left
        // untouched.
        if (TextUtils.isEmpty(musicFileName)) {
            return;
        }
        act.voiceParams.setMusicFileName(musicFileName);
        int musicType = 0;
        // Page 1 maps to music type 1, and every other page maps to 0.
        if (act.voiceMusicPicker.viewPager.getCurrentItem() == 1) {
            musicType = 1;
        }
        act.voiceParams.setMusicType(musicType);

        act.refreshValueTexts();
    }

    @Override
    public void onRightClick() {
        activity.voiceMusicPicker.dismiss();
    }
}
