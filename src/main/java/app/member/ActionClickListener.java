/*
 * Runs one of many click behaviours from a single View.OnClickListener, picked by the integer kind
 * fixed at construction, with target cast to whatever screen, dialog or widget that kind expects,
 * so a mismatched pair fails with ClassCastException only when clicked. Most kinds build a picker
 * or confirmation dialog and hand its result to a separate listener class, post a request object
 * on the EventBus keyed by a class name, navigate by a PageRouter path, or flip selection or chart
 * state and then redraw. Kinds 9 and 12 also branch on the clicked view's id, so one instance
 * serves several buttons.
 */
package app.member;

import android.content.Intent;
import android.view.View;


import color.ColorUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.feedback.entity.ICAFFeedback;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackCreateRequest;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.page.response.ICAFPageRequestPermissionsResponse;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipDeleteReq;
import cn.galvilio.center.skip.entity.ICAFSkipGoal;
import cn.galvilio.center.skip.request.ICAFNetworkSkipDeleteRequest;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.model.ICMDeviceSelectData;
import cn.galvilio.ui.account.user.ICAFMemberInfoActivity;
import cn.galvilio.ui.account.user.ICAFUserInfoActivity;
import cn.galvilio.ui.device.measure.ICAFScaleDataClaimUnsignedFragment;
import cn.galvilio.ui.device.measure.ICAFScaleManualSetWeightActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackCreateActivity;
import cn.galvilio.ui.feedback.ICAFFeedbackListActivity;
import cn.galvilio.ui.history.activity.ICAFWeightHistoryRecordActivity;
import cn.galvilio.ui.history.activity.TesterActivity;
import cn.galvilio.ui.home.mine.ICAFMineFragment;
import cn.galvilio.ui.ruler_height.ICAFRulerHeightHomeActivity;
import cn.galvilio.ui.ruler_height.claim.ICAFHeightDataClaimActivity;
import cn.galvilio.ui.ruler_height.fragment.ICAFRulerHeightFragment;
import cn.galvilio.ui.ruler_height.history.ICAFHeightHistoryActivity;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.ui.skip.fragment.ICAFSkipHomeActivityFragment;
import cn.galvilio.ui.skip.history.ICAFSkipHistoryActivity;
import cn.galvilio.ui.utils.ViewUtils;
import cn.galvilio.uikit.ICMTitleBar;
import cn.galvilio.uikit.adapter.ICMDeviceSelectDialogAdapter;
import cn.galvilio.uikit.calendar_view.ICMCalendarView;
import cn.galvilio.uikit.rulser_height.ICMHeightChartDataLayout;
import cn.galvilio.uikit.scale_item.ICMScaleChartView;
import cn.galvilio.uikit.scale_item.ICMScaleTrendChartLayout;
import cn.galvilio.uikit.scale_kitchen.ICMNutritionCalendarLayout;
import cn.galvilio.uikit.skip.ICMChartSkipView;
import cn.galvilio.uikit.skip.ICMSkipActivityStatisticsLayout;
import cn.galvilio.uikit.skip.ICMSkipChartLayout;
import cn.galvilio.uikit.skip.ICMSkipJumpLayout;

import com.alibaba.fastjson.JSON;

import app.cache.store.PrefsStore;
import app.dialog.AgreementDialog;
import app.dialog.FourPickerDialog;
import app.dialog.JudgementDialog;
import app.dialog.LoadingDialog;
import app.dialog.NoBfrDialog;
import app.dialog.SkipBcGuideDialog;
import app.event.EventBus;
import app.history.WeightHistoryActionListener;
import app.request.HeightDataLoader;
import app.request.RequestDispatcher;
import app.route.PageRouter;
import app.scale.ui.ManualWeightDialogListener;
import app.scale.ui.WeightUserSelectListener;
import app.splash.SplashHolder;
import app.ui.click.ViewClickDispatcher;
import app.userselect.UserSelectDialog;
import app.ui.history.HistoryItemModel;
import app.util2.AppUtil;
import app.log.XLogger;
import skipgoal.SkipGoalSelectListener;
import skiphistory.SkipEntry;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Click listener that handles one of several screens or widgets, chosen by {@code kind}.
 */
