package app.scale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;

import app.data.WeightCenterData;
import app.data.WeightData;
import app.data.WeightHistoryData;
import app.device.ThreadDispatcher;
import app.eventbus2.EventBus;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import devicestub.SimulatedBodyScale;
import scale.model.MacAddress;
import scale.sdk.callback.SdkManager;
import scale.sdk.callback.WeightListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimulatedScaleTest {
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(ThreadDispatcher.getInstance().workThread.getLooper()).idle();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void scaleWeighs72kg() throws Exception {
        EventBus.handlers = new HashMap<>();
        Application application = ApplicationProvider.getApplicationContext();
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        final List<WeightData> weights = new ArrayList<>();
        SdkManager.getInstance().weightListeners.add(new WeightListener() {
            public void onStableData(MacAddress device, WeightData data) { weights.add(data); }
            public void onMeasureStep(MacAddress device, ICConstant.ICMeasureStep step, Object data) { }
            public void onBodyData(MacAddress device, WeightCenterData data) { }
            public void onWeightData(MacAddress device, WeightHistoryData data) { }
            public void onWeightUnitChanged(MacAddress device, ICConstant.ICWeightUnit unit) { }
        });
        SdkManager.getInstance().initMgr(application);
        idle();
        SimulatedBodyScale scale = new SimulatedBodyScale(adapter, "C8:47:8C:00:00:03");
        MacAddress mac = new MacAddress();
        mac.mac = scale.device.getAddress();
        SdkManager.getInstance().addDevices(Collections.singletonList(mac));
        idle();
        scale.advertise(-50);
        idle();
        scale.weigh(72.4, 0);
        idle();
        assertEquals(72.4, weights.get(weights.size() - 1).weightKg, 0.001);
    }
}
