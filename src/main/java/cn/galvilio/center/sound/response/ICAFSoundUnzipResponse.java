package cn.galvilio.center.sound.response;

import cn.galvilio.ui.utils.skip.sound.ICAFSoundFileResp;

/**
 * Posted once a voice pack has been unzipped; soundFileResp tells where to and whether it worked.
 */
public class ICAFSoundUnzipResponse {
    public final ICAFSoundFileResp soundFileResp;

    public ICAFSoundUnzipResponse(ICAFSoundFileResp soundFileResp) {
        this.soundFileResp = soundFileResp;
    }
}