public final class ActionClickListener
implements View.OnClickListener {

    /**
     * Screen, dialog or widget the click acts on; its runtime type must match the class that kind
     * casts it to in onClick.
     */
    public final Object target;

    /**
     * Stores the pair without checking it, so a wrong target type surfaces only on the first
     * click.
     */
    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view){
        // Each case returns on its own; any kind outside 0 to 23, negative ones included, falls to
        // the default branch and is treated as an ICMSkipJumpLayout.
        switch(this.kind){
            case 0: 
                ((ICAFUserInfoActivity)this.target).finish();
                return;
            
            case 1: 
                ((ICAFScaleDataClaimUnsignedFragment)this.target).getClass();
                // The active user is read before the list is rebuilt so that it can be pre-checked
                // in the dialog below.
                ICAFUser u = ICAFCommonlyCenter.getInstance().getUserActive();
                UserSelectDialog user_select_dialog = new UserSelectDialog(((ICAFScaleDataClaimUnsignedFragment)this.target).getContext());
                ((ICAFScaleDataClaimUnsignedFragment)this.target).users = new ArrayList(ICAFCommonlyCenter.getInstance().getListUser());
                // A blank user whose nickname is the add-member text is appended last, so it
                // appears after every real user in the dialog.
                ICAFUser u2 = new ICAFUser();
                u2.setNickname(AppUtil.getTranslatedString(R.string.frame_user_member_add));
                ((ICAFScaleDataClaimUnsignedFragment)this.target).users.add(u2);
                user_select_dialog.showUsers(((ICAFScaleDataClaimUnsignedFragment)this.target).users);
                // Only the active user starts checked, passed as a one-element list.
                user_select_dialog.setCheckedUsers(Collections.singletonList(u));
                user_select_dialog.setTitle(AppUtil.getTranslatedString(R.string.common_choose_user));
                // getYesNoText(false) labels the cancel view and getYesNoText(true) labels the
                // done view.
                String s = ViewUtils.getYesNoText(false);
                user_select_dialog.cancelView.setText(s);
                user_select_dialog.doneView.setText(ViewUtils.getYesNoText(true));
                // The select listener receives both the fragment, whose users list now ends with
                // the placeholder, and the dialog itself.
                user_select_dialog.listener = new WeightUserSelectListener((ICAFScaleDataClaimUnsignedFragment)this.target, user_select_dialog);
                user_select_dialog.show();
                return;
                
            case 2: 
                ICAFScaleManualSetWeightActivity spr_activity = (ICAFScaleManualSetWeightActivity)this.target;
                // The picker is built and filled only on the first click and kept on the activity;
                // later clicks reuse it and only re-show it and move the selection.
                if(spr_activity.pickerDialog == null){
                    spr_activity.pickerDialog = new FourPickerDialog(((ICAFScaleManualSetWeightActivity)this.target).getContext());
                    String s2 = AppUtil.getTranslatedString(R.string.scale_body_index_bfr_rate);
                    spr_activity.pickerDialog.titleView.setText(s2);
                    String s3 = AppUtil.getTranslatedString(R.string.common_cancel);
                    spr_activity.pickerDialog.leftButton.setText(s3);
                    String s4 = AppUtil.getTranslatedString(R.string.common_save);
                    spr_activity.pickerDialog.rightButton.setText(s4);
                    ArrayList wholeParts = new ArrayList();
                    ArrayList tenthsParts = new ArrayList();
                    ArrayList percentSign = new ArrayList();
                    // Create the list of percentages between integers of 3 and 70.
                    for(int i = 3; i <= 70; i++){
                        wholeParts.add(String.valueOf(i));
                    }
                    // Create the list of decimal places ".0" to ".9".
                    for(int j = 0; j <= 9; j++){
                        StringBuilder sb = new StringBuilder(".");
                        sb.append(j);
                        tenthsParts.add(sb.toString());
                    }
                    // Add the "%" to the list.
                    percentSign.add("%");
                    // Establish the order of the data configuration (1)integers (2)decimal places (3)%
                    ArrayList data_set = new ArrayList();
                    data_set.add(wholeParts);
                    data_set.add(tenthsParts);
                    data_set.add(percentSign);
                    // Apply the data packet containing 3 lists to this dialog popup.
                    spr_activity.pickerDialog.setData(data_set);
                    // The save callback is bound to this activity.
                    spr_activity.pickerDialog.callback = new ManualWeightDialogListener(spr_activity);
                }
                // The selection is set after show on every click, so it reflects the current
                // lastBfr rather than whatever was scrolled to last time.
                spr_activity.pickerDialog.show();
                // Preselect the picker from the last BFR%.
                double lastBfr = spr_activity.lastBfr;
                // Column 0 starts at "3", so the whole part minus 3 is its index; for example
                // lastBfr 25.4 gives 25 - 3 = 22, which is the entry "25".
                int set_index = (int)lastBfr;
                set_index-=3;
                // Values below 3, such as 0.0, give a negative index and are clamped to 0, the
                // entry "3".
                if(set_index < 0)  set_index = 0;
                // The tenths index is the fractional part times ten, rounded and capped at 9: 25.4
                // gives 4 (".4"), while 25.96 gives round(9.6) = 10, capped to 9 (".9"). Only two
                // indexes are passed; the "%" column has a single entry.
                int[] set_array = new int[]{set_index, Math.min(9, (int)Math.round((lastBfr-(int)lastBfr)*10))};
                spr_activity.pickerDialog.setSelected(set_array);
                return;
            
            case 3:
                ICAFFeedbackCreateActivity fb_activity = (ICAFFeedbackCreateActivity)this.target;
                fb_activity.getClass();
                // A new loading dialog is created on every submit click and stored on the
                // activity, replacing any earlier one.
                fb_activity.loadingDialog = new LoadingDialog(fb_activity);
                String s5 = AppUtil.getTranslatedString(R.string.frame_feedback_submitting);
                fb_activity.loadingDialog.contentText.setText(s5);
                fb_activity.loadingDialog.contentText.setVisibility(View.VISIBLE);
                fb_activity.loadingDialog.show();
                // The activity's request object is filled in place: uploaded picture paths as one
                // JSON array string, feedback_time as Unix seconds (milliseconds / 1000), and
                // content, nickname and contact read from the form views at click time.
                fb_activity.createRequest.setPicture_url(JSON.toJSONString(fb_activity.uploadedPaths)).setType(fb_activity.feedbackType).setBelong_type(fb_activity.productId).setContent(fb_activity.commentCountView.getEdtContent()).setNickname(fb_activity.nickListView.getRightText()).setFeedback_time(System.currentTimeMillis() / 1000).setContact(fb_activity.emailListView.getRightText());
                // An unticked log box sends no log, even one uploaded while it was ticked.
                if (!fb_activity.uploadLogCheckBox.isChecked()) fb_activity.createRequest.setLog_url(null);
                // Submission happens by posting on the EventBus with the request class name as
                // key; no network call is made in this branch.
                EventBus.getInstance().post(fb_activity.createRequest, ICAFNetworkFeedbackCreateRequest.class.getName());
                return;
            
            case 4: 
                ICAFFeedbackListActivity fb_list_activity = (ICAFFeedbackListActivity)this.target;
                // pendingFlag flips on each click and acts as a select-all state: the first click
                // selects every item, the next clears them all.
                fb_list_activity.pendingFlag ^= true;
                // Iterate through the list of feedback items to set their boolean flag (true / false).
                for(Object item_selection : fb_list_activity.adapter.items){
                    ((ICAFFeedback)item_selection).setSelect(fb_list_activity.pendingFlag);
                }
                // Delete is enabled exactly when the flag is on, so it follows the toggle rather
                // than a count of checked items.
                fb_list_activity.deleteButton.setEnabled(fb_list_activity.pendingFlag);
                // Toggles the select-all icon state between selected/unselected.
                fb_list_activity.selectAllIcon.setSelected(fb_list_activity.pendingFlag);
                // One full refresh redraws all rows after the bulk change.
                fb_list_activity.adapter.notifyDataSetChanged();
                return;

            case 5: 
                ICAFWeightHistoryRecordActivity w_history_record_activity = (ICAFWeightHistoryRecordActivity)this.target;
                w_history_record_activity.getClass();
                // A new confirmation dialog is built on each click; nothing is deleted here, the
                // delete only runs through WeightHistoryActionListener with kind 1 set as the
                // right-button action (kind 18 shows a JudgementDialog calling rightListener and
                // then dismissing).
                JudgementDialog jdg_delete_dialog = new JudgementDialog(w_history_record_activity);
                String delete_history_prompt = AppUtil.getTranslatedString(R.string.scale_history_delete_data_title);
                jdg_delete_dialog.setTitle(delete_history_prompt);
                String delete_history_warning = AppUtil.getTranslatedString(R.string.scale_history_delete_data_description);
                jdg_delete_dialog.setContent(delete_history_warning);
                String s_cancel = AppUtil.getTranslatedString(R.string.common_cancel);
                jdg_delete_dialog.leftButton.setText(s_cancel);
                String s_delete = AppUtil.getTranslatedString(R.string.common_delete);
                jdg_delete_dialog.rightButton.setText(s_delete);
                int c_value = ColorUtils.getColor(R.color.icm_red_FF6363);
                jdg_delete_dialog.rightButton.setTextColor(c_value);
                jdg_delete_dialog.rightListener = new WeightHistoryActionListener(w_history_record_activity, 1);
                jdg_delete_dialog.show();
                return;

            case 6: 
                ((TesterActivity)this.target).getClass();
                // Opens the member info screen with an explicit Intent and no extras.
                Intent intent_member_info = new Intent(((TesterActivity)this.target), ICAFMemberInfoActivity.class);
                ((TesterActivity)this.target).startActivity(intent_member_info);
                return;

            case 7: 
                ((ICAFMineFragment)this.target).getClass();
                PageRouter.getInstance().getClass();
                // The user info route receives the main user, not the active user used in kind 1,
                // under the PAGE_TRANSPORT_ICAF_USER key.
                PageRouter.createPostcard("/ic_common/page/user_info")
                        .withSerializable("PAGE_TRANSPORT_ICAF_USER", ICAFCommonlyCenter.getInstance().getUserMain())
                        .navigation(((ICAFMineFragment)this.target).getActivity());
                return;

            case 8: 
                ICAFHeightDataClaimActivity h_data_claim_activity = (ICAFHeightDataClaimActivity)this.target;
                h_data_claim_activity.getClass();
                // Same confirmation layout as kind 5, but built from the activity's context and
                // with the confirm action handed to ViewClickDispatcher with kind 8.
                JudgementDialog jdg_delete_dialog2 = new JudgementDialog(h_data_claim_activity.getContext());
                String delete_height_prompt = AppUtil.getTranslatedString(R.string.scale_history_delete_data_title);
                jdg_delete_dialog2.setTitle(delete_height_prompt);
                String delete_height_warning = AppUtil.getTranslatedString(R.string.scale_history_delete_data_description);
                jdg_delete_dialog2.setContent(delete_height_warning);
                String s_delete_2 = AppUtil.getTranslatedString(R.string.common_delete);
                jdg_delete_dialog2.rightButton.setText(s_delete_2);
                String s_cancel_2 = AppUtil.getTranslatedString(R.string.common_cancel);
                jdg_delete_dialog2.leftButton.setText(s_cancel_2);
                int c_value_2 = ColorUtils.getColor(R.color.icm_red_FF6363);
                jdg_delete_dialog2.rightButton.setTextColor(c_value_2);
                jdg_delete_dialog2.rightListener = new ViewClickDispatcher(h_data_claim_activity, 8);
                jdg_delete_dialog2.show();
                return;

            case 9: 
                // Click handling within the ruler height fragment.
                ((ICAFRulerHeightFragment)this.target).getClass();
                // One listener serves several views of the fragment; clicks on ids not listed
                // below do nothing.
                switch (view.getId()) {
                // Open the ruler height history page.
                case R.id.ic_bt_data: {
                    PageRouter.navigate("/ic_common/page/device_ruler_height_history");
                    break; }
                // Save the current height.
                case R.id.bt_save: {
                    // Saving needs both the host activity and a pending height; if either is null
                    // the click is ignored.
                    if (((ICAFRulerHeightFragment)this.target).activity == null
                    || ((ICAFRulerHeightFragment)this.target).activity.currentHeight == null) break;
                    ICAFHeight h = ((ICAFRulerHeightFragment)this.target).activity.currentHeight;
                    ColorUtils.fillUserInfo(h, ICAFCommonlyCenter.getInstance().getUserActive());
                    ICAFRulerHeightHomeActivity rh_home_activity = ((ICAFRulerHeightFragment)this.target).activity;
                    rh_home_activity.currentHeight.setExtByHeightExt();
                    XLogger.logVerbose("RULER_HEIGHT", "TAG_ICAFRulerHeightBaseMeasuringActivity", "saveData() data:" + ICAFJson.beanToJson(rh_home_activity.currentHeight));
                    // Save a copy of the height.
                    HeightDataLoader heightDataLoader = HeightDataLoader.getInstance();
                    // The clone goes to the loader, so the stored instance is a separate object
                    // from the one cleared just below.
                    ICAFHeight clone = rh_home_activity.currentHeight.clone();
                    heightDataLoader.getClass();
                    HeightDataLoader.saveHeight(clone);
                    // Clear the pending height.
                    rh_home_activity.currentHeight = null;
                    // currentHeight is cleared before onDataSaved, so a second save click right
                    // after finds null and is ignored by the guard above.
                    rh_home_activity.onDataSaved();
                    break; }
                // Request permissions unless the connect status is 1005 or 1006.
                case R.id.fl_scale_header_connect_error: {
                    // Status 1005 or 1006 makes the click do nothing; any other status posts a
                    // permission request event.
                    if (((ICAFRulerHeightFragment)this.target).connectStatus == 1005 || ((ICAFRulerHeightFragment)this.target).connectStatus == 1006) break;
                    EventBus.getInstance().post(new ICAFPageRequestPermissionsResponse(), ICAFPageRequestPermissionsResponse.class.getName());
                    break; }
                // Open the manual height page.
                case R.id.iv_height_edit: {
                    PageRouter.navigate("/ic_common/page/device_ruler_height_manual_set");
                    break; }
                }
                return;

            case 10: 
                ICAFHeightHistoryActivity h_history_activity2 = (ICAFHeightHistoryActivity)this.target;
                // Loading is shown before the delete and is not hidden anywhere in this branch.
                h_history_activity2.showLoading();
                ArrayList listHeight = new ArrayList();
                // Format the list of ruler heights to be deleted.
                for(HistoryItemModel delete_item : ((ICAFHeightHistoryActivity)this.target).adapter.checkedItems){
                    // Each checked row's payload is cast to ICAFHeight; with no rows checked,
                    // deleteHeights is still called with an empty list.
                    listHeight.add((ICAFHeight)delete_item.payload);
                }
                HeightDataLoader.getInstance().getClass();
                HeightDataLoader.deleteHeights(listHeight);
                return;

            case 11: 
                ((ICAFSkipHomeActivity)this.target).getClass();
                // The session is handled only when isNotDirectCommunication is true; otherwise the
                // click shows the guide dialog instead.
                if(((ICAFSkipHomeActivity)this.target).isNotDirectCommunication()){
                
                    // With no session started, the click does nothing.
                    if(((ICAFSkipHomeActivity)this.target).sessionStarted){
                    
                        // While data is flowing the rope is asked to stop; otherwise the skip
                        // state is reset at once.
                        if(((ICAFSkipHomeActivity)this.target).dataFlowing && ((ICAFSkipHomeActivity)this.target).isNotDirectCommunication()){
                            ((ICAFSkipHomeActivity)this.target).stopSkipRequest();
                            // The timeout is scheduled only if a handler exists; without one, only
                            // stopSkipRequest is called.
                            if(((ICAFSkipHomeActivity)this.target).handler != null){
                                // If the rope has not ended the session by then, it ends with the data so far.
                                ((ICAFSkipHomeActivity)this.target).handler.postDelayed(() -> {
                                    // sessionStarted is checked again after 3000 ms so finishSkip
                                    // runs only if the session is still open by then.
                                    if (((ICAFSkipHomeActivity)this.target).sessionStarted) {
                                        ((ICAFSkipHomeActivity)this.target).finishSkip();
                                    }
                                }, 3000L);
                            }
                        }
                        else {
                            ((ICAFSkipHomeActivity)this.target).resetSkipState();
                        }
                    }
                }
                else {
                    // Show the guide dialog.
                    if(((ICAFSkipHomeActivity)this.target).guideDialog == null){
                        ((ICAFSkipHomeActivity)this.target).guideDialog = new SkipBcGuideDialog(((ICAFSkipHomeActivity)this.target), ((ICAFSkipHomeActivity)this.target).getModuleThemeParams());
                    }
                    ((ICAFSkipHomeActivity)this.target).guideDialog.show();
                    // The guide dialog is created on first use and reused on later clicks.
                    return;
                }
                return;
            
            case 12: 
                ICAFSkipHomeActivityFragment skip_home_fragment = (ICAFSkipHomeActivityFragment)this.target;
                skip_home_fragment.getClass();
                // Like kind 9, this switches on the view id; ids other than the two below are
                // ignored.
                switch (view.getId()) {
                case R.id.iv_skip_goal_edit: {
                    // statsHelper is built once with two columns, goal values 1 to 99 and the
                    // weekly/monthly period, and reused afterwards.
                    if(skip_home_fragment.statsHelper == null){
                        skip_home_fragment.statsHelper = new FourPickerDialog(skip_home_fragment.getContext());
                        String skip_workout_goal = AppUtil.getTranslatedString(R.string.skip_activity_workout_goal);
                        skip_home_fragment.statsHelper.titleView.setText(skip_workout_goal);
                        String s_cancel_3 = AppUtil.getTranslatedString(R.string.common_cancel);
                        skip_home_fragment.statsHelper.leftButton.setText(s_cancel_3);
                        String s_save = AppUtil.getTranslatedString(R.string.common_save);
                        skip_home_fragment.statsHelper.rightButton.setText(s_save);
                        skip_home_fragment.statsHelper.setRightTextColor(ColorUtils.getColor(R.color.colorPrimaryRope));
                        ArrayList skip_goal_exec = new ArrayList();
                        ArrayList time_units = new ArrayList();
                        // Goal values 1 to 99, paired with a weekly or monthly period.
                        for(int i2 = 1; i2 <= 99; i2++){
                            skip_goal_exec.add(String.valueOf(i2));
                        }
                        time_units.add(AppUtil.getTranslatedString(R.string.skip_activity_weekly));
                        time_units.add(AppUtil.getTranslatedString(R.string.skip_activity_monthly));
                        // Order the list properly and apply to the skip goal configuration menu.
                        ArrayList skip_params = new ArrayList();
                        skip_params.add(skip_goal_exec);
                        skip_params.add(time_units);
                        skip_home_fragment.statsHelper.setData(skip_params);
                        skip_home_fragment.statsHelper.callback = new SkipGoalSelectListener(skip_home_fragment);
                    }
                    skip_home_fragment.statsHelper.show();
                    // The goal is read after show on every click, so the picker reopens at the
                    // saved goal rather than at an unsaved scroll position.
                    ICAFSkipGoal skip_goal = ICAFCommonlyCenter.getInstance().getSkipActivityGoal();
                    // Value n selects row n - 1 because values start at 1; mode 2 selects the
                    // second period, the monthly entry, and any other mode selects weekly. For
                    // example value 10 with mode 2 gives {9, 1}.
                    int[] selectedList = new int[]{skip_goal.getValue()-1, (skip_goal.getMode() == 2) ? 1 : 0};
                    skip_home_fragment.statsHelper.setSelected(selectedList);
                    break;
                }
                case R.id.ll_root_badge: {
                    PageRouter.navigate("/ic_common/page/device_rope_badge_statistics");
                    break;
                }
                }
                return;

            case 13: 
                ICAFSkipHistoryActivity skip_history_activity = (ICAFSkipHistoryActivity)this.target;
                // Loading is shown first and is not hidden in this branch.
                skip_history_activity.showLoading();
                ArrayList<ICAFSkip> skip_history_entries = new ArrayList<>();
                // Checked rows are unwrapped to their ICAFSkip records.
                for(SkipEntry skip_history_item : (ArrayList<SkipEntry>)skip_history_activity.adapter.checkedItems){
                    skip_history_entries.add(skip_history_item.skip);
                }
                RequestDispatcher.getInstance().getClass();
                ArrayList<ICAFSkipDeleteReq> toClear = new ArrayList<>();
                for(ICAFSkip skip_item : skip_history_entries){
                    // Each delete request carries only the record's data_id and data_flag.
                    ICAFSkipDeleteReq delete_request = new ICAFSkipDeleteReq();
                    delete_request.setData_id(skip_item.getData_id());
                    delete_request.setData_flag(skip_item.getData_flag());
                    toClear.add(delete_request);
                }
                ICAFNetworkSkipDeleteRequest skip_delete_request = new ICAFNetworkSkipDeleteRequest(toClear);
                // The key carries the ICAFApiConfigRequestPrefix_ prefix, unlike the plain
                // class-name key used for feedback in kind 3.
                EventBus.getInstance().post(skip_delete_request, "ICAFApiConfigRequestPrefix_".concat(ICAFNetworkSkipDeleteRequest.class.getName()));
                return;

            case 14: 
                ((ICMTitleBar)this.target).listener.getClass();
                return;

            case 15: 
                ((ICMDeviceSelectDialogAdapter)this.target).getClass();
                // state is true unless every item is already selected: 2 of 3 selected gives true
                // and selects all, 3 of 3 gives false and clears all, and an empty list compares 0
                // with 0 and changes nothing. Each item's select-all flag is set to the inverse of
                // state.
                boolean state = ((ICMDeviceSelectDialogAdapter)this.target).getSelectedItems().size() != ((ICMDeviceSelectDialogAdapter)this.target).getItemCount();
                // Select all items unless all are already selected, else deselect them.
                for(int i3 = 0; i3 < ((ICMDeviceSelectDialogAdapter)this.target).items.size(); i3++){
                    ((ICMDeviceSelectData)((ICMDeviceSelectDialogAdapter)this.target).items.get(i3)).setSelect(state);
                    ((ICMDeviceSelectData)((ICMDeviceSelectDialogAdapter)this.target).items.get(i3)).setSelectAll(!state);
                }
                ((ICMDeviceSelectDialogAdapter)this.target).notifyDataSetChanged();
                return;

            case 16: 
                ((AgreementDialog)this.target).getClass();
                // With no listener set, the click neither records consent nor closes the dialog.
                if(((AgreementDialog)this.target).listener != null){
                    ((SplashHolder)((AgreementDialog)this.target).listener).getClass();
                    // The listener must be a SplashHolder; the consent flag is stored before the
                    // splash activity is told, and the dialog closes last.
                    PrefsStore.getInstance().putBoolean("AGREEMENT_CHINESE_SIGN", Boolean.TRUE);
                    ((SplashHolder)((AgreementDialog)this.target).listener).activity.onAgreementAccepted();
                    ((AgreementDialog)this.target).dismiss();
                }
                return;

            case 17: 
                ((NoBfrDialog)this.target).getClass();
                ((NoBfrDialog)this.target).dismiss();
                return;

            case 18: 
                ((JudgementDialog)this.target).getClass();
                // The right-button action runs first, and the dialog then closes in every case,
                // even when no action is set.
                if(((JudgementDialog)this.target).rightListener != null){
                    ((JudgementDialog)this.target).rightListener.onClick(view);
                }
                ((JudgementDialog)this.target).dismiss();
                return;

            case 19: 
                ((ICMHeightChartDataLayout)this.target).getClass();
                // Switching to mode 1012 only when not already in it makes repeat clicks do
                // nothing; button styles are updated before the chart redraws.
                if(((ICMHeightChartDataLayout)this.target).chartMode != 1012){
                    ((ICMHeightChartDataLayout)this.target).chartMode = 1012;
                    ((ICMHeightChartDataLayout)this.target).updateButtonStyles();
                    ((ICMHeightChartDataLayout)this.target).updateChart();
                }
                return;

            case 20: 
                // If the chart view or its helper is null, the click does nothing.
                ICMScaleChartView scale_chart_view = ((ICMScaleTrendChartLayout)this.target).chartView;
                if(scale_chart_view != null && scale_chart_view.chartHelper != null){
                    scale_chart_view.chartHelper.moveHighlight(false);
                return;
                }
                return;
            
            case 21: 
                ICMCalendarView calendar_wheel = ((ICMNutritionCalendarLayout)this.target).calendarView;
                // In right-to-left layouts this button scrolls to the previous month, otherwise to
                // the next; invalidate then redraws the calendar.
                if(calendar_wheel.controller.isRightToLeft){
                    calendar_wheel.controller.scrollToPreviousMonth();
                }
                else {
                    calendar_wheel.controller.scrollToNextMonth();
                }
                calendar_wheel.invalidate();
                return;

            case 22: 
                ((ICMSkipActivityStatisticsLayout)this.target).getClass();
                // Tab 601 opens rope history only if a last skip exists, tab 602 opens best
                // statistics only if a best jump exists, and any other tab does nothing.
                int selected_stat_tab = ((ICMSkipActivityStatisticsLayout)this.target).selectedTab;
                if(selected_stat_tab != 601){
                    if(selected_stat_tab == 602 && ((ICMSkipActivityStatisticsLayout)this.target).statistics.getSkipBestJump() != null){
                        PageRouter.navigate("/ic_common/page/device_rope_best_statistics");
                    }
                }
                else if(((ICMSkipActivityStatisticsLayout)this.target).statistics.getSkipLast() != null){
                    PageRouter.navigate("/ic_common/page/device_rope_history");
                }
                return;

            case 23: 
                // Same handling as kind 20, applied to the skip chart layout.
                ICMChartSkipView skip_chart_view = ((ICMSkipChartLayout)this.target).chartView;
                if(skip_chart_view != null && skip_chart_view.chartHelper != null){
                    skip_chart_view.chartHelper.moveHighlight(false);
                }
                return;
            
            default: 
                ((ICMSkipJumpLayout)this.target).getClass();
                // The click is forwarded only when the device is connected, skipMode is 2, no jump
                // is running and a listener is set; otherwise the tap has no effect.
                if(((ICMSkipJumpLayout)this.target).deviceConnected && ((ICMSkipJumpLayout)this.target).skipMode == 2 && ! ((ICMSkipJumpLayout)this.target).jumping){
                    if(((ICMSkipJumpLayout)this.target).numSelectListener != null){
                        ((ICMSkipJumpLayout)this.target).numSelectListener.onClick(view);
                    }
                }
                return;
        }
    }

    /**
     * Fixed at construction; chooses the branch taken in onClick.
     */
    public final int kind;
}
