package cn.galvilio.base.common;

import android.text.TextUtils;

import app.cache.store.PrefsStore;
import app.event.EventBus;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.girth.entity.ICAFGirthSetting;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.height_standard.entity.ICAFHeightStandard;
import cn.galvilio.center.message.entity.ICAFMessage;
import cn.galvilio.center.scale_kitchen.entity.ICAFFood;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodTranslation;
import cn.galvilio.center.scale_kitchen.entity.ICAFMeal;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.entity.ICAFRecentFood;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.skip.entity.ICAFSkipGoal;
import cn.galvilio.center.skip.entity.ICAFSkipStatistics;
import cn.galvilio.center.translation.entity.ICAFTranslate;
import cn.galvilio.center.user.entity.ICAFAccount;
import cn.galvilio.center.user.entity.ICAFAccountSetting;
import cn.galvilio.center.user.entity.ICAFThirdPart;
import cn.galvilio.center.user.entity.ICAFUser;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * The app's state while it runs: the signed-in account and its users, settings, devices, and the
 * latest records each module shows. The account, token, type and e-mail are also kept in prefs,
 * so a restart finds the session again.
 */
public final class ICAFCommonlyCenter {
    private static volatile ICAFCommonlyCenter instance;

    /**
     * Told when a statistics pass has finished.
     */
    public interface FinishCallback {
        void onFinish();
    }

    private ICAFAccount account;
    private String token;
    private String accountType;
    private String email;
    private List<ICAFUser> listUser = new ArrayList<>();
    private ICAFUser userActive;
    private ICAFUser userMain;
    private final HashMap<String, ICAFAccountSetting> hashMapSetting = new HashMap<>();
    private List<ICAFThirdPart> listThirdPart = new ArrayList<>();
    private HashMap<String, String> hashMapTranslation = new HashMap<>();
    private List<String> languageConfigList = new ArrayList<>();
    private ICAFModuleThemeParams moduleThemeParams = ICAFModuleThemeParams.createModuleScale();
    private HashMap<String, String> hashMapDeviceName = new HashMap<>();
    private HashMap<String, String> hashMapDeviceIcon;
    private HashMap<String, String> hashMapBadge;
    private final HashMap<String, ICAFDevice> hashMapDeviceKeyID = new HashMap<>();
    private final HashMap<String, ICAFDevice> hashMapDeviceKeyMac = new HashMap<>();
    private List<ICAFBindInfo> listBind = new ArrayList<>();
    private boolean initSdk;
    private boolean upLoading;

    private List<ICAFWeight> listAllWeightData = new ArrayList<>();
    private final HashMap<Long, ICAFWeight> latestWeightMap = new HashMap<>();
    private List<ICAFSkip> listAllSkipData = new ArrayList<>();
    private ICAFSkipStatistics skipStatistics = new ICAFSkipStatistics();
    private ICAFSkipGoal skipActivityGoal = new ICAFSkipGoal();
    private List<ICAFHeight> listAllHeightData = new ArrayList<>();
    private List<ICAFHeight> listAllGirthData = new ArrayList<>();
    private ICAFHeight mainUserHeightLast;
    private ICAFHeight mainUserGirthLast;
    private final HashMap<Integer, HashMap<Integer, ICAFHeightStandard>> hashMapHeightStandard = new HashMap<>();
    private List<ICAFNutritionRecord> listAllKitchenData = new ArrayList<>();
    private ICAFNutritionRecord lastNutritionRecord;
    private List<ICAFFoodCategory> listFoodCategory = new ArrayList<>();
    private List<ICAFFood> foodSearchResult = new ArrayList<>();
    private List<ICAFRecentFood> foodRecentUse = new ArrayList<>();
    private List<ICAFFoodTranslation> foodTranslationSearchResult = new ArrayList<>();
    private ICAFFood latestFoodSelect;
    private List<ICAFMessage> listMessage = new ArrayList<>();

    public static ICAFCommonlyCenter getInstance() {
        if (instance == null) {
            synchronized (ICAFCommonlyCenter.class) {
                if (instance == null) {
                    instance = new ICAFCommonlyCenter();
                }
            }
        }
        return instance;
    }

    private ICAFCommonlyCenter() {
        account = ICAFJson.toJavaObject(PrefsStore.getInstance().getString("CacheAccount"), ICAFAccount.class);
        token = PrefsStore.getInstance().getString("CacheToken");
        accountType = PrefsStore.getInstance().getString("CacheAccountType");
        email = PrefsStore.getInstance().getString("CacheEmail");
    }

