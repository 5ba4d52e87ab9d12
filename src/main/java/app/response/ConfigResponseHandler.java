/*
 * Routes event-bus traffic between configuration requests and their responses. Names with the
 * "ICAFApiConfigRequestPrefix_" prefix are requests: translation queries go to the DB command
 * channel, foreground/background requests are answered on the spot, and the rest are re-posted
 * under their bare class name. Other names are loaded as response classes. Successful config and
 * badge responses update shared center state, prefs and image preloads before being republished on
 * "ConfigResponseHandler_" plus the incoming name. DB command responses carrying translation query
 * results refresh the center's translation map. All of this runs through the single instance from
 * getInstance.
 */
package app.response;

import app.cache.store.AppUtils;
import app.cache.store.PrefsStore;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import image.ImageLoader;
import app.log.XLogger;

import android.text.TextUtils;

import cn.galvilio.base.ICAFJson;
import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.common.db.request.ICAFDBCommonQueryTranslationRequest;
import cn.galvilio.center.common.db.response.ICAFDBCommonQueryTranslationResponse;
import cn.galvilio.center.common.entity.ICAFDeviceSkipIcon;
import cn.galvilio.center.common.entity.badge.ICAFBadge;
import cn.galvilio.center.common.entity.badge.ICAFBadgeItem;
import cn.galvilio.center.common.request.ICAFInFrontBackgroundRequest;
import cn.galvilio.center.common.response.ICAFInFrontBackgroundResponse;
import cn.galvilio.center.common.response.ICAFNetworkFileUploadResponse;
import cn.galvilio.center.common.response.ICAFNetworkGetBadgeResponse;
import cn.galvilio.center.common.response.ICAFNetworkGetConfigResponse;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.sound.entity.ICAFSoundConfigResult;
import cn.galvilio.center.sound.request.ICAFNetSoundDownloadRequest;
import cn.galvilio.center.translation.entity.ICAFTranslationConfig;
import cn.galvilio.center.translation.entity.ICAFTranslationResult;
import cn.galvilio.center.translation.request.ICAFNetTranslationDownloadRequest;
import cn.galvilio.libs.common.ICAFError;
import cn.galvilio.ui.utils.skip.sound.SoundSDKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 从config返回结果处理类
 */
public final class ConfigResponseHandler implements EventListener {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built handler.
     */
    public static volatile ConfigResponseHandler instance;

