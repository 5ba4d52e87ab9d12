/*
 * Opens the user info page, passing the activity's current weight and height units as integers,
 * and then finishes the unit setting activity.
 */
package unitsetting;

import app.route.PageRouter;

import android.view.View;

import color.ColorUtils;

import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.account.setting.ICAFUnitSettingGuildActivity;

import com.alibaba.android.arouter.facade.Postcard;

public final class UserInfoClickListener implements View.OnClickListener {
    public final ICAFUnitSettingGuildActivity activity;

    public UserInfoClickListener(ICAFUnitSettingGuildActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Postcard postcard = PageRouter.createPostcard("/ic_common/page/user_info");
        int weightUnitNumber = this.activity.getWeightUnitIndex();
        // Height is sent as 1 when the stored unit text equals the cm string resource, and as 2
        // for any other text.
        int heightUnitNumber = ColorUtils.getString(R.string.unit_height_cm).equals(this.activity.heightUnit) ? 1 : 2;

        postcard
                .withInt("weightUnit", weightUnitNumber)
                .withInt("heightUnit", heightUnitNumber)
                .navigation();
        // The activity is finished after navigation is requested, so the unit setting screen does
        // not stay behind the user info page.
        this.activity.finish();
    }
}
