/*
 * Dispatcher callback that logs a kitchen-scale unit change and then passes the device and new
 * unit to each kitchen listener held by the SdkManager.
 */
package app.callback;

import app.device.ThreadDispatcher;
import app.log.XLogger;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit;
import scale.model.MacAddress;
import scale.sdk.callback.KitchenScaleListener;
import scale.sdk.callback.SdkManager;

import java.util.ArrayList;

/**
 * Reports a kitchen scale unit change to every listener in kitchenListeners.
 */
public final class KitchenUnitTask implements ThreadDispatcher.Callback
{
    private final RegistryHolder manager;
    private final MacAddress device;
    private final ICKitchenScaleUnit unit;

    // 构造函数接收必要参数 (闭包捕获的数据)
    public KitchenUnitTask(RegistryHolder mgr, MacAddress dev, ICKitchenScaleUnit u)
    {
        this.manager = mgr;
        this.device = dev;
        this.unit = u;
    }

    @Override
    public void execute2()
    {
        // The manager must actually be an SdkManager, otherwise this cast throws
        // ClassCastException before anything is logged.
        SdkManager sdk = (SdkManager) this.manager;
        XLogger.logVerbose("ICAFSDKManager", "onReceiveKitchenScaleUnitChanged", "onReceiveKitchenScaleUnitChanged " + this.unit);
        // A null listener list means nobody is notified, though the log line above is still
        // written.
        if (sdk.kitchenListeners != null)
        {
            // Listeners are called in list order; one that throws stops delivery to those after
            // it.
            for (KitchenScaleListener l : (ArrayList<KitchenScaleListener>) sdk.kitchenListeners)
            {
                l.onKitchenUnitChanged(this.device, this.unit);
            }
        }
    }
}
