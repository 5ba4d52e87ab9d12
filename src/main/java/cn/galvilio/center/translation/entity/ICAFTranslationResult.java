package cn.galvilio.center.translation.entity;

import java.util.List;

/**
 * The "lang" part of the server config: pack version, pack address and the language list.
 */
public class ICAFTranslationResult {

    private int lang_ver;
    private String url;
    private List<ICAFTranslationConfig> lang_list;

    public int getLang_ver() {
        return lang_ver;
    }

    public void setLang_ver(int lang_ver) {
        this.lang_ver = lang_ver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ICAFTranslationConfig> getLang_list() {
        return lang_list;
    }

    public void setLang_list(List<ICAFTranslationConfig> lang_list) {
        this.lang_list = lang_list;
    }
}