    /**
     * True when a session was kept (a token and an account) but its users are not loaded yet, as
     * after the process was restarted under a restored page.
     */
    public static boolean isLoginAndEmpty() {
        ICAFCommonlyCenter center = getInstance();
        return !TextUtils.isEmpty(center.token) && center.account != null && center.listUser.isEmpty();
    }

    // ---- account ----

    public ICAFAccount getAccount() {
        return account;
    }

    public void setAccount(ICAFAccount account) {
        this.account = account;
        PrefsStore.getInstance().putString("CacheAccount", account == null ? "" : ICAFJson.beanToJson(account));
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    /**
     * Also written to "CacheToken", which the HTTP layer reads.
     */
    public void setToken(String token) {
        this.token = token;
        PrefsStore.getInstance().putString("CacheToken", token == null ? "" : token);
    }

    public String getAccountID() {
        return account == null ? "" : String.valueOf(account.getAccount_id());
    }

    public long getLongAccountID() {
        return account == null ? 0 : account.getAccount_id();
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
        PrefsStore.getInstance().putString("CacheAccountType", accountType);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        PrefsStore.getInstance().putString("CacheEmail", email);
    }

    /**
     * One id per installation, made on first use.
     */
    public String getClientID() {
        String clientID = PrefsStore.getInstance().getString("CacheClientID");
        if (TextUtils.isEmpty(clientID)) {
            clientID = UUID.randomUUID().toString();
            PrefsStore.getInstance().putString("CacheClientID", clientID);
        }
        return clientID;
    }

    /** The chosen language; empty until LocaleUtils.applyLocale has stored the system's one. */
    public String getLanguage() {
        return PrefsStore.getInstance().getString("CacheLanguage");
    }

    public String getCountry() {
        String country = PrefsStore.getInstance().getString("CacheCountry");
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country;
    }

    public boolean isChinese() {
        return getLanguage().startsWith("zh");
    }

    /**
     * Forgets the session: account, token, users, settings, devices and records.
     */
    public void clearAccount() {
        setAccount(null);
        setToken("");
        setAccountType("");
        listUser.clear();
        userActive = null;
        userMain = null;
        hashMapSetting.clear();
        listThirdPart = new ArrayList<>();
        hashMapDeviceKeyID.clear();
        hashMapDeviceKeyMac.clear();
        listBind = new ArrayList<>();
        listAllWeightData = new ArrayList<>();
        latestWeightMap.clear();
        listAllSkipData = new ArrayList<>();
        skipStatistics = new ICAFSkipStatistics();
        skipActivityGoal = new ICAFSkipGoal();
        listAllHeightData = new ArrayList<>();
        listAllGirthData = new ArrayList<>();
        mainUserHeightLast = null;
        mainUserGirthLast = null;
        listAllKitchenData = new ArrayList<>();
        lastNutritionRecord = null;
        foodRecentUse = new ArrayList<>();
        latestFoodSelect = null;
        listMessage = new ArrayList<>();
    }

    // ---- users ----

    public List<ICAFUser> getListUser() {
        return listUser;
    }

    public void setListUser(List<ICAFUser> listUser) {
        this.listUser = listUser == null ? new ArrayList<>() : new ArrayList<>(listUser);
    }

    /** The account's users keyed by uid. */
    public HashMap<Long, ICAFUser> getHashMapUser() {
        HashMap<Long, ICAFUser> map = new HashMap<>();
        for (ICAFUser user : listUser) {
            map.put(user.getUid(), user);
        }
        return map;
    }

    public ICAFUser getUserActive() {
        return userActive;
    }

    public void setUserActive(ICAFUser userActive) {
        this.userActive = userActive;
    }

    public ICAFUser getUserMain() {
        return userMain;
    }

    public void setUserMain(ICAFUser userMain) {
        this.userMain = userMain;
    }

    public boolean isActiveIsMain() {
        return userActive != null && userMain != null && userActive.getUid() == userMain.getUid();
    }

    public boolean isUpLoading() {
        return upLoading;
    }

    public void setUpLoading(boolean upLoading) {
        this.upLoading = upLoading;
    }

    // ---- settings ----

    public ICAFAccountSetting getSetting(String clsName) {
        return hashMapSetting.get(clsName);
    }

    /**
     * The stored setting, or a new one of this name for the account.
     */
    public ICAFAccountSetting getSettingWithInit(String clsName) {
        ICAFAccountSetting setting = hashMapSetting.get(clsName);
        if (setting == null) {
            setting = new ICAFAccountSetting();
            setting.setCls_name(clsName);
            setting.setAccount_id(getLongAccountID());
        }
        return setting;
    }

    public void addHashMapSetting(String clsName, ICAFAccountSetting setting) {
        hashMapSetting.put(clsName, setting);
    }

    public void setHashMapSetting(List<ICAFAccountSetting> settings) {
        hashMapSetting.clear();
        if (settings != null) {
            for (ICAFAccountSetting setting : settings) {
                hashMapSetting.put(setting.getCls_name(), setting);
            }
        }
    }

    private int getSettingInt(String clsName) {
        ICAFAccountSetting setting = hashMapSetting.get(clsName);
        try {
            return setting == null ? 0 : Integer.parseInt(setting.getCls_content());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private <T> List<T> getSettingList(String clsName, Class<T> cls) {
        ICAFAccountSetting setting = hashMapSetting.get(clsName);
        List<T> list = setting == null ? null : ICAFJson.toJavaList(setting.getCls_content(), cls);
        return list == null ? new ArrayList<>() : list;
    }

    private static ICAFAccountSetting settingUpload(String clsName, Object value) {
        ICAFAccountSetting setting = getInstance().getSettingWithInit(clsName);
        setting.setCls_content(value instanceof String ? (String) value : ICAFJson.beanToJson(value));
        return setting;
    }

    public int getUnitWeight() {
        return getSettingInt("AccountWeightUnit");
    }

    public int getUnitHeight() {
        return getSettingInt("AccountHeightUnit");
    }

    public int getUnitKitchen() {
        return getSettingInt("AccountLorleRiaUnit");
    }

    /**
     * Whether this account has chosen a weight unit yet.
     */
    public boolean hasSetWeightUnit(String accountID) {
        ICAFAccountSetting setting = hashMapSetting.get("AccountWeightUnit");
        return setting != null && String.valueOf(setting.getAccount_id()).equals(accountID);
    }

    public boolean hasScaleMeasureVoice() {
        ICAFAccountSetting setting = hashMapSetting.get("ScaleMeasureVoice");
        return setting == null || !"0".equals(setting.getCls_content());
    }

    /** Until the account sets an order, every index (app.bodyindex.BodyIndexConfig) is shown. */
    public List<Integer> getScaleBodyIndexSort() {
        return hashMapSetting.containsKey("AccountScaleBodyIndexSort") ? getSettingList("AccountScaleBodyIndexSort", Integer.class)
                : app.bodyindex.BodyIndexConfig.extendedBodyIndexIds();
    }

    /** Until the account sets an order, every scale home card (1-5) is shown. */
    public List<Integer> getScaleHomeSort() {
        return hashMapSetting.containsKey("AccountScaleCardSort") ? getSettingList("AccountScaleCardSort", Integer.class)
                : app.util2.AppUtil.createNumberList();
    }

    public List<Integer> getHomeCarsShowList() {
        return getSettingList("HomeCardShow", Integer.class);
    }

    public static ICAFAccountSetting getHomeCarsShowListUpload(List<Integer> ids) {
        return settingUpload("HomeCardShow", ids);
    }

    public static List<Integer> getListNutritionSetting() {
        return getInstance().getSettingList("NutritionSetting", Integer.class);
    }

    /**
     * Kept in memory and sent to the server as the "NutritionSetting" account setting.
     */
    public static void setListNutritionSetting(List<Integer> ids) {
        ICAFAccountSetting setting = settingUpload("NutritionSetting", ids);
        getInstance().addHashMapSetting("NutritionSetting", setting);
        EventBus.getInstance().post(new cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest(setting),
                "ICAFApiConfigRequestPrefix_" + cn.galvilio.center.user.request.ICAFNetworkAccountSettingRequest.class.getName());
    }

    public ICAFGirthSetting getGirthCustomObject() {
        ICAFAccountSetting setting = hashMapSetting.get("GirthCustomObject");
        ICAFGirthSetting girthSetting = setting == null ? null : ICAFJson.toJavaObject(setting.getCls_content(), ICAFGirthSetting.class);
        return girthSetting == null ? new ICAFGirthSetting() : girthSetting;
    }

    public static ICAFAccountSetting getGirthCustomObjectUpload(ICAFGirthSetting girthSetting) {
        return settingUpload("GirthCustomObject", girthSetting);
    }

    public ICAFWeight getSettingUserSelectCompareWeight() {
        ICAFAccountSetting setting = hashMapSetting.get("UserSelectCompareWeight");
        return setting == null ? null : ICAFJson.toJavaObject(setting.getCls_content(), ICAFWeight.class);
    }

    /**
     * The compare choice to send; null clears it.
     */
    public ICAFAccountSetting getSettingUserSelectCompareUpload(ICAFWeight weight) {
        return settingUpload("UserSelectCompareWeight", weight == null ? "" : ICAFJson.beanToJson(weight));
    }

    public List<ICAFThirdPart> getListThirdPart() {
        return listThirdPart;
    }

    public void setListThirdPart(List<ICAFThirdPart> listThirdPart) {
        this.listThirdPart = listThirdPart;
    }

    // ---- translations, config ----

    public HashMap<String, String> getHashMapTranslation() {
        return hashMapTranslation;
    }

    public void setHashMapTranslation(List<ICAFTranslate> list) {
        HashMap<String, String> map = new HashMap<>();
        if (list != null) {
            for (ICAFTranslate translate : list) {
                map.put(translate.getKey(), translate.getValue());
            }
        }
        hashMapTranslation = map;
    }

    public List<String> getLanguageConfigList() {
        return languageConfigList;
    }

    public void setLanguageConfigList(List<String> languageConfigList) {
        this.languageConfigList = languageConfigList;
    }

    public int getLanguageVersion() {
        return PrefsStore.getInstance().getInt("CacheLanguageVersion");
    }

    public void setLanguageVersion(int version) {
        PrefsStore.getInstance().putInt("CacheLanguageVersion", version);
    }

    public ICAFModuleThemeParams getModuleThemeParams() {
        return moduleThemeParams;
    }

    public void setModuleThemeParams(ICAFModuleThemeParams moduleThemeParams) {
        this.moduleThemeParams = moduleThemeParams;
    }

    public void setHashMapDeviceName(HashMap<String, String> hashMapDeviceName) {
        this.hashMapDeviceName = hashMapDeviceName;
    }

    /**
     * Device icons by model, from the icon list the config answer stored under
     * "DEVICE_ICON_URL_DEFAULT"; rebuilt after resetHashMapDeviceIcon.
     */
    public HashMap<String, String> getHashMapAllDeviceIcon() {
        if (hashMapDeviceIcon == null) {
            hashMapDeviceIcon = new HashMap<>();
            List<cn.galvilio.center.common.entity.ICAFDeviceSkipIcon> icons = ICAFJson.toJavaList(
                    PrefsStore.getInstance().getString("DEVICE_ICON_URL_DEFAULT"), cn.galvilio.center.common.entity.ICAFDeviceSkipIcon.class);
            if (icons != null) {
                for (cn.galvilio.center.common.entity.ICAFDeviceSkipIcon icon : icons) {
                    hashMapDeviceIcon.put(icon.getCode_key(), icon.getIcon_path());
                }
            }
        }
        return hashMapDeviceIcon;
    }

    public void resetHashMapDeviceIcon() {
        hashMapDeviceIcon = null;
    }

    /**
     * Badge groups by type (JSON of each group), from "BADGE_DEFAULT"; rebuilt after
     * resetHashMapBadge.
     */
    public HashMap<String, String> getHashMapBadge() {
        if (hashMapBadge == null) {
            hashMapBadge = new HashMap<>();
            HashMap<String, Object> map = ICAFJson.toJavaMap(PrefsStore.getInstance().getString("BADGE_DEFAULT"));
            for (String key : map.keySet()) {
                hashMapBadge.put(key, String.valueOf(map.get(key)));
            }
        }
        return hashMapBadge;
    }

    public void resetHashMapBadge() {
        hashMapBadge = null;
    }

    public boolean isInitSdk() {
        return initSdk;
    }

    public void setInitSdk(boolean initSdk) {
        this.initSdk = initSdk;
    }

    // ---- devices and binds ----

    public HashMap<String, ICAFDevice> getHashMapDeviceKeyID() {
        return hashMapDeviceKeyID;
    }

    public HashMap<String, ICAFDevice> getHashMapDeviceKeyMac() {
        return hashMapDeviceKeyMac;
    }

    public void setHashMapDevice(List<ICAFDevice> devices) {
        hashMapDeviceKeyID.clear();
        hashMapDeviceKeyMac.clear();
        if (devices != null) {
            for (ICAFDevice device : devices) {
                addHashMapDevice(device);
            }
        }
    }

    public void addHashMapDevice(ICAFDevice device) {
        hashMapDeviceKeyID.put(device.getDevice_id(), device);
        hashMapDeviceKeyMac.put(device.getMac(), device);
    }

    public List<ICAFBindInfo> getListBind() {
        return listBind;
    }

    public void setListBind(List<ICAFBindInfo> listBind) {
        this.listBind = listBind == null ? new ArrayList<>() : new ArrayList<>(listBind);
    }

    public void addListBind(ICAFBindInfo bind) {
        listBind.add(bind);
    }

    /** The bind of a device, or null when it is not bound. */
    public ICAFBindInfo findBindByDeviceId(String deviceID) {
        for (ICAFBindInfo bind : listBind) {
            if (deviceID != null && deviceID.equals(bind.getDevice_id())) {
                return bind;
            }
        }
        return null;
    }

    public void removeListBindAndHashMapDeviceByDataID(String deviceID) {
        listBind.removeIf(bind -> deviceID != null && deviceID.equals(bind.getDevice_id()));
        ICAFDevice device = hashMapDeviceKeyID.remove(deviceID);
        if (device != null) {
            hashMapDeviceKeyMac.remove(device.getMac());
        }
    }

    /**
     * Macs of the bound devices of one type (sub type -1 for any).
     */
    private List<String> getListMacBind(int deviceType, int deviceSubType) {
        List<String> macs = new ArrayList<>();
        for (ICAFBindInfo bind : listBind) {
            ICAFDevice device = hashMapDeviceKeyID.get(bind.getDevice_id());
            if (device != null && device.getDevice_type() == deviceType
                    && (deviceSubType == -1 || device.getDevice_sub_type() == deviceSubType)
                    && !macs.contains(device.getMac())) {
                macs.add(device.getMac());
            }
        }
        return macs;
    }

    public List<String> getListBindMac() {
        List<String> macs = new ArrayList<>();
        for (ICAFBindInfo bind : listBind) {
            ICAFDevice device = hashMapDeviceKeyID.get(bind.getDevice_id());
            if (device != null && !macs.contains(device.getMac())) {
                macs.add(device.getMac());
            }
        }
        return macs;
    }

    /** Body scales: type 1, sub type 1 (weight) or 2 (body fat). */
    public List<String> getListMacBindScale() {
        List<String> macs = getListMacBind(1, 1);
        macs.addAll(getListMacBind(1, 2));
        return macs;
    }

    public List<String> getListMacBindLorleRia() {
        return getListMacBind(1, 3);
    }

    public List<String> getListMacBindRulerGirth() {
        return getListMacBind(2, 1);
    }

    public List<String> getListMacBindRulerHeight() {
        return getListMacBind(2, 2);
    }

    public List<ICAFBindInfo> getListBindSkip() {
        List<ICAFBindInfo> binds = new ArrayList<>();
        for (ICAFBindInfo bind : listBind) {
            ICAFDevice device = hashMapDeviceKeyID.get(bind.getDevice_id());
            if (device != null && device.getDevice_type() == 3) {
                binds.add(bind);
            }
        }
        return binds;
    }

    // ---- messages ----

    public void setMessageData(List<ICAFMessage> list) {
        listMessage = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private List<ICAFMessage> getListMessage(int type) {
        List<ICAFMessage> list = new ArrayList<>();
        for (ICAFMessage message : listMessage) {
            if (message.getMessage_type() == type) {
                list.add(message);
            }
        }
        return list;
    }

    public List<ICAFMessage> getListScaleMessage() {
        return getListMessage(2);
    }

    public List<ICAFMessage> getListHeightMessage() {
        return getListMessage(3);
    }

    /**
     * A new message of this type for the active user.
     */
    public ICAFMessage getMessageWithInit(int type) {
        ICAFMessage message = new ICAFMessage();
        message.setData_id(UUID.randomUUID().toString());
        message.setAccount_id(getLongAccountID());
        message.setUid(userActive == null ? 0 : userActive.getUid());
        message.setMessage_type(type);
        message.setMessage_time(System.currentTimeMillis() / 1000);
        return message;
    }

    // ---- weight ----

    public List<ICAFWeight> getListAllWeightData() {
        return listAllWeightData;
    }

    public void setAllWeightList(List<ICAFWeight> weights) {
        listAllWeightData = weights == null ? new ArrayList<>() : new ArrayList<>(weights);
    }

    public HashMap<Long, ICAFWeight> getLatestWeightMap() {
        return latestWeightMap;
    }

    private void putIfLater(ICAFWeight weight) {
        ICAFWeight last = latestWeightMap.get(weight.getUid());
        if (last == null || last.getMeasure_time() <= weight.getMeasure_time()) {
            latestWeightMap.put(weight.getUid(), weight);
        }
    }

    public void updateLatestWeightMapByQueryLast(List<ICAFWeight> weights) {
        if (weights != null) {
            for (ICAFWeight weight : weights) {
                putIfLater(weight);
            }
        }
    }

    public void updateLatestWeightMapByClaim(List<ICAFWeight> weights) {
        updateLatestWeightMapByQueryLast(weights);
    }

    public void updateLatestWeightMapByHistory(ICAFWeight weight, ICAFUser user) {
        if (weight != null && user != null) {
            weight.setUid(user.getUid());
            putIfLater(weight);
        }
    }

    public ICAFWeight findLatestWeightByUserId(String uid) {
        try {
            return latestWeightMap.get(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The active user's latest weight; an empty one (0 kg) before the first weighing, which the scale
     * pages read as "no data".
     */
    public ICAFWeight getWeightLast() {
        ICAFWeight last = userActive == null ? null : latestWeightMap.get(userActive.getUid());
        return last == null ? new ICAFWeight() : last;
    }

    /**
     * The active user's weighing before the latest one: the newest in the weight list measured
     * before it; null when there is none.
     */
    public ICAFWeight getWeightLastTwo() {
        ICAFWeight last = getWeightLast();
        ICAFWeight before = null;
        if (last != null) {
            for (ICAFWeight weight : listAllWeightData) {
                if (weight.getUid() == last.getUid() && weight.getMeasure_time() < last.getMeasure_time()
                        && (before == null || before.getMeasure_time() < weight.getMeasure_time())) {
                    before = weight;
                }
            }
        }
        return before;
    }

    /**
     * The weighings not yet given to a user (uid 0) as the database has them now: they replace the
     * uid-0 entries of the full list.
     */
    public void setNotClaimWeightList(List<ICAFWeight> weights) {
        List<ICAFWeight> all = new ArrayList<>();
        for (ICAFWeight weight : listAllWeightData) {
            if (weight.getUid() != 0) {
                all.add(weight);
            }
        }
        if (weights != null) {
            all.addAll(weights);
        }
        listAllWeightData = all;
    }

    /**
     * Whether some weighings are not yet given to a user (uid 0).
     */
    public boolean hasNotClaimData() {
        for (ICAFWeight weight : listAllWeightData) {
            if (weight.getUid() == 0) {
                return true;
            }
        }
        return false;
    }

    // ---- skip ----

    public List<ICAFSkip> getListAllSkipData() {
        return listAllSkipData;
    }

    public void setListAllSkipData(List<ICAFSkip> skips) {
        listAllSkipData = skips == null ? new ArrayList<>() : new ArrayList<>(skips);
    }

    public ICAFSkip getSkipLast() {
        ICAFSkip last = null;
        for (ICAFSkip skip : listAllSkipData) {
            if (last == null || skip.getMeasure_time() > last.getMeasure_time()) {
                last = skip;
            }
        }
        return last;
    }

    public ICAFSkip getLastSkipData() {
        return getSkipLast();
    }

    public ICAFSkipStatistics getSkipStatistics() {
        return skipStatistics;
    }

    public ICAFSkipGoal getSkipActivityGoal() {
        return skipActivityGoal;
    }

    private static long dayOf(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long daysBefore(long day, int count) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        calendar.add(Calendar.DAY_OF_YEAR, -count);
        return calendar.getTimeInMillis();
    }

    /**
     * Recomputes the skip totals and bests (statistics) and the goal progress of this week or
     * month (goal) from the loaded sessions, then calls back with both.
     */
    public void calculateSkipEveryStatisticalData(boolean statistics, boolean goal, BiConsumer<ICAFSkipStatistics, ICAFSkipGoal> finish) {
        if (statistics) {
            ICAFSkipStatistics result = new ICAFSkipStatistics();
            Set<Long> days = new HashSet<>();
            int jumps = 0, duration = 0, burn = 0;
            for (ICAFSkip skip : listAllSkipData) {
                jumps += skip.getSkip_count();
                duration += skip.getTime();
                burn += (int) skip.getCalories_burned();
                days.add(dayOf(skip.getMeasure_time()));
                if (result.getSkipBestJump() == null || skip.getSkip_count() > result.getSkipBestJump().getSkip_count()) {
                    result.setSkipBestJump(skip);
                }
                if (result.getSkipBestDuration() == null || skip.getTime() > result.getSkipBestDuration().getTime()) {
                    result.setSkipBestDuration(skip);
                }
                if (result.getSkipBestBurn() == null || skip.getCalories_burned() > result.getSkipBestBurn().getCalories_burned()) {
                    result.setSkipBestBurn(skip);
                }
            }
            result.setSkipLast(getSkipLast());
            result.setnTotalJumps(jumps);
            result.setnTotalDuration(duration);
            result.setnTotalBurn(burn);
            result.setnTotalWorkout(listAllSkipData.size());
            // Days in a row up to today with at least one session; the last seven days as 1/0.
            long today = dayOf(System.currentTimeMillis() / 1000);
            int continuous = 0;
            while (days.contains(daysBefore(today, continuous))) {
                continuous++;
            }
            result.setContinuousDay(continuous);
            List<Integer> week = new ArrayList<>();
            for (int i = 6; i >= 0; i--) {
                week.add(days.contains(daysBefore(today, i)) ? 1 : 0);
            }
            result.setListContinuous(week);
            skipStatistics = result;
        }
        if (goal) {
            ICAFSkipGoal skipGoal = null;
            ICAFAccountSetting setting = hashMapSetting.get("SkipGoal");
            if (setting != null) {
                skipGoal = ICAFJson.toJavaObject(setting.getCls_content(), ICAFSkipGoal.class);
            }
            if (skipGoal == null) {
                skipGoal = new ICAFSkipGoal();
                skipGoal.setValue(3);
                skipGoal.setMode(1);
            }
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(dayOf(System.currentTimeMillis() / 1000));
            if (skipGoal.getMode() == 2) {
                start.set(Calendar.DAY_OF_MONTH, 1);
            } else {
                start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
            }
            Set<Long> days = new HashSet<>();
            for (ICAFSkip skip : listAllSkipData) {
                if (skip.getMeasure_time() * 1000 >= start.getTimeInMillis()) {
                    days.add(dayOf(skip.getMeasure_time()));
                }
            }
            skipGoal.setCurrent(days.size());
            skipActivityGoal = skipGoal;
        }
        if (finish != null) {
            finish.accept(skipStatistics, skipActivityGoal);
        }
    }

    // ---- height and girth ----

    public List<ICAFHeight> getListAllHeightData() {
        return listAllHeightData;
    }

    public void setAllHeightList(List<ICAFHeight> heights) {
        listAllHeightData = heights == null ? new ArrayList<>() : new ArrayList<>(heights);
    }

    public List<ICAFHeight> getListAllGirthData() {
        return listAllGirthData;
    }

    public void setAllGirthList(List<ICAFHeight> girths) {
        listAllGirthData = girths == null ? new ArrayList<>() : new ArrayList<>(girths);
    }

    public void setMainUserLastHeightData(ICAFHeight height) {
        mainUserHeightLast = height;
    }

    public ICAFHeight getMainUserHeightLast() {
        return mainUserHeightLast;
    }

    public void setMainUserLastGirthData(ICAFHeight girth) {
        mainUserGirthLast = girth;
    }

    public ICAFHeight getMainUserGirthLast() {
        return mainUserGirthLast;
    }

    private ICAFHeight lastOfActiveUser(List<ICAFHeight> list) {
        ICAFHeight last = null;
        if (userActive != null) {
            for (ICAFHeight height : list) {
                if (height.getUid() == userActive.getUid() && (last == null || height.getMeasure_time() > last.getMeasure_time())) {
                    last = height;
                }
            }
        }
        return last;
    }

    public ICAFHeight getActiveUserHeightLast() {
        return lastOfActiveUser(listAllHeightData);
    }

    public ICAFHeight getActiveUserGirthLast() {
        return lastOfActiveUser(listAllGirthData);
    }

    public boolean isHeightStandardEmpty() {
        return hashMapHeightStandard.isEmpty();
    }

    public void setHashMapMaleStandard(HashMap<Integer, ICAFHeightStandard> map) {
        hashMapHeightStandard.put(1, map);
    }

    public void setHashMapFemaleStandard(HashMap<Integer, ICAFHeightStandard> map) {
        hashMapHeightStandard.put(2, map);
    }

    public HashMap<Integer, ICAFHeightStandard> getHashMapHeightStandardBySex(int sex) {
        HashMap<Integer, ICAFHeightStandard> map = hashMapHeightStandard.get(sex);
        return map == null ? new HashMap<>() : map;
    }

    public List<ICAFHeightStandard> getHeightStandardBySex(int sex) {
        HashMap<Integer, ICAFHeightStandard> map = getHashMapHeightStandardBySex(sex);
        List<Integer> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        List<ICAFHeightStandard> list = new ArrayList<>();
        for (Integer key : keys) {
            list.add(map.get(key));
        }
        return list;
    }

    // ---- kitchen ----

    public List<ICAFNutritionRecord> getListAllKitchenData() {
        return listAllKitchenData;
    }

    public void setListAllKitchenData(List<ICAFNutritionRecord> records) {
        listAllKitchenData = records == null ? new ArrayList<>() : new ArrayList<>(records);
    }

    /**
     * The newest of these records.
     */
    public void setLastNutritionRecord(List<ICAFNutritionRecord> records) {
        lastNutritionRecord = null;
        if (records != null) {
            for (ICAFNutritionRecord record : records) {
                if (lastNutritionRecord == null || record.getMeasure_time() > lastNutritionRecord.getMeasure_time()) {
                    lastNutritionRecord = record;
                }
            }
        }
    }

    public ICAFNutritionRecord getLastNutritionRecord() {
        return lastNutritionRecord;
    }

    /**
     * The last food of the newest record's last meal.
     */
    public ICAFFood getLatestFoodRecord() {
        if (lastNutritionRecord == null || lastNutritionRecord.getMeals() == null) {
            return null;
        }
        ICAFFood food = null;
        for (ICAFMeal meal : lastNutritionRecord.getMeals()) {
            if (meal.getFoods() != null && !meal.getFoods().isEmpty()) {
                food = meal.getFoods().get(meal.getFoods().size() - 1);
            }
        }
        return food;
    }

    /**
     * The record of today, if one was made.
     */
    public ICAFNutritionRecord getTodayNutritionRecord() {
        long today = dayOf(System.currentTimeMillis() / 1000);
        for (ICAFNutritionRecord record : listAllKitchenData) {
            if (dayOf(record.getMeasure_time()) == today) {
                return record;
            }
        }
        return null;
    }

    /**
     * Records of the last seven days, today included.
     */
    public List<ICAFNutritionRecord> getLast7KitchenData() {
        long from = daysBefore(dayOf(System.currentTimeMillis() / 1000), 6);
        List<ICAFNutritionRecord> list = new ArrayList<>();
        for (ICAFNutritionRecord record : listAllKitchenData) {
            if (record.getMeasure_time() * 1000 >= from) {
                list.add(record);
            }
        }
        return list;
    }

    public List<ICAFFoodCategory> getListFoodCategory() {
        return listFoodCategory;
    }

    public void setListFoodCategory(List<ICAFFoodCategory> listFoodCategory) {
        this.listFoodCategory = listFoodCategory;
    }

    public List<ICAFFood> getFoodSearchResult() {
        return foodSearchResult;
    }

    public void setFoodSearchResult(List<ICAFFood> foodSearchResult) {
        this.foodSearchResult = foodSearchResult == null ? new ArrayList<>() : foodSearchResult;
    }

    public List<ICAFRecentFood> getFoodRecentUse() {
        return foodRecentUse;
    }

    public void setFoodRecentUse(List<ICAFRecentFood> foodRecentUse) {
        this.foodRecentUse = foodRecentUse == null ? new ArrayList<>() : foodRecentUse;
    }

    public List<ICAFFoodTranslation> getFoodTranslationSearchResult() {
        return foodTranslationSearchResult;
    }

    public void setFoodTranslationSearchResult(List<ICAFFoodTranslation> list) {
        this.foodTranslationSearchResult = list == null ? new ArrayList<>() : list;
    }

    public ICAFFood getLatestFoodSelect() {
        return latestFoodSelect;
    }

    public void setLatestFoodSelect(ICAFFood latestFoodSelect) {
        this.latestFoodSelect = latestFoodSelect;
    }
}
