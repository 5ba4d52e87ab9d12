package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

/**
 * Asks the rope home page to play the prompt or music with code voiceID; object carries its parameters.
 */
public class ICAFPagePlayVoiceResponse extends BaseResponse {
    public final int voiceID;
    private final Object object;

    public ICAFPagePlayVoiceResponse(int voiceID) {
        this(voiceID, null);
    }

    public ICAFPagePlayVoiceResponse(int voiceID, Object object) {
        this.voiceID = voiceID;
        this.object = object;
    }

    public int getnAction() {
        return voiceID;
    }

    public Object getObject() {
        return object;
    }
}
