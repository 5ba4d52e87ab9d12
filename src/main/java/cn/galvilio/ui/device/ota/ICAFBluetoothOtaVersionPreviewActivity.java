/*
 * Supplies the layout for an OTA version preview page on the common init base activity. Its init
 * hooks are empty, so the page shows only what the layout holds.
 */
package cn.galvilio.ui.device.ota;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;

public class ICAFBluetoothOtaVersionPreviewActivity extends ICMInitBaseActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_bluetooth_ota_version_preview;
    }

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public final void initView() {

    }
}
