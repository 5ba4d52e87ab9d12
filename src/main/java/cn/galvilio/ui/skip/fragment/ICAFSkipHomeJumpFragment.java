/*
 * Drives the jump tab of the rope home screen. It binds three custom layouts and keeps them in
 * step with the host activity's session and connection state. It edits the timed-mode duration and
 * the count-mode target through two four-wheel pickers that are built on first use. Connection
 * updates arrive as events on the shared EventBus, are stored in connectState and are pushed to
 * the layouts by updateDeviceState. Each picker reads the current value from jumpLayout when
 * shown, and the picked handlers write the accepted value back, so jumpLayout holds both settings
 * between dialogs.
 */
package cn.galvilio.ui.skip.fragment;

import android.view.View;

import app.dialog.BottomDialog;
import app.dialog.FourPickerDialog;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.listeners.CallbackDispatcher;
import app.listeners.ClickActionListener;
import app.listeners.ClickDispatcher;
import app.listeners.HostDispatcher;
import app.listeners.SwitchListener;
import app.listeners.ViewClickHandler;
import app.util2.AppUtil;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.base.page.ICAFBaseFragment;
import cn.galvilio.base.page.PageClickListener;
import cn.galvilio.center.page.response.ICAFPageConnectStatueResponse;
import cn.galvilio.fitdayspro.silvergear.R;
import cn.galvilio.ui.skip.ICAFSkipHomeActivity;
import cn.galvilio.uikit.skip.ICMSkipJumpActiveLayout;
import cn.galvilio.uikit.skip.ICMSkipJumpHeaderLayout;
import cn.galvilio.uikit.skip.ICMSkipJumpLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Jump tab of the rope home: mode tabs (free, timed, count), the set time or count, the start
 * button and the live count of the running session, and the rope's connection state.
 */
