/*
 * Forwards two member screen callbacks to the activity. An icon click selects the gender with
 * true, and a finished media load hands the loaded list to the avatar upload.
 */
package app.member;

import app.media.MediaLoadListener;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.uikit.ICMListItemLayout;

import java.util.ArrayList;

public final class MemberListShowListener implements ICMListItemLayout.IconClickListener, MediaLoadListener {

    public final ICAFMemberInfoActivity activity;

    public MemberListShowListener(ICAFMemberInfoActivity act) {
        this.activity = act;
    }

    @Override
    public final void onIconClick() {
        this.activity.selectGender(true);
    }

    @Override
    public final void onLoaded(ArrayList list) {
        this.activity.uploadAvatar(list);
    }
}
