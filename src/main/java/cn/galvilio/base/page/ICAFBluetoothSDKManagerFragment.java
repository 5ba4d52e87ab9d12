/*
 * A fragment base that subscribes to five Bluetooth response types on the app EventBus once its
 * view exists, and unsubscribes when the fragment is destroyed. Each subscription is keyed by the
 * response class's fully qualified name. onEvent dispatches on that name and casts the message's
 * data to the matching response type.
 */
package cn.galvilio.base.page;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;

import cn.galvilio.center.bluetooth.response.ICAFBluetoothDeviceStateResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothScaleUnitResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightDataMeasureResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightHistoryDataResponse;
import cn.galvilio.center.bluetooth.response.ICAFBluetoothWeightStepDataResponse;

/**
 * onViewCreated and onDestroy are final here, so subclasses cannot override them further; onEvent
 * stays overridable.
 */
public abstract class ICAFBluetoothSDKManagerFragment extends ICAFBaseFragment implements EventListener {

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("initBluetoothListener---", "initBluetoothListener");

        // Keys are full class names. Register, unregister and the comparisons in onEvent must use
        // the same strings, or events are missed or subscriptions remain.
        EventBus.getInstance().register(ICAFBluetoothWeightDataMeasureResponse.class.getName(),this);
        EventBus.getInstance().register(ICAFBluetoothWeightHistoryDataResponse.class.getName(),this);
        EventBus.getInstance().register(ICAFBluetoothWeightStepDataResponse.class.getName(),this);
        EventBus.getInstance().register(ICAFBluetoothDeviceStateResponse.class.getName(),this);
        EventBus.getInstance().register(ICAFBluetoothScaleUnitResponse.class.getName(),this);

    }

    @Override
    public final void onDestroy() {
        // super runs first, so isDestroyed is already true before the listeners are removed.
        super.onDestroy();
        Log.e("onDestroy---", "onDestroy");

        EventBus.getInstance().unregister(ICAFBluetoothWeightDataMeasureResponse.class.getName(),this);
        EventBus.getInstance().unregister(ICAFBluetoothWeightHistoryDataResponse.class.getName(),this);
        EventBus.getInstance().unregister(ICAFBluetoothWeightStepDataResponse.class.getName(),this);
        EventBus.getInstance().unregister(ICAFBluetoothDeviceStateResponse.class.getName(),this);
        EventBus.getInstance().unregister(ICAFBluetoothScaleUnitResponse.class.getName(),this);
    }

    /**
     * A name that matches no branch is ignored. A payload whose type does not match its name
     * throws ClassCastException at the cast.
     */
    @Override
    public void onEvent(String name, EventMessage paramMsg) {
        // Logged at error level under the subclass's tag for every event received.
        Log.e(logTag, "onReceiveNotification");
        if (ICAFBluetoothDeviceStateResponse.class.getName().equals(name)) {
            ICAFBluetoothDeviceStateResponse res = (ICAFBluetoothDeviceStateResponse) paramMsg.data;

        } else if (ICAFBluetoothWeightDataMeasureResponse.class.getName().equals(name)) {
            ICAFBluetoothWeightDataMeasureResponse res = (ICAFBluetoothWeightDataMeasureResponse) paramMsg.data;

        } else if (ICAFBluetoothWeightHistoryDataResponse.class.getName().equals(name)) {
            ICAFBluetoothWeightHistoryDataResponse res = (ICAFBluetoothWeightHistoryDataResponse) paramMsg.data;

        } else if (ICAFBluetoothWeightStepDataResponse.class.getName().equals(name)) {
            ICAFBluetoothWeightStepDataResponse res = (ICAFBluetoothWeightStepDataResponse) paramMsg.data;

        } else if (ICAFBluetoothScaleUnitResponse.class.getName().equals(name)) {
            ICAFBluetoothScaleUnitResponse res = (ICAFBluetoothScaleUnitResponse) paramMsg.data;
        }
    }

}