public class ICAFSkipHomeJumpFragment extends ICAFBaseFragment implements EventListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Cast from getActivity, so the fragment must be hosted by ICAFSkipHomeActivity or
     * onPreCreateView throws ClassCastException.
     */
    public ICAFSkipHomeActivity skipActivity;
    public ICMSkipJumpHeaderLayout headerLayout;
    public ICMSkipJumpLayout jumpLayout;
    public ICMSkipJumpActiveLayout activeLayout;
    /**
     * Both pickers stay null until first shown and are then reused with the wheel data and
     * callbacks they were built with.
     */
    public FourPickerDialog timingDialog;
    public FourPickerDialog countingDialog;
    /**
     * Initial status until the first ICAFPageConnectStatueResponse event replaces it in onEvent.
     */
    public int connectState = 1005;

    @Override
    public final int getLayoutId() {
        return R.layout.icm_fragment_skip_home_jump;
    }

    @Override
    public final void onPreCreateView() {
        themeParams = ICAFCommonlyCenter.getInstance().getModuleThemeParams();
        skipActivity = (ICAFSkipHomeActivity) getActivity();
    }

    @Override
    public final void initView(View view) {
        headerLayout = view.findViewById(R.id.v_skip_jump_header);
        jumpLayout = view.findViewById(R.id.v_skip_jump);
        activeLayout = view.findViewById(R.id.v_skip_jump_active);
        // Each listener wraps this fragment with an integer argument and is called by the layout
        // on user action.
        headerLayout.setOnChangeSkipModeListener(new HostDispatcher(this, 0));
        jumpLayout.setViewsOnClickListener(new PageClickListener(this, 13));
        jumpLayout.setOnClickListenerNumSelect(new ClickDispatcher(this, 14));
        jumpLayout.setOnClickListenerDurationSelect(new ViewClickHandler(this, 13));
        activeLayout.setOnClickListener(new ClickActionListener(this, 17));
    }

    @Override
    public final void initData() {
        // Voice state comes from the host activity's voiceParams, so onPreCreateView must already
        // have set skipActivity.
        jumpLayout.setPlayVoice(skipActivity.voiceParams.isOpenTotal());
        updateDeviceState();
    }

    @Override
    public final void registerEvents() {
        // Registered and unregistered under the same key, the response class name, which onEvent
        // also compares against.
        EventBus.getInstance().register(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    @Override
    public final void unregisterEvents() {
        EventBus.getInstance().unregister(ICAFPageConnectStatueResponse.class.getName(), this);
    }

    @Override
    public final void onEvent(String name, EventMessage message) {
        if (ICAFPageConnectStatueResponse.class.getName().equals(name)) {
            // message.data is cast without a check, so any event posted under this name must carry
            // this response type.
            connectState = ((ICAFPageConnectStatueResponse) message.data).getnConnectStatus();
            updateDeviceState();
        }
    }

    /** Shows whether the active rope is there and can be driven from the app. */
    public final void updateDeviceState() {
        // Returns quietly when initView has not bound the layouts yet; headerLayout is bound in
        // the same initView call, so one check covers both.
        if (jumpLayout == null) {
            return;
        }
        // The same flag goes to both layouts so header and body agree.
        boolean connected = skipActivity.isNotDirectCommunication();
        jumpLayout.setConnectStatus(connectState);
        jumpLayout.setDeviceCommunicationConnect(connected);
        // Header fields are copied at this moment, so a later change to the session or mode
        // reaches the header only through another call here.
        headerLayout.jumping = skipActivity.sessionStarted;
        headerLayout.skipMode = jumpLayout.getnSkipMode();
        headerLayout.setDeviceCommunicationConnect(connected);
    }

    /** Timed mode: minutes and seconds, 30 seconds at least. */
    public final void showTimingDialog() {
        // Wheel data and callbacks are built once; later calls only reposition the wheels.
        if (timingDialog == null) {
            timingDialog = new FourPickerDialog(getContext());
            List<List<String>> data = new ArrayList<>();
            // Lists start at 0, so a wheel position equals its number.
            data.add(numbers(0, 59));
            data.add(labels(AppUtil.getTranslatedString(R.string.unit_minute)));
            data.add(numbers(0, 59));
            data.add(labels(AppUtil.getTranslatedString(R.string.skip_jump_second)));
            timingDialog.setData(data);
            timingDialog.listener = new CallbackDispatcher(this, 0);
            confirmOn(timingDialog);
        }
        int seconds = jumpLayout.getnDurationValue();
        // Repositioned on every show from the stored duration, e.g. 150 seconds gives minute 2 and
        // second 30, and the label wheels stay at 0. The minute index fits the 0-59 wheel only
        // while the duration is below 3600 seconds.
        timingDialog.setSelected(seconds / 60, 0, seconds % 60, 0);
        timingDialog.show();
    }

    /** Count mode: four digits, 50 jumps at least. */
    public final void showCountingDialog() {
        if (countingDialog == null) {
            countingDialog = new FourPickerDialog(getContext());
            List<List<String>> data = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                data.add(numbers(0, 9));
            }
            countingDialog.setData(data);
            countingDialog.listener = new SwitchListener(this, 0);
            confirmOn(countingDialog);
        }
        int count = jumpLayout.getnCountingValue();
        // Splits the count into decimal digits, e.g. 1234 gives 1, 2, 3, 4 and 50 gives 0, 0, 5,
        // 0. Above 9999 only the low four digits are shown, so 12345 gives 2, 3, 4, 5.
        countingDialog.setSelected(count / 1000 % 10, count / 100 % 10, count / 10 % 10, count % 10);
        countingDialog.show();
    }

    /** The picked time was accepted. */
    public final void onTimingPicked(int seconds) {
        // Stored in jumpLayout, where showTimingDialog reads it back to position the wheels next
        // time; timingDialog exists here only once showTimingDialog has run.
        jumpLayout.setnDurationValue(seconds);
        timingDialog.dismiss();
    }

    /** The picked count was accepted. */
    public final void onCountingPicked(int count) {
        // Stored in jumpLayout for showCountingDialog to read back; countingDialog exists only
        // after showCountingDialog has run.
        jumpLayout.setnCountingValue(count);
        countingDialog.dismiss();
    }

    /**
     * Both tip methods only forward to the matching picker.
     */
    public final void showCountingTip() {
        showCountingDialog();
    }

    public final void showDurationTip() {
        showTimingDialog();
    }

    /** The dialog's save button reports the wheels' positions to its listener. */
    private static void confirmOn(FourPickerDialog dialog) {
        // The left button only reports the selection and leaves the dialog open, so closing it
        // after a pick is up to whoever handles that report. The right button closes without
        // reporting.
        dialog.callback = new BottomDialog.Callback() {
            @Override
            public void onLeftClick() {
                dialog.notifySelected();
            }

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }
        };
    }

    /**
     * Inclusive on both ends, so numbers(0, 59) has 60 entries.
     */
    private static ArrayList<String> numbers(int from, int to) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * A one-entry list makes a wheel that shows one fixed unit label.
     */
    private static ArrayList<String> labels(String label) {
        ArrayList<String> list = new ArrayList<>();
        list.add(label);
        return list;
    }
}
