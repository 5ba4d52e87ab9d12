/*
 * Holds the server base address used to build web page addresses, and groups the class names of
 * network request types into one list per area. getInstance creates the single instance lazily
 * under a class lock and, only on that first creation, runs loadBaseUrl. loadBaseUrl prefers an
 * address cached in preferences under "CacheApiUrl" and otherwise picks one from the environment
 * name in AppPaths. The agreement and FAQ builders read baseUrl when they are called, so they
 * reflect whatever was last assigned, or the field's initial value if nothing has been loaded yet.
 * isAccountApiPath is a standalone substring check on request paths.
 */
package app.request;

import android.text.TextUtils;

import app.cache.store.PrefsStore;
import app.route.AppPaths;
import cn.galvilio.center.common.request.ICAFNetworkFileUploadRequest;
import cn.galvilio.center.common.request.ICAFNetworkGetBadgeRequest;
import cn.galvilio.center.common.request.ICAFNetworkGetConfigRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceBindRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceModifyRequest;
import cn.galvilio.center.device.request.ICAFNetworkDeviceUnBindRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackCreateRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackDeleteRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackListRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackReplayRequest;
import cn.galvilio.center.feedback.request.ICAFNetworkFeedbackUpdateRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightDeleteRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightSaveRequest;
import cn.galvilio.center.height.request.ICAFNetworkHeightUpdateRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkFoodCategoryQueryRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionFoodDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordUpdateRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountCheckRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountDataSyncRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountDeleteRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountEmailModifyRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountLogoutRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkAccountUnBindRequest;
import cn.galvilio.center.user.request.ICAFNetworkAvatarUploadRequest;
import cn.galvilio.center.user.request.ICAFNetworkFitbitRevokeRequest;
import cn.galvilio.center.user.request.ICAFNetworkFitbitTokenCheckRequest;
import cn.galvilio.center.user.request.ICAFNetworkGetAccountSettingRequest;
import cn.galvilio.center.user.request.ICAFNetworkLoginRequest;
import cn.galvilio.center.user.request.ICAFNetworkPasswordResetRequest;
import cn.galvilio.center.user.request.ICAFNetworkRegisterRequest;
import cn.galvilio.center.user.request.ICAFNetworkSendCodeRequest;
import cn.galvilio.center.user.request.ICAFNetworkThirdListRequest;
import cn.galvilio.center.user.request.ICAFNetworkThirdLoginRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserActiveRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserCreateRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserDeleteRequest;
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest;
import cn.galvilio.center.user.request.ICAFNetworkVerifyCodeRequest;
import cn.galvilio.center.weight.request.ICAFNetworkFitbitPbfSyncRequest;
import cn.galvilio.center.weight.request.ICAFNetworkFitbitWeightSyncRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightNotSyncSaveRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest;
import cn.galvilio.center.weight.request.ICAFNetworkWeightUpdateRequest;

import java.util.ArrayList;

/**
 * API请求相关方法
 */
public final class ApiEndpoints {
    // region [0]属性与静态构造
    /**
     * API地址
     */
    public static String baseUrl = "https://api.fitness.example";

    /**
     * 静态实例对象
     */
    public static volatile ApiEndpoints instance;
    // endregion

    // region [单例方法]
    /**
     * 获取实例(单例模式)，首次创建时加载基础服务器地址
     *
     * @return ApiEndpoints 实例
     */
    public static ApiEndpoints getInstance() {
        // Double-checked locking: the unlocked check keeps later calls free of the lock, and the
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance. Because the field is volatile, other threads see the published reference.
        if (instance == null) {
            synchronized (ApiEndpoints.class) {
                if (instance == null) {
                    instance = new ApiEndpoints();
                    // loadBaseUrl runs here only on the call that creates the instance. After
                    // that, a changed cached address is picked up only if loadBaseUrl is called
                    // again directly.
                    instance.loadBaseUrl();
                }
            }
        }
        return instance;
    }
    // endregion

