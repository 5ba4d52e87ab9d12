/*
 * When the beep finishes, releases the measuring activity's beep player and sets the field to
 * null, so a later beep needs a new player; if the field is already null, it returns at once.
 */
package app.scale.ui;

import android.media.MediaPlayer;

import cn.galvilio.ui.device.measure.ICAFScaleBaseMeasuringActivity;

public final class MeasuringCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ICAFScaleBaseMeasuringActivity activity;

    public MeasuringCompletionListener(ICAFScaleBaseMeasuringActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp){
        int defaultValue = ICAFScaleBaseMeasuringActivity.DEFAULT_VALUE;
        ICAFScaleBaseMeasuringActivity act = activity;
        MediaPlayer player = act.beepPlayer;
        if(player == null){
            return;
        }
        player.release();
        act.beepPlayer = null;
    }
}
