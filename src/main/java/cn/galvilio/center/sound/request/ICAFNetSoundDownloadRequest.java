package cn.galvilio.center.sound.request;

import cn.galvilio.center.network.ICAFBaseNetworkRequest;
import cn.galvilio.center.sound.entity.ICAFSoundConfigResult;

/**
 * Downloads the voice pack named by the server config; apiUrl is the pack's full address.
 */
public class ICAFNetSoundDownloadRequest extends ICAFBaseNetworkRequest {

    private ICAFSoundConfigResult soundConfigResult;

    public ICAFNetSoundDownloadRequest(String url) {
        apiName = "SoundDownload";
        apiUrl = url;
        apiMethod = "DOWNLOAD";
        module = "common";
    }

    public ICAFSoundConfigResult getSoundConfigResult() {
        return soundConfigResult;
    }

    public void setSoundConfigResult(ICAFSoundConfigResult soundConfigResult) {
        this.soundConfigResult = soundConfigResult;
    }
}
