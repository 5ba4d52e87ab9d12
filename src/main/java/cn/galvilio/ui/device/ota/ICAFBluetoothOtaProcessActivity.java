/*
 * Shows an OTA progress screen that is reached by route. initView finds the progress button, sets
 * its range to 100 and a fixed progress of 45, and titles the page "OTA". initData is empty, so
 * nothing in this class moves the progress after that.
 */
package cn.galvilio.ui.device.ota;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICAFProgressButton;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ic_common/page/device_ota_process")
public class ICAFBluetoothOtaProcessActivity extends ICMInitBaseActivity {
    public ICAFProgressButton progressButton;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_bluetooth_ota_process;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public final void initView() {
        progressButton = findViewById(R.id.icm_common_login_email_step1_next_btn);

        progressButton.setMaxProgress(100);

        progressButton.setProgress(45);

        // titleView is inherited and can be null at this point, so the title is set only when it
        // exists.
        if (titleView != null) {
            titleView.setText("OTA");
        }
    }
}
