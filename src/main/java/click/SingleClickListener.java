package click;

import android.os.SystemClock;
import android.view.View;

import app.event.EventBus;

import cn.galvilio.center.page.response.ICAFPageSkipShowBCGuideResponse;

/**
 * A click that counts once per half second. Kind 1 (the rope jump page's guide button) asks the
 * rope home page to show the voice guide dialog.
 */
public final class SingleClickListener implements View.OnClickListener {
    public final int kind;
    public long lastClickTime;

    public SingleClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500L) {
            return;
        }
        lastClickTime = now;
        if (kind == 1) {
            EventBus.getInstance().post(new ICAFPageSkipShowBCGuideResponse(), ICAFPageSkipShowBCGuideResponse.class.getName());
        }
    }
}
