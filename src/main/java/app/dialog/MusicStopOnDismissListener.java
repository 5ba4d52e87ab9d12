/*
 * Dismiss listener for the music dialog that posts a stop-playback event. Once the dialog's lists
 * are loaded, it also clears every item's playing flag, so no preview shows as playing the next
 * time the lists are drawn.
 */
package app.dialog;

import android.content.DialogInterface;

import app.event.EventBus;

import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse;
import cn.galvilio.ui.utils.skip.sound.MusicInfo;

public final class MusicStopOnDismissListener implements DialogInterface.OnDismissListener {

    public final MusicSelectDialog dialog;

    public MusicStopOnDismissListener(MusicSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        final MusicSelectDialog musicSelectDialog = dialog;
        // The stop event is posted before the guard, so it goes out even if the lists were never
        // loaded.
        EventBus.getInstance().post(new ICAFPagePlayVoiceResponse(766), ICAFPagePlayVoiceResponse.class.getName());
        if (musicSelectDialog.soundManager == null || musicSelectDialog.musicList == null || musicSelectDialog.metronomeList == null) {
            return;
        }
        // The adapters are not refreshed here; the cleared flags show on the next refresh.
        for (Object music : musicSelectDialog.musicList) {
            ((MusicInfo) music).isPlaying = false;
        }
        for (Object metronome : musicSelectDialog.metronomeList) {
            ((MusicInfo) metronome).isPlaying = false;
        }
    }

}