    // region [私有方法]
    /**
     * 加载基础服务器地址：优先使用缓存地址，否则按服务环境选择
     */
    public static void loadBaseUrl() {
        // TextUtils.isEmpty treats a null and a zero-length cached value alike, so both fall
        // through to the environment choice.
        String cacheApiUrl = PrefsStore.getInstance().getString("CacheApiUrl");
        if (!TextUtils.isEmpty(cacheApiUrl)) {
            // A cached address overrides the environment choice completely, including when a test
            // environment is configured.
            baseUrl = cacheApiUrl;
        } else {
            // officialServiceName must be non-null, because equals is called on it. Any name other
            // than the two test names resolves to the same address as "Official_Service".
            String ENV_NAME = AppPaths.officialServiceName;
            if (ENV_NAME.equals("Test_Service")) {
                baseUrl = "http://192.168.199.132:29800";
            } else if (ENV_NAME.equals("Test_Service_US")) {
                baseUrl = "http://192.168.199.160:29800";
            } else if (ENV_NAME.equals("Official_Service")) {
                baseUrl = "https://api.fitness.example";
            } else {
                baseUrl = "https://api.fitness.example";
            }
        }
    }
    // endregion

    public static boolean isAccountApiPath(String path) {
        // Null or empty paths never count as account paths. Otherwise any substring hit matches,
        // so "/v2/api/account/login?x=1" returns true, as does any longer path that contains one
        // of the listed segments.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // 检查是否包含任一需要过滤的路径
        return path.contains("api/account/register") ||
                path.contains("api/account/login") ||
                path.contains("api/account/third_login") ||
                path.contains("api/account/check_account") ||
                path.contains("api/account/bind_account") ||
                path.contains("api/account/send_code");
    }

    // region [用户与账号]

    /**
     * 获取用户与账号API名称列表
     *
     * @return 请求类名列表
     */
    public static ArrayList<String> getUserRequestNames() {
        // Names come from the Class objects rather than typed strings, so moving or renaming a
        // request class keeps the entry correct. Every call builds a fresh list in add order, so a
        // caller can modify it without affecting later calls.
        ArrayList<String> list = new ArrayList<>();
        list.add(ICAFNetworkAccountDeleteRequest.class.getName());
        list.add(ICAFNetworkAccountLogoutRequest.class.getName());
        list.add(ICAFNetworkAccountSettingRequest.class.getName());
        list.add(ICAFNetworkGetAccountSettingRequest.class.getName());
        list.add(ICAFNetworkLoginRequest.class.getName());
        list.add(ICAFNetworkPasswordResetRequest.class.getName());
        list.add(ICAFNetworkRegisterRequest.class.getName());
        list.add(ICAFNetworkSendCodeRequest.class.getName());
        list.add(ICAFNetworkUserActiveRequest.class.getName());
        list.add(ICAFNetworkUserCreateRequest.class.getName());
        list.add(ICAFNetworkUserDeleteRequest.class.getName());
        list.add(ICAFNetworkUserUpdateRequest.class.getName());
        list.add(ICAFNetworkVerifyCodeRequest.class.getName());
        list.add(ICAFNetworkAvatarUploadRequest.class.getName());
        list.add(ICAFNetworkThirdLoginRequest.class.getName());
        list.add(ICAFNetworkAccountCheckRequest.class.getName());
        list.add(ICAFNetworkAccountBindRequest.class.getName());
        list.add(ICAFNetworkAccountDataSyncRequest.class.getName());
        list.add(ICAFNetworkFitbitRevokeRequest.class.getName());
        list.add(ICAFNetworkFitbitTokenCheckRequest.class.getName());
        list.add(ICAFNetworkThirdListRequest.class.getName());
        list.add(ICAFNetworkAccountUnBindRequest.class.getName());
        list.add(ICAFNetworkAccountEmailModifyRequest.class.getName());
        return list;
    }

