package startup;

import app.event.EventBus;
import app.fitbit.FitbitAuthManager;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.bluetooth.request.ICAFBluetoothInitSDKRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;

/**
 * Start of a signed-in session, from the main page or a page recovered after the process was
 * killed: starts the Bluetooth SDK, loads the account's settings and users from the database and
 * sets up the Fitbit token holder.
 */
public final class StartupInitializer {
    public static volatile StartupInitializer instance;

    public static StartupInitializer getInstance() {
        if (instance == null) {
            synchronized (StartupInitializer.class) {
                if (instance == null) {
                    instance = new StartupInitializer();
                }
            }
        }
        return instance;
    }

    public void initialize() {
        EventBus.getInstance().post(new ICAFBluetoothInitSDKRequest(), ICAFBluetoothInitSDKRequest.class.getName());
        String accountId = ICAFCommonlyCenter.getInstance().getAccountID();
        EventBus.getInstance().post(new ICAFDBAccountSettingQueryRequest(accountId),
                "ICAFApiConfigRequestPrefix_" + ICAFDBAccountSettingQueryRequest.class.getName());
        EventBus.getInstance().post(new ICAFDBUserQueryRequest(accountId),
                "ICAFApiConfigRequestPrefix_" + ICAFDBUserQueryRequest.class.getName());
        FitbitAuthManager.getInstance();
    }
}
