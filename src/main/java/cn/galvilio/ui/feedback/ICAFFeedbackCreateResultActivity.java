/*
 * Confirms a submitted feedback and shows its number. initData reads the feedbackId extra sent by
 * the create page, and refreshTexts writes it, with translated labels, into the views found in
 * initView. onPostInit tints the back button and the number with the module theme colour.
 * setThemeParams loads those parameters from ICAFCommonlyCenter, so they are in place before
 * onPostInit reads them.
 */
package cn.galvilio.ui.feedback;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util2.AppUtil;
import app.listeners.ClickDispatcher;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMCommonTextView;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ic_common/page/common_feedback_create_result")
public class ICAFFeedbackCreateResultActivity extends ICMInitBaseActivity {
    public ICMCommonTextView logIdView;
    public ICMCommonTextView logIdTitleView;
    /**
     * Read once from the intent and never changed; null when the extra is absent.
     */
    public String feedbackId;
    public ICMTitleBar titleBar;
    public ICMTextButton backButton;
    public ICMCommonTextView resultView;

    @Override
    public final void initData(@Nullable Bundle savedInstanceState) {
        feedbackId = getIntent().getStringExtra("feedbackId");
        // backButton is used here, so initView must already have found it.
        backButton.setOnClickListener(new ClickDispatcher(this, 7));
    }

    @Override
    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        logIdTitleView = findViewById(R.id.tv_feedback_log_id_title);
        logIdView = findViewById(R.id.tv_feedback_log_id);
        resultView = findViewById(R.id.tv_feedback_result);
        backButton = findViewById(R.id.btn_back);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_feedback_create_result;
    }

    @Override
    public final void onPostInit() {
        backButton.setBgColor(getModuleThemeParams().getThemeColor());
        logIdView.setTextColor(getModuleThemeParams().getThemeColor());
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.frame_feedback));
        // The label gets a trailing colon and space so the number, set in its own view, reads
        // after it.
        logIdTitleView.setText(AppUtil.getTranslatedString(R.string.frame_feedback_log_id) + ": ");
        backButton.setText(AppUtil.getTranslatedString(R.string.frame_feedback_back_to_list));
        resultView.setText(AppUtil.getTranslatedString(R.string.frame_feedback_submitted));
        // Written again on each text refresh, though the id itself stays the same.
        logIdView.setText(feedbackId);
    }

    @Override
    public final void setThemeParams() {
        super.setThemeParams();
        setModuleThemeParams(ICAFCommonlyCenter.getInstance().getModuleThemeParams());
        setTheme(getModuleThemeParams().getThemeResID());
    }
}
