/*
 * Shows and edits the weighing reminder stored in the account setting named WeighingReminder.
 * initView binds the list rows and their colours. initData then reads the stored JSON into a
 * WeighingReminder and fills the switch, time, repeat-day summary and message rows, or falls back
 * to defaults when the reminder is off or cannot be read. reminderSetting is the one object the
 * page shows; onDestroy serialises it into setting and posts a save request on the EventBus.
 * onRestart can turn the switch off when notifications are no longer allowed.
 */
package cn.galvilio.ui.setting;

import app.listeners.DispatchingListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import app.util2.AppUtil;

import color.ColorUtils;

import app.event.EventBus;
import app.dialog.WeekdayPickerDialog;
import app.listeners.ViewClickHandler;
import app.picker.TimePickerDialog;
import app.ui.click.ViewClickDispatcher;

import calnorix.UiCallbackDispatcher;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICMInitBaseActivity;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.uikit.ICMListItemLayout;
import cn.galvilio.uikit.ICMTextButton;
import cn.galvilio.uikit.ICMTextareaView;
import cn.galvilio.uikit.ICMTitleBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;

import settings.WeighingReminder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/ic_common/page/weighing_reminder")
public class ICAFWeighingReminderActivity extends ICMInitBaseActivity {
    public ICMTitleBar titleBar;
    public ICMListItemLayout switchLayout;
    public ICMListItemLayout timeLayout;
    public ICMListItemLayout repeatLayout;
    public ICMTextButton repeatSummaryButton;
    public ICMTextareaView contentTextarea;

    /**
     * Working copy of the reminder. initData always leaves it non-null, because a null parse falls
     * to the branch that creates a new one, and onDestroy serialises it into setting's content.
     */
    public WeighingReminder reminderSetting;
    /**
     * Account setting record that carries the reminder as a JSON string in its content; this whole
     * record is what gets posted back for saving.
     */
    public ICAFAccountSetting setting;

    /**
     * Enabled and disabled colour pairs for the time and repeat rows, read once in initView and
     * swapped by updateEnabledState.
     */
    public int titleColor;
    public int disabledTitleColor;
    public int infoTextColor;
    public int disabledInfoTextColor;
    public TimePickerDialog pendingHelper;
    public WeekdayPickerDialog pendingSubscription;
    public static final int DEFAULT_CODE = 0;

    /**
     * When true, onRestart checks whether notifications are still allowed and switches the
     * reminder off if they are not.
     */
    public boolean notificationPending;

    /**
     * Localised weekday names, Monday at index 0 through Sunday at index 6; the integers in
     * WeighingReminder.date are indexes into this list.
     */
    public final ArrayList weekdayNames = new ArrayList();

    /**
     * The Monday-first order used here fixes what each stored day index means, so it must match
     * whatever writes the date list.
     */
    public ICAFWeighingReminderActivity() {
        weekdayNames.add(AppUtil.getTranslatedString(R.string.common_week_monday));
        weekdayNames.add(AppUtil.getTranslatedString(R.string.common_week_tuesday));
        weekdayNames.add(AppUtil.getTranslatedString(R.string.common_week_wednesday));
        weekdayNames.add(AppUtil.getTranslatedString(R.string.common_week_thursday));
        weekdayNames.add(AppUtil.getTranslatedString(R.string.common_week_friday));
        weekdayNames.add(AppUtil.getTranslatedString(R.string.common_week_saturday));
        weekdayNames.add(AppUtil.getTranslatedString(R.string.common_week_sunday));
    }

    @Override
    public final void initData(@Nullable Bundle bundle) {
        setting = ICAFCommonlyCenter.getInstance().getSettingWithInit("WeighingReminder");

        // The stored content may be empty or may not parse; the check below treats empty content
        // and a null result the same as a switched-off reminder.
        reminderSetting = ICAFJson.toJavaObject(setting.getCls_content(), WeighingReminder.class);

        // Only a stored reminder whose isOpen is the string "1" has its values restored; any other
        // value goes to the default branch. This uses the views bound in initView, so initView
        // must already have run.
        if (!TextUtils.isEmpty(setting.getCls_content()) && reminderSetting != null && "1".equals(reminderSetting.isOpen)) {
            switchLayout.setToggle(true);
            timeLayout.setInfoTextRight(reminderSetting.time);
            contentTextarea.contentEdit.setText(reminderSetting.reminderMessage);

            List<Integer> dats = reminderSetting.date;
            if (dats != null && dats.size() > 0) {
                // Seven or more entries are shown as every day and hide the summary; fewer entries
                // list the chosen days. Example: [0, 2, 4] shows Custom with the summary "Monday,
                // Wednesday, Friday".
                if (dats.size() > 6) {
                    repeatLayout.setInfoTextRight(AppUtil.getTranslatedString(R.string.common_every_day));
                    repeatSummaryButton.setVisibility(View.GONE);
                } else {
                    repeatLayout.setInfoTextRight(AppUtil.getTranslatedString(R.string.common_custom));
                    repeatSummaryButton.setVisibility(View.VISIBLE);

                    TextView textView = repeatSummaryButton;
                    final StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < dats.size(); i++) {
                        // each entry is a weekday index into weekdayNames
                        Integer day = dats.get(i);
                        // Null, negative and out-of-range indexes are skipped instead of throwing.
                        if (day != null && day >= 0 && weekdayNames.size() > day) {
                            sb.append(", ");
                            sb.append(weekdayNames.get(day));
                        }
                    }
                    // Each name was added with a leading ", ", so deleting the first two
                    // characters leaves a plain list. If no index was valid, the buffer stays
                    // empty and the summary shows blank.
                    if (sb.length() > 0) {
                        sb.delete(0, 2);
                    }
                    textView.setText(sb.toString());
                }
            } else {
                // An empty or missing day list shows no repeat text.
                repeatLayout.setInfoTextRight("");
                repeatSummaryButton.setVisibility(View.GONE);
            }

        } else {
            // Defaults are switched off, 12:00, every day and an empty message. The parsed object
            // is replaced, so onDestroy saves these defaults unless they are edited first.
            switchLayout.setToggle(false);
            timeLayout.setInfoTextRight("12:00");
            repeatLayout.setInfoTextRight(AppUtil.getTranslatedString(R.string.common_every_day));
            repeatSummaryButton.setVisibility(View.GONE);
            contentTextarea.contentEdit.setText("");
            reminderSetting = new WeighingReminder();

            // Arrays.asList returns a fixed-size list, so code that later adds or removes days
            // must copy it first.
            List<Integer> every = Arrays.asList(new Integer[]{0, 1, 2, 3, 4, 5, 6});
            reminderSetting.date = every;
            reminderSetting.time = "12:00";
        }

