package cn.galvilio.center.sound;

import android.text.TextUtils;

import app.cache.store.ThreadHelper;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.listeners.TaskDispatcher;
import app.log.XLogger;

import cn.galvilio.ICAFApplication;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.sound.request.ICAFNetSoundDownloadRequest;
import cn.galvilio.center.sound.request.ICAFSoundInitAssetsRequest;
import cn.galvilio.ui.utils.FileUtil;
import cn.galvilio.ui.utils.skip.sound.AssetCopier;
import cn.galvilio.ui.utils.skip.sound.ICAFSoundFileResp;
import cn.galvilio.ui.utils.skip.sound.SoundSDKManager;

import java.io.File;
import java.util.Collections;

/**
 * Sound center: installs the bundled voice pack (assets/sound/local_sound_language.zip) into
 * files/sound/local, downloads the server's pack into files/sound/remote, and unzips both with
 * TaskDispatcher, which posts ICAFSoundUnzipResponse.
 */
public final class ICAFSoundCenter implements EventListener {

    public static final String PREFIX = "ICAFApiConfigRequestPrefix_";
    public static final String ASSET_LOCAL_ZIP = "sound/local_sound_language.zip";
    /** NetworkingCenter answers a download under the request name turned into a response name. */
    public static final String DOWNLOAD_RESPONSE = ICAFNetSoundDownloadRequest.class.getName()
            .replace("Request", "Response").replace("request", "response");

    public static volatile ICAFSoundCenter instance;

    private ICAFNetSoundDownloadRequest downloadRequest;

    public static ICAFSoundCenter getInstance() {
        if (instance == null) {
            synchronized (ICAFSoundCenter.class) {
                if (instance == null) {
                    instance = new ICAFSoundCenter();
                }
            }
        }
        return instance;
    }

    /** Registers the center on the names it answers. */
    public void register() {
        EventBus.getInstance().register(PREFIX + ICAFSoundInitAssetsRequest.class.getName(), this);
        EventBus.getInstance().register(PREFIX + ICAFNetSoundDownloadRequest.class.getName(), this);
        EventBus.getInstance().register(DOWNLOAD_RESPONSE, this);
    }

    @Override
    public void onEvent(String name, EventMessage message) {
        if ((PREFIX + ICAFSoundInitAssetsRequest.class.getName()).equals(name)) {
            ThreadHelper.getInstance().postToWorker(this::installLocal);
        } else if ((PREFIX + ICAFNetSoundDownloadRequest.class.getName()).equals(name)) {
            if (!(message.data instanceof ICAFNetSoundDownloadRequest)) {
                return;
            }
            downloadRequest = (ICAFNetSoundDownloadRequest) message.data;
            File zip = new File(SoundSDKManager.getSoundRemoteDownloadFile());
            zip.getParentFile().mkdirs();
            if (!FileUtil.createFile(zip)) {
                return;
            }
            downloadRequest.savePathLocal = zip.getAbsolutePath();
            EventBus.getInstance().post(downloadRequest, ICAFNetSoundDownloadRequest.class.getName());
        } else if (DOWNLOAD_RESPONSE.equals(name)) {
            if (message.error != null || !(message.data instanceof ICAFResponse)
                    || !"0".equals(((ICAFResponse) message.data).getCode())) {
                XLogger.logVerbose("VOICE", "ICAFSoundCenter", "download failed");
                return;
            }
            ThreadHelper.getInstance().postToWorker(this::installRemote);
        }
    }

    private void installLocal() {
        String zipPath = SoundSDKManager.getSoundDefaultFolderPath() + ".zip";
        new File(zipPath).getParentFile().mkdirs();
        AssetCopier copier = new AssetCopier(ICAFApplication.instance);
        copier.copyAssets(copier.context, ASSET_LOCAL_ZIP, zipPath);
        XLogger.logVerbose("VOICE", "ICAFSoundCenter", "copyAssets() success:" + copier.success);
        if (copier.success) {
            unzip(zipPath, SoundSDKManager.getSoundDefaultFolderPath());
        }
    }

    private void installRemote() {
        ICAFSoundFileResp resp = unzip(SoundSDKManager.getSoundRemoteDownloadFile(), SoundSDKManager.getSoundRemoteFolderPath());
        if (resp.getCode() == 0 && downloadRequest != null && downloadRequest.getSoundConfigResult() != null) {
            SoundSDKManager.setSoundRemoteVersion(downloadRequest.getSoundConfigResult().getAudio_ver());
        }
    }

    private ICAFSoundFileResp unzip(String zipPath, String outputPath) {
        ICAFSoundFileResp resp = new ICAFSoundFileResp(Collections.singletonList(zipPath), outputPath);
        if (!TextUtils.isEmpty(zipPath)) {
            new TaskDispatcher(0, this, resp).execute();
        }
        return resp;
    }
}
