package pageaction;

import android.view.View;

import cn.galvilio.uikit.appnotification.page.ICMUpdateNewsActivty;

/**
 * The update news "skip" action: leaves the pages unread, as the back key does.
 */
public final class SkipClickListener implements View.OnClickListener {
    public final ICMUpdateNewsActivty activity;

    public SkipClickListener(ICMUpdateNewsActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