        // Greys out and disables the dependent rows when the switch is off.
        updateEnabledState(switchLayout.checked);
    }

    @Override
    public final void initView() {

        titleColor = ColorUtils.getColor(R.color.icm_text_black_3a41);
        disabledTitleColor = ColorUtils.getColor(R.color.icm_text_A8B2BD);
        infoTextColor = ColorUtils.getColor(R.color.icm_text_A8B2BD);
        disabledInfoTextColor = ColorUtils.getColor(R.color.icm_gray_c2c2);

        titleBar = findViewById(R.id.title_bar);
        switchLayout = findViewById(R.id.icm_weighing_reminder_switch_ly);
        timeLayout = findViewById(R.id.icm_weighing_reminder_time_ly);
        repeatLayout = findViewById(R.id.icm_weighing_reminder_repeat_ly);
        repeatSummaryButton = findViewById(R.id.icm_weighing_reminder_content);
        contentTextarea = findViewById(R.id.icm_content);

        switchLayout.setTitleTextColor(titleColor);
        timeLayout.setTitleTextColor(titleColor);
        repeatLayout.setTitleTextColor(titleColor);
        switchLayout.setInfoTextRightColor(infoTextColor);
        timeLayout.setInfoTextRightColor(infoTextColor);
        repeatLayout.setInfoTextRightColor(infoTextColor);

        switchLayout.setTitleTextSize(15);
        timeLayout.setTitleTextSize(15);
        repeatLayout.setTitleTextSize(15);

        switchLayout.setHasToggle(true);
        switchLayout.setHasArrow(false);
        timeLayout.setHasArrow(true);
        repeatLayout.setHasArrow(true);

        switchLayout.setOnCheckedChangeListener(new DispatchingListener(this, 9));
        timeLayout.setOnClickListener(new ViewClickDispatcher(this, 9));
        repeatLayout.setOnClickListener(new ViewClickHandler(this, 11));

        int primaryColor = ColorUtils.getColor(R.color.colorPrimary);
        titleBar.rightTextView.setTextColor(primaryColor);
        titleBar.rightTextView.setVisibility(View.VISIBLE);
        int leftTextColor = ColorUtils.getColor(R.color.icm_text_black_3a41);
        titleBar.leftTextView.setTextColor(leftTextColor);
        titleBar.setTitleBarListener(new UiCallbackDispatcher(this, 13));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.icm_activity_weighing_reminder;
    }

    @Override
    public final void refreshTexts() {
        titleBar.setLeftText(AppUtil.getTranslatedString(R.string.scale_more_weighing_reminder));
        contentTextarea.titleView.setText(AppUtil.getTranslatedString(R.string.common_content));
        switchLayout.setTitleText(AppUtil.getTranslatedString(R.string.common_switch));
        timeLayout.setTitleText(AppUtil.getTranslatedString(R.string.common_time));
        repeatLayout.setTitleText(AppUtil.getTranslatedString(R.string.common_repeat));
    }

    /**
     * Changes only colours and enabled flags on the dependent rows. The switch row itself is left
     * usable so the reminder can be turned back on.
     */
    public final void updateEnabledState(boolean enable) {
        timeLayout.setTitleTextColor(enable ? titleColor : disabledTitleColor);
        repeatLayout.setTitleTextColor(enable ? titleColor : disabledTitleColor);
        timeLayout.setInfoTextRightColor(enable ? infoTextColor : disabledInfoTextColor);
        repeatLayout.setInfoTextRightColor(enable ? infoTextColor : disabledInfoTextColor);
        timeLayout.setEnabled(enable);
        repeatLayout.setEnabled(enable);
        repeatSummaryButton.setEnabled(enable);
        contentTextarea.setEnabled(enable);
    }

    @Override
    public final void onDestroy() {
        // Runs on every exit, whether or not anything changed. The typed message is copied in last
        // so the latest text is included, then the whole reminder is saved as JSON and a setting
        // request is posted under the API request key.
        reminderSetting.reminderMessage = contentTextarea.getContentMsg();
        setting.setCls_content(JSON.toJSONString(reminderSetting));

        ICAFNetworkAccountSettingRequest request = new ICAFNetworkAccountSettingRequest(setting);
        EventBus.getInstance().post(request, "ICAFApiConfigRequestPrefix_" + ICAFNetworkAccountSettingRequest.class.getName());

        super.onDestroy();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Turns off only the UI and the model here; the change reaches the server with everything
        // else in onDestroy.
        if (notificationPending && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            reminderSetting.isOpen = "0";
            switchLayout.setToggle(false);
            updateEnabledState(false);
        }
    }
}
