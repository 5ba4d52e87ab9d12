package cn.galvilio;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import app.account.AccountCenter;
import app.api.ApiResponseHandler;
import app.cache.store.ContextHolder;
import app.cache.store.ThreadHelper;
import app.db.DatabaseManager;
import app.db2.DaoManager;
import app.db2.DbManager;
import app.event.EventBus;
import app.event.EventListener;
import app.feedback.FeedbackCenter;
import app.lanririx.DbRequestDispatcher;
import app.message.DbMessageHandler;
import app.request.ApiEndpoints;
import app.request2.NetworkingCenter;
import app.response.ConfigResponseHandler;
import app.translation.TranslationCenter;
import cn.galvilio.base.ActivityStack;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedInsertRequest;
import cn.galvilio.center.autosign.request.ICAFDBAutoSignedQueryRequest;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;
import cn.galvilio.center.common.request.ICAFInFrontBackgroundRequest;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackDeleteRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackInsertOrUpdateRequest;
import cn.galvilio.center.feedback.db.request.ICAFDBFeedbackListQueryRequest;
import cn.galvilio.center.message.request.ICAFDBMessageDeleteRequest;
import cn.galvilio.center.message.request.ICAFDBMessageInsertRequest;
import cn.galvilio.center.message.request.ICAFDBMessageQueryRequest;
import cn.galvilio.center.sound.request.ICAFNetSoundDownloadRequest;
import cn.galvilio.center.translation.db.response.ICAFDBTranslationInsertOrUpdateResponse;
import cn.galvilio.center.translation.request.ICAFNetTranslationDownloadRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBAccountSettingUpdateRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserDeleteRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserInsertRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserQueryRequest;
import cn.galvilio.center.user.db.request.ICAFDBUserUpdateRequest;
import lifecycle.FrontBackHelper;
import app.data2.GirthDataCenter;
import app.device.center.ICAFDeviceCenter;
import app.kitchen.KitchenDataCenter;
import app.skip.SkipCenter;
import app.weight.WeightCenter;
import cn.galvilio.center.bluetooth.ICAFBluetoothCenter;
import cn.galvilio.center.girth.db.request.ICAFDBGirthDeleteRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryAllRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryLastRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthQueryNoSysRequest;
import cn.galvilio.center.girth.db.request.ICAFDBGirthSaveRequest;
import cn.galvilio.center.girth.request.ICAFNetworkGirthDeleteRequest;
import cn.galvilio.center.girth.request.ICAFNetworkGirthSaveRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightDataNotClaimRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightDeleteRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryAllRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryLastRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightQueryNoSysRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightSaveRequest;
import cn.galvilio.center.height.db.request.ICAFDBHeightUpdateRequest;
import cn.galvilio.center.height_standard.request.ICAFHeightStandardInitRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryAllRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryLastRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryNoSysRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordSaveRequest;
import cn.galvilio.center.skip.request.ICAFNetworkSkipDeleteRequest;
import cn.galvilio.center.skip.request.ICAFNetworkSkipSaveRequest;
import cn.galvilio.center.sound.ICAFSoundCenter;
import height.HeightStandardCenter;
import zalrolix.HeightDataCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The application: the one place where the app's global parts are set up at start.
 */