    /**
     * 获取协议地址
     *
     * @return String
     */
    public static String getAgreementUrl() {
        // The path is appended straight onto baseUrl with no separator handling, so a trailing
        // slash on baseUrl would give a double slash before "app/agreement".
        StringBuilder sbr = new StringBuilder();
        sbr.append(baseUrl);
        sbr.append("/app/agreement");
        return sbr.toString();
    }

    /**
     * 获取FAQ地址
     *
     * @return String
     */
    public static String getFaqUrl() {
        // Reads baseUrl at call time and joins the path the same way the agreement address is
        // joined.
        StringBuilder sbr = new StringBuilder();
        sbr.append(baseUrl);
        sbr.append("/app/faq");
        return sbr.toString();
    }

    // endregion

    // region [获取体重数据API路径]

    public static ArrayList<String> getWeightRequestNames() {
        // Same construction as the other group getters: a new list of fully qualified class names
        // in add order, with nothing removing duplicates.
        ArrayList<String> list = new ArrayList<>();
        list.add(ICAFNetworkWeightNotSyncSaveRequest.class.getName());
        list.add(ICAFNetworkWeightSaveRequest.class.getName());
        list.add(ICAFNetworkWeightDeleteRequest.class.getName());
        list.add(ICAFNetworkFitbitWeightSyncRequest.class.getName());
        list.add(ICAFNetworkFitbitPbfSyncRequest.class.getName());
        list.add(ICAFNetworkWeightUpdateRequest.class.getName());
        return list;
    }

    // endregion

    // region [获取反馈接口地址列表]

    /**
     * 获取反馈接口地址列表
     *
     * @return 请求类名列表
     */
    public static ArrayList<String> getFeedbackRequestNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add(ICAFNetworkFeedbackDeleteRequest.class.getName());
        list.add(ICAFNetworkFeedbackListRequest.class.getName());
        list.add(ICAFNetworkFeedbackCreateRequest.class.getName());
        list.add(ICAFNetworkFeedbackUpdateRequest.class.getName());
        list.add(ICAFNetworkFeedbackReplayRequest.class.getName());
        return list;
    }

    // endregion

    // region [获取Height接口地址列表]

    /**
     * 获取Height接口地址列表
     *
     * @return 请求类名列表
     */
    public static ArrayList<String> getHeightRequestNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add(ICAFNetworkHeightSaveRequest.class.getName());
        list.add(ICAFNetworkHeightDeleteRequest.class.getName());
        list.add(ICAFNetworkHeightUpdateRequest.class.getName());
        return list;
    }

    // endregion

    // region [获取设备接口地址列表]

    /**
     * 获取设备接口地址列表
     *
     * @return 请求类名列表
     */
    public static ArrayList<String> getDeviceRequestNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add(ICAFNetworkDeviceBindRequest.class.getName());
        list.add(ICAFNetworkDeviceModifyRequest.class.getName());
        list.add(ICAFNetworkDeviceUnBindRequest.class.getName());
        return list;
    }

    // endregion

    // region [获取配置接口地址列表]

    /**
     * 获取配置接口地址列表
     *
     * @return 请求类名列表
     */
    public static ArrayList<String> getConfigRequestNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add(ICAFNetworkGetConfigRequest.class.getName());
        list.add(ICAFNetworkFileUploadRequest.class.getName());
        list.add(ICAFNetworkGetBadgeRequest.class.getName());
        return list;
    }

    // endregion

    // region [获取营养接口地址列表]
    /**
     * 获取营养接口地址列表
     *
     * @return 请求类名列表
     */
    public static ArrayList<String> getNutritionRequestNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add(ICAFNetworkNutritionRecordSaveRequest.class.getName());
        list.add(ICAFNetworkNutritionRecordDeleteRequest.class.getName());
        list.add(ICAFNetworkNutritionRecordUpdateRequest.class.getName());
        list.add(ICAFNetworkFoodCategoryQueryRequest.class.getName());
        list.add(ICAFNetworkNutritionFoodDeleteRequest.class.getName());
        return list;
    }
    // endregion
}
