/*
 * Lets the active user set a target weight and a target body-fat rate on two rulers, with two tab
 * buttons switching between them. initView binds the views and listeners; each ruler writes its
 * current value into targetWeight or targetPbf as it moves. initData then loads the active user
 * and weight unit, registers for the user-update response and seeds both rulers, so it depends on
 * initView having run first. When that response arrives, a "0" code posts
 * ICAFPageSetTargetResponse and closes the page, while any other code shows the server's message
 * as a toast. onDestroy removes the registration made in initData.
 */
package cn.galvilio.ui.device.measure;

import app.listeners.CallbackDispatcher;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import color.ColorUtils;
import app.event.EventBus;
import app.event.EventMessage;
import app.listeners.ClickDispatcher;
import app.listeners.ClickDispatcher2;
import app.listeners.ViewClickHandler;
import app.log.XLogger;
import app.request.MessageKeyHelper;
import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.page.response.ICAFPageSetTargetResponse;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.utils.LoadingDialog;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.scale_item.ICMScaleRulerLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/ic_common/page/device_scale_set_target")
public class ICAFScaleSetTargetActivity extends ICMInitBaseActivity {
    public static final int INITIAL_INDEX = 0;
    
    public ICMScaleRulerLayout weightRuler;
    public ICMScaleRulerLayout bodyFatRuler;
    public ICMTextButton weightButton;
    public ICMTextButton bodyFatButton;
    /**
     * Seeded from the active user in initData, then overwritten by the weight ruler's listener on
     * every change.
     */
    public double targetWeight;
    /**
     * Seeded from the user, then overwritten by the body-fat ruler's listener; it can end up below
     * 3.0 only if the ruler never moves.
     */
    public double targetPbf;
    public ICAFUser activeUser;
    /**
     * Unit code from ICAFCommonlyCenter, passed to the weight ruler's setScale.
     */
    public int weightUnit = 0;
    /**
     * Built once per instance, so register and unregister use an identical key.
     */
    public final String requestNameUserUpdate = MessageKeyHelper.buildResponseKey(ICAFNetworkUserUpdateRequest.class.getName());
    public ICMTitleBar titleBar;
    public ICMTextButton saveButton;

    
    /**
     * Example: switchTab(true) shows weightRuler and removes bodyFatRuler from layout with GONE.
     * It also selects weightButton with a white background and gives bodyFatButton the gray f6f8
     * color; false mirrors all of this.
     */
    public final void switchTab(boolean showWeight) {
        int normalBgColor = ColorUtils.getColor(R.color.icm_gray_f6f8);
        weightRuler.setVisibility(showWeight ? View.VISIBLE : View.GONE);
        bodyFatRuler.setVisibility(showWeight ? View.GONE : View.VISIBLE);
        weightButton.setSelected(showWeight);
        bodyFatButton.setSelected(!showWeight);
        weightButton.setBgColor(showWeight ? Color.WHITE : normalBgColor);
        bodyFatButton.setBgColor(!showWeight ? Color.WHITE : normalBgColor);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_scale_set_target;
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        // Registration happens before the null check, so even when the page closes for lack of a
        // user the listener stays until onDestroy removes it.
        EventBus.getInstance().register(this.requestNameUserUpdate, this);
        this.activeUser = ICAFCommonlyCenter.getInstance().getUserActive();
        this.weightUnit = ICAFCommonlyCenter.getInstance().getUnitWeight();
        if (this.activeUser == null) {
            XLogger.logError("SCALE", this.TAG, "Active User is NULL");
            // With no active user nothing is seeded, and the page closes before any ruler or label
            // is set.
            this.finish();
        } else {
            // The weight tab is shown first.
            this.switchTab(true);
            this.targetWeight = this.activeUser.getDoubleTargetWeight();
            this.targetPbf = this.activeUser.getDoubleTargetPbf();
            this.weightRuler.setScale(this.targetWeight, this.weightUnit);
            ICMScaleRulerLayout ruler = this.bodyFatRuler;
            double pbf = this.targetPbf;
            // the body fat ruler starts at 3%
            ruler.setScale(pbf < 3.0 ? 3.0 : pbf, 4);
            this.titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_weight_target_setting));
            this.weightButton.setText(AppUtil.getTranslatedString(R.string.scale_body_index_weight));
            this.bodyFatButton.setText(AppUtil.getTranslatedString(R.string.scale_body_index_bfr_rate));
            this.saveButton.setText(AppUtil.getTranslatedString(R.string.common_save));
        }
    }

    @Override
    public final void initView() {
        this.weightButton = this.findViewById(R.id.bt_target_select_weight);
        this.bodyFatButton = this.findViewById(R.id.bt_target_select_body_fat);
        this.saveButton = this.findViewById(R.id.bt_target_save);
        this.weightRuler = this.findViewById(R.id.ruler_layout_weight);
        this.bodyFatRuler = this.findViewById(R.id.ruler_layout_fat_body);
        this.titleBar = this.findViewById(R.id.tool_bar);
        this.titleBar.leftTextView.setTextSize(17.0F);
        int textColor = ColorUtils.getColor(R.color.icm_text_black_3a41);
        this.titleBar.leftTextView.setTextColor(textColor);
        this.titleBar.setLeftIconResource(R.drawable.ic_icm_svg_close);
        // The two tab buttons and the save button use dispatcher objects tagged 4, 5 and 3.
        this.weightButton.setOnClickListener(new ViewClickHandler(this, 4));
        this.bodyFatButton.setOnClickListener(new ClickDispatcher(this, 5));
        this.weightRuler.setOnRulerChangeListener(value -> targetWeight = value);
        this.bodyFatRuler.setOnRulerChangeListener(value -> targetPbf = value);
        this.saveButton.setOnClickListener(new ClickDispatcher2(this, 3));
    }

    @Override
    public final void onDestroy() {
        EventBus.getInstance().unregister(this.requestNameUserUpdate, this);
        super.onDestroy();
    }

    @Override
    public final void onEvent(String name, EventMessage message) {
        if (this.requestNameUserUpdate.equals(name)) {
            this.hideLoading();
            // On an error the loading indicator is hidden, but no message is shown and the page
            // stays open.
            if (message.error != null) {
                return;
            }
            ICAFResponse response = (ICAFResponse)message.data;
            // The code is compared as a string, so only exactly "0" counts as success.
            if (!response.getCode().equals("0")) {
                LoadingDialog.showToast(0, response.getMsg());
            } else {
                EventBus eventBus = EventBus.getInstance();
                String responseName = ICAFPageSetTargetResponse.class.getName();
                // Posted under its own class name, so any listener registered on that name is told
                // the update succeeded before this page closes.
                eventBus.post(new ICAFPageSetTargetResponse(), responseName);
                this.finish();
            }
        }

    }
}
