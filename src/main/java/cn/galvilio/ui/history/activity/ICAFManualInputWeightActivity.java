/*
 * Activity whose only work is inflating the manual weight entry layout as its content.
 */
package cn.galvilio.ui.history.activity;

import cn.galvilio.fitdayspro.silvergear.R;

public class ICAFManualInputWeightActivity extends ICActivity {


    @Override
    public final void initView() {
        setContentView(R.layout.icm_activity_manual_input_weight);
    }
}
