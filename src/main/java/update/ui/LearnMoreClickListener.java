/*
 * Click handler that opens an in-app web activity, passing a fixed address and the localized
 * learn-more title as string extras.
 */
package update.ui;

import android.content.Intent;
import android.view.View;

import cn.galvilio.component.ICAFWebActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.appnotification.ICMUpdateNewURLPage;

public final class LearnMoreClickListener implements View.OnClickListener {
    public final ICMUpdateNewURLPage page;

    public LearnMoreClickListener(ICMUpdateNewURLPage page) {
        this.page = page;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent();
        // Sets an explicit target class, so the intent always opens this web activity and no other
        // app.
        intent.setClass(this.page.getContext(), ICAFWebActivity.class);
        intent.putExtra("PAGE_TRANSPORT_WEB_URL", "https://www.partner.example");
        intent.putExtra("PAGE_TRANSPORT_WEB_TITLE", this.page.getString(R.string.icm_learn_more));
        this.page.startActivity(intent);
    }
}
