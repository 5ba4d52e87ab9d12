/*
 * Test launcher page with one button per screen or action. Each button gets a listener built from
 * this page and an index, and the listener classes decide where a tap leads. Several listener
 * classes serve two buttons each, told apart only by index 0 or 1.
 */
package cn.galvilio.ui.history.activity;

import cn.galvilio.fitdayspro.silvergear.R;

import app.history.TesterClaimNavListener;
import app.history.TesterCompareNavListener;
import app.history.TesterDeviceNavListener;
import app.history.TesterShareNavListener;
import app.history.TesterUserNavListener;

import app.listeners.ClickDispatcher2;

import app.member.ActionClickListener;

/**
 * ICActivity calls initView from onCreate and registers this page on the default bus when its
 * window attaches, although the page declares no handlers of its own.
 */
public class TesterActivity extends ICActivity {
    @Override
    public final void initView() {
        setContentView(R.layout.activity_tester);

        // TesterDeviceNavListener with index 0 here and index 1 on the history button is one class
        // serving two different buttons.
        findViewById(R.id.btn_custom).setOnClickListener(new TesterDeviceNavListener(this, 0));
        findViewById(R.id.btn_user_management).setOnClickListener(new TesterClaimNavListener(this, 0));
        findViewById(R.id.btn_user_info).setOnClickListener(new TesterUserNavListener(this, 0));
        findViewById(R.id.btn_member_info).setOnClickListener(new ActionClickListener(this, 6));
        findViewById(R.id.btn_manual_input_weight).setOnClickListener(new ClickDispatcher2(this, 7));
        findViewById(R.id.btn_weight_history_record).setOnClickListener(new TesterDeviceNavListener(this, 1));
        findViewById(R.id.btn_data_detail).setOnClickListener(new TesterShareNavListener(this, 1));
        findViewById(R.id.btn_data_compare).setOnClickListener(new TesterCompareNavListener(this, 1));
        findViewById(R.id.btn_claim_record).setOnClickListener(new TesterClaimNavListener(this, 1));
        findViewById(R.id.btn_body_index_detail_bar).setOnClickListener(new TesterUserNavListener(this, 1));
        findViewById(R.id.btn_share_data_compare).setOnClickListener(new TesterShareNavListener(this, 0));
        findViewById(R.id.btn_share_electrode_4_data).setOnClickListener(new TesterCompareNavListener(this, 0));
    }
}
