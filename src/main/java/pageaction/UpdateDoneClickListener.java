package pageaction;

import android.view.View;

import cn.galvilio.uikit.appnotification.page.ICMUpdateNewsActivty;

/**
 * The update news "done" button, shown on the last page: closes the pages.
 */
public final class UpdateDoneClickListener implements View.OnClickListener {
    public final ICMUpdateNewsActivty activity;

    public UpdateDoneClickListener(ICMUpdateNewsActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
