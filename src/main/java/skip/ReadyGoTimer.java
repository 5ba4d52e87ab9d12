/*
 * Drives the ready-go countdown. Each tick shows the remaining whole intervals as a number, or the
 * translated ready-go text at zero, and posts a voice request on the event bus when voice is
 * enabled. On finish it posts a final voice request and closes the activity.
 */
package skip;

import android.os.CountDownTimer;

import cn.galvilio.center.page.response.ICAFPagePlayVoiceResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.ICAFSkipReadyGoActivity;

import app.log.XLogger;
import app.event.EventBus;
import app.util2.AppUtil;

/**
 * 准备开始倒计时类。
 */
public final class ReadyGoTimer extends CountDownTimer {

    public final ICAFSkipReadyGoActivity activity;

    public ReadyGoTimer(ICAFSkipReadyGoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinishedMmsec) {
        ICAFSkipReadyGoActivity act = this.activity;

        // Uses integer division by the activity's countDownInterval; for example, 2999 ms left
        // with a 1000 ms interval shows 2.
        int countDownNumber = (int) (millisUntilFinishedMmsec / act.countDownInterval);
        if (countDownNumber == 0) {
            act.numberText.setText(AppUtil.getTranslatedString(R.string.skip_jump_ready_go));
            if (act.voiceSettings.isOpenTotal()) {
                EventBus.getInstance().post(new ICAFPagePlayVoiceResponse(702),
                        ICAFPagePlayVoiceResponse.class.getName());
            }
        } else {
            act.numberText.setText(String.valueOf(countDownNumber));

            // The boxed count travels with the voice request, so the spoken number matches the one
            // shown.
            Integer number = countDownNumber;
            if (act.voiceSettings != null && act.voiceSettings.isOpenTotal()) {
                EventBus.getInstance().post(new ICAFPagePlayVoiceResponse(715, number),
                        ICAFPagePlayVoiceResponse.class.getName());
            }
        }
        XLogger.logVerbose("SKIP", act.TAG, "countDownTimer onTick() mills:" + millisUntilFinishedMmsec);
    }

    @Override
    public void onFinish() {
        // 倒计时结束，播放语音
        EventBus.getInstance().post(new ICAFPagePlayVoiceResponse(716), ICAFPagePlayVoiceResponse.class.getName());
        // 销毁界面
        ICAFSkipReadyGoActivity act = this.activity;
        // The finishing voice request is posted without checking voiceSettings, unlike the tick
        // requests.
        act.finish();
        XLogger.logVerbose("SKIP", act.TAG, "countDownTimer onFinish()");
    }
}