    /**
     * Lazily creates the single handler; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static ConfigResponseHandler getInstance() {
        if (instance == null) {
            synchronized (ConfigResponseHandler.class) {
                if (instance == null) instance = new ConfigResponseHandler();
            }
        }
        return instance;
    }

    @Override
    public final void onEvent(String name, EventMessage event) {
        // The bare class name left after stripping the prefix is the channel the request is
        // re-posted on, e.g. "ICAFApiConfigRequestPrefix_a.B" becomes "a.B".
        if (name.startsWith("ICAFApiConfigRequestPrefix_")) {
            String requestClassName = name.replace("ICAFApiConfigRequestPrefix_", "");
            // Translation queries are not posted under their own class name but handed to the DB
            // command channel; translation results are read in the ICAFDBCommandResponse branch at
            // the bottom.
            if (ICAFDBCommonQueryTranslationRequest.class.getName().equals(requestClassName)) {
                EventBus.getInstance().post(event.data, ICAFDBCommandRequest.class.getName());
                return;
            }

            // No round trip is needed here: the response copies the request's in-front flag and
            // goes straight out on the handler-prefixed channel with a null error.
            if (event.data instanceof ICAFInFrontBackgroundRequest) {
                ICAFInFrontBackgroundRequest request = (ICAFInFrontBackgroundRequest) event.data;
                ICAFInFrontBackgroundResponse response = new ICAFInFrontBackgroundResponse();
                response.setInFront(request.isInFront());
                String classNameString = ConfigResponseHandler.class.getSimpleName() + "_" + ICAFInFrontBackgroundResponse.class.getName();
                EventBus.getInstance().postWithError(classNameString, response, null);
                return;
            }

            EventBus.getInstance().post(event.data, requestClassName);

            return;
        }

        // Any non-request name is treated as a response class name; when no class comes back the
        // event is dropped without any reply.
        Class<?> clsReceiver = AppUtils.loadClassOrNull(name);
        if (clsReceiver != null) {
            if (event.data instanceof ICAFResponse) {
                // Every outgoing response channel is this simple class name, "_" and the incoming
                // name, so a subscriber for name X listens on "ConfigResponseHandler_X".
                String classNameString = ConfigResponseHandler.class.getSimpleName();
                ICAFError icErr = event.error;
                // A transport error is forwarded together with the original data before the
                // response code is ever inspected.
                if (icErr != null) {
                    EventBus.getInstance().postWithError(classNameString + "_" + name, event.data, icErr);
                } else {
                    ICAFResponse icRsp = (ICAFResponse) event.data;
                    // Only code "0" counts as success; any other code, including null, is
                    // republished as-is with a null error, so subscribers read the server's code
                    // themselves.
                    if ("0".equals(icRsp.getCode()) == false) {
                        EventBus.getInstance().postWithError(classNameString + "_" + name, icRsp, null);
                        return;
                    }
                    // 只有配置、文件上传和勋章的响应会继续转发
                    ICAFResponse result = null;
                    if (clsReceiver == ICAFNetworkGetConfigResponse.class) {
                        // Precondition: a successful config response carries non-null data, since
                        // it is dereferenced on the next line without a check.
                        ICAFNetworkGetConfigResponse configResponse = (ICAFNetworkGetConfigResponse) icRsp.getData();
                        ICAFTranslationResult translationResult = configResponse.getLang();
                        if (translationResult != null) {
                            //更新语言包
                            ICAFCommonlyCenter commonCenter = ICAFCommonlyCenter.getInstance();
                            // Codes are collected in server order; a missing or empty list still
                            // overwrites the center's language list with an empty one.
                            ArrayList<String> languageList = new ArrayList<>();
                            if (translationResult.getLang_list() != null && translationResult.getLang_list().size() > 0) {
                                for (ICAFTranslationConfig translationConfig : translationResult.getLang_list()) {
                                    languageList.add(translationConfig.getCode());
                                }
                            }
                            commonCenter.setLanguageConfigList(languageList);
                            ICAFCommonlyCenter commonlyCenter = ICAFCommonlyCenter.getInstance();
                            // A pack is fetched only when the server version is strictly newer,
                            // e.g. local 3 and server 4 downloads while 4 and 4 does not; the
                            // request uses the same prefixed name form the request branch above
                            // strips.
                            if (commonlyCenter.getLanguageVersion() < translationResult.getLang_ver()) {
                                String translationUrl = translationResult.getUrl();
                                if (!TextUtils.isEmpty(translationUrl)) {
                                    ICAFNetTranslationDownloadRequest translationDownloadRequest = new ICAFNetTranslationDownloadRequest(translationUrl);
                                    translationDownloadRequest.setIcafTranslationResult(translationResult);
                                    EventBus.getInstance().post(translationDownloadRequest, "ICAFApiConfigRequestPrefix_" + ICAFNetTranslationDownloadRequest.class.getName());
                                }
                            }
                        }

                        // The device name map from the server replaces the center's map as given,
                        // even when it is null.
                        HashMap<String, String> hashMapDeviceName = configResponse.getName_maps();
                        ICAFCommonlyCenter.getInstance().setHashMapDeviceName(hashMapDeviceName);

                        ICAFSoundConfigResult soundConfigResult = configResponse.getAudio();
                        // A sound update needs a positive version, a URL and an MD5; if any is
                        // missing, the local sound version is not even read.
                        if (soundConfigResult != null && soundConfigResult.getAudio_ver() > 0 && !TextUtils.isEmpty(soundConfigResult.getUrl()) && !TextUtils.isEmpty(soundConfigResult.getFile_md5())) {
                            int appLocalSoundVersion = SoundSDKManager.getSoundRemoteVersion();
                            XLogger.logVerbose("COMMON", "ICAFCommonCenter", "sound app remote version:" + appLocalSoundVersion + "  server version:" + soundConfigResult.getAudio_ver());
                            // Strictly newer only, e.g. server 5 against local 5 sends no
                            // download.
                            if (soundConfigResult.getAudio_ver() > appLocalSoundVersion) {
                                ICAFNetSoundDownloadRequest soundDownloadRequest = new ICAFNetSoundDownloadRequest(soundConfigResult.getUrl());
                                soundDownloadRequest.setSoundConfigResult(soundConfigResult);
                                EventBus.getInstance().post(soundDownloadRequest, "ICAFApiConfigRequestPrefix_" + ICAFNetSoundDownloadRequest.class.getName());
                            }
                        }
                        List<ICAFDeviceSkipIcon> list = configResponse.getIcons();
                        if (list != null) {
                            // The list is saved as JSON under DEVICE_ICON_URL_DEFAULT and the
                            // center's icon map is reset after it; an empty list is still saved,
                            // only the preloading is skipped.
                            PrefsStore.getInstance().putString("DEVICE_ICON_URL_DEFAULT", ICAFJson.beanToJson(list));
                            ICAFCommonlyCenter.getInstance().resetHashMapDeviceIcon();


                            if (list.size() > 0) {
                                for (ICAFDeviceSkipIcon icon : list) {

                                    String url = icon.getIcon_path();
                                    ImageLoader.preload(url);


                                }

                            }

                        }
                        // The config response is marked for forwarding only after all of its side
                        // effects above have run.
                        result = icRsp;
                    }

                    // Upload responses have no side effects and are simply marked for forwarding.
                    if (clsReceiver == ICAFNetworkFileUploadResponse.class) {
                        result = icRsp;
                    }
                    // A badge response keeps icRsp and is forwarded; every other class takes
                    // result instead, which stays null unless it was a config or upload response,
                    // so those alone are posted.
                    if (clsReceiver == ICAFNetworkGetBadgeResponse.class) {
                        ICAFNetworkGetBadgeResponse response = (ICAFNetworkGetBadgeResponse) icRsp.getData();
                        if (response != null) {
                            if (response.getSkip_medals() != null) {

                                // Medal groups are keyed by type, so a repeated type keeps only
                                // the last item's JSON; each medal's highlight image is preloaded
                                // as the groups are walked.
                                HashMap<String, String> map = new HashMap<>();
                                for (ICAFBadgeItem item : response.getSkip_medals()) {
                                    String json = ICAFJson.beanToJson(item);
                                    map.put(item.getType(), json);
                                    if (item.getMedals() != null && item.getMedals().size() > 0) {
                                        for (ICAFBadge icon : item.getMedals()) {

                                            String url = icon.getHighlighturl();
                                            ImageLoader.preload(url);

                                        }

                                    }


                                }
                                // An empty medal list writes nothing, leaving any earlier stored
                                // badge data and the center's badge map as they were.
                                if (map.size() > 0) {
                                    PrefsStore.getInstance().putString("BADGE_DEFAULT", ICAFJson.beanToJson(map));
                                    ICAFCommonlyCenter.getInstance().resetHashMapBadge();
                                }
                            }
                        }
                    } else {
                        icRsp = result;
                    }

                    // Null here means the class was none of config, upload or badge, so nothing is
                    // forwarded.
                    if (icRsp != null) {
                        XLogger.logVerbose("COMMON", "ICAFCommonCenter", "processNetwork() send notification" + classNameString + "_" + name);
                        EventBus.getInstance().post(icRsp, classNameString + "_" + name);
                    }
                }
            } else {
                // Loaded classes with data that is not an ICAFResponse are handled only when the
                // data is a DB command response; anything else is ignored.
                if (event.data instanceof ICAFDBCommandResponse) {
                    String classNameString = ConfigResponseHandler.class.getSimpleName();
                    ICAFDBCommandResponse icRsp = (ICAFDBCommandResponse) event.data;
                    if (icRsp.getData() instanceof ICAFDBCommonQueryTranslationResponse) {
                        ICAFDBCommonQueryTranslationResponse response = (ICAFDBCommonQueryTranslationResponse) icRsp.getData();
                        if (response.getList() != null)
                            XLogger.logVerbose("COMMON", "ICAFCommonCenter", "ICAFDBCommonQueryTranslationResponse FILE SIZE:" + response.getList().size());
                        // The center's translation map is replaced with the query's list even when
                        // that list is null; only the size log is skipped in that case.
                        ICAFCommonlyCenter.getInstance().setHashMapTranslation(response.getList());
                    }

                    // The DB response goes out on the prefixed channel with a null error whatever
                    // its payload type is.
                    EventBus.getInstance().postWithError(classNameString + "_" + name, event.data, null);
                }
            }
        }
    }

}