public class ICAFApplication extends Application {
    public static ICAFApplication instance;
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        appContext = getApplicationContext();
        ARouter.init(this);
        ContextHolder.getInstance().context = this;
        ThreadHelper threads = ThreadHelper.getInstance();
        threads.mainHandler = new Handler(Looper.getMainLooper());
        threads.workerThread = new HandlerThread("ICAFWorker");
        threads.workerThread.start();
        threads.workerHandler = new Handler(threads.workerThread.getLooper());
        // The server address comes from the "CacheApiUrl" pref when one is set.
        ApiEndpoints.loadBaseUrl();
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        registerActivityLifecycleCallbacks(new FrontBackHelper().callbacks);
        // Databases live in files/db; the tables are made from the entity classes here, on the main thread.
        File dbDir = new File(getFilesDir(), "db");
        dbDir.mkdirs();
        DatabaseManager.getInstance().dbDir = dbDir.getPath();
        DaoManager.getInstance(DbManager.class.getName());
        registerCenters();
    }

    /**
     * Who handles which topic. A page posts a request under "ICAFApiConfigRequestPrefix_" + its
     * class name; the center re-posts it under the bare name (NetworkingCenter) or under
     * ICAFDBCommandRequest (the DB executor), and the answer comes back to the same center under
     * the response class name (Request -> Response), which the center passes on to the pages.
     */
    private static void registerCenters() {
        NetworkingCenter.instance = new NetworkingCenter();
        DbRequestDispatcher.instance = new DbRequestDispatcher();
        AccountCenter.instance = new AccountCenter();
        EventBus.getInstance().register(ICAFDBCommandRequest.class.getName(), DbRequestDispatcher.instance);
        listen(AccountCenter.instance, ApiEndpoints.getUserRequestNames(),
                ICAFDBUserQueryRequest.class, ICAFDBUserInsertRequest.class, ICAFDBUserUpdateRequest.class,
                ICAFDBUserDeleteRequest.class, ICAFDBAccountSettingQueryRequest.class, ICAFDBAccountSettingUpdateRequest.class);
        listen(FeedbackCenter.getInstance(), ApiEndpoints.getFeedbackRequestNames(),
                ICAFDBFeedbackDeleteRequest.class, ICAFDBFeedbackInsertOrUpdateRequest.class, ICAFDBFeedbackListQueryRequest.class);
        listen(ConfigResponseHandler.getInstance(), ApiEndpoints.getConfigRequestNames(),
                ICAFDBCommonQueryTranslationRequest.class, ICAFInFrontBackgroundRequest.class, ICAFNetSoundDownloadRequest.class);
        listen(TranslationCenter.getInstance(), new ArrayList<>(), ICAFNetTranslationDownloadRequest.class);
        EventBus.getInstance().register(ICAFDBTranslationInsertOrUpdateResponse.class.getName(), TranslationCenter.getInstance());
        listen(ApiResponseHandler.getInstance(), new ArrayList<>(), ICAFDBAutoSignedInsertRequest.class, ICAFDBAutoSignedQueryRequest.class);
        listen(DbMessageHandler.getInstance(), new ArrayList<>(),
                ICAFDBMessageInsertRequest.class, ICAFDBMessageQueryRequest.class, ICAFDBMessageDeleteRequest.class);
        listen(KitchenDataCenter.getInstance(), ApiEndpoints.getNutritionRequestNames(),
                ICAFDBNutritionRecordDeleteRequest.class, ICAFDBNutritionRecordQueryNoSysRequest.class, ICAFDBNutritionRecordSaveRequest.class,
                ICAFDBNutritionRecordQueryLastRequest.class, ICAFDBNutritionRecordQueryAllRequest.class, ICAFDBFoodQueryRequest.class);
        List<String> girth = Arrays.asList(ICAFNetworkGirthSaveRequest.class.getName(), ICAFNetworkGirthDeleteRequest.class.getName());
        listen(GirthDataCenter.getInstance(), girth, ICAFDBGirthDeleteRequest.class, ICAFDBGirthQueryNoSysRequest.class,
                ICAFDBGirthSaveRequest.class, ICAFDBGirthQueryLastRequest.class, ICAFDBGirthQueryAllRequest.class);
        listen(HeightDataCenter.getInstance(), ApiEndpoints.getHeightRequestNames(), ICAFDBHeightDeleteRequest.class,
                ICAFDBHeightQueryNoSysRequest.class, ICAFDBHeightSaveRequest.class, ICAFDBHeightQueryLastRequest.class,
                ICAFDBHeightQueryAllRequest.class, ICAFDBHeightUpdateRequest.class, ICAFDBHeightDataNotClaimRequest.class);
        EventBus.getInstance().register("ICAFApiConfigRequestPrefix_" + ICAFHeightStandardInitRequest.class.getName(),
                HeightStandardCenter.getInstance());
        ICAFBluetoothCenter.init(ICAFApplication.instance);
        ICAFDeviceCenter.register();
        WeightCenter.register();
        SkipCenter.getInstance().register();
        ICAFSoundCenter.getInstance().register();
        List<String> skip = Arrays.asList(ICAFNetworkSkipSaveRequest.class.getName(), ICAFNetworkSkipDeleteRequest.class.getName());
        // NetworkingCenter makes the HTTP call for every network request, posted under its bare name.
        List<List<String>> network = Arrays.asList(ApiEndpoints.getUserRequestNames(), ApiEndpoints.getWeightRequestNames(),
                ApiEndpoints.getFeedbackRequestNames(), ApiEndpoints.getHeightRequestNames(), ApiEndpoints.getDeviceRequestNames(),
                ApiEndpoints.getConfigRequestNames(), ApiEndpoints.getNutritionRequestNames(), girth, skip,
                Arrays.asList(ICAFNetTranslationDownloadRequest.class.getName(), ICAFNetSoundDownloadRequest.class.getName()));
        for (List<String> names : network) {
            for (String name : names) {
                EventBus.getInstance().register(name, NetworkingCenter.instance);
            }
        }
    }

    /**
     * The center hears the pages' requests of these classes and their responses.
     */
    private static void listen(EventListener center, List<String> requests, Class<?>... more) {
        ArrayList<String> names = new ArrayList<>(requests);
        for (Class<?> cls : more) {
            names.add(cls.getName());
        }
        for (String name : names) {
            EventBus.getInstance().register("ICAFApiConfigRequestPrefix_" + name, center);
            EventBus.getInstance().register(name.replace("Request", "Response").replace("request", "response"), center);
        }
    }
}
