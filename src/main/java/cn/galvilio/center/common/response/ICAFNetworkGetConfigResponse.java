/*
 * Carries the configuration returned by the center service: sound settings, multilingual text, a
 * string name map and a list of device icons, each behind a plain getter and setter. Every field
 * is null until set, and the getters hand back the held object itself, so changing a returned map
 * or list changes this response.
 */
package cn.galvilio.center.common.response;

import cn.galvilio.center.common.entity.ICAFDeviceSkipIcon;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.sound.entity.ICAFSoundConfigResult;
import cn.galvilio.center.translation.entity.ICAFTranslationResult;

import java.util.HashMap;
import java.util.List;

public class ICAFNetworkGetConfigResponse extends ICAFCenterNetworkResponse {

    /**
     * 声音
     */
    private ICAFSoundConfigResult audio;
    /**
     * 多语言
     */
    private ICAFTranslationResult lang;
    /**
     * 数据名称
     */
    private HashMap<String, String> name_maps;
    /**
     * 设备图标列表
     */
    private List<ICAFDeviceSkipIcon> icons;


    public ICAFSoundConfigResult getAudio() {
        return audio;
    }

    /**
     * Each entry pairs an icon code with the path used to reach that icon.
     */
    public List<ICAFDeviceSkipIcon> getIcons() {
        return icons;
    }

    public ICAFTranslationResult getLang() {
        return lang;
    }

    public HashMap<String, String> getName_maps() {
        return name_maps;
    }

    public void setAudio(ICAFSoundConfigResult audio) {
        this.audio = audio;
    }

    public void setIcons(List<ICAFDeviceSkipIcon> icons) {
        this.icons = icons;
    }

    public void setLang(ICAFTranslationResult lang) {
        this.lang = lang;
    }

    public void setName_maps(HashMap<String, String> name_maps) {
        this.name_maps = name_maps;
    }
}
