/*
 * Serializable medal record that holds id, code_key and highlighturl as strings, each read and
 * written through a plain getter and setter with no checks.
 */
package cn.galvilio.center.common.entity.badge;

import java.io.Serializable;

/**
 * One medal; code_key names its text, highlighturl its picture.
 */
public class ICAFBadge implements Serializable {

    /**
     * Kept as a string; any format it has is not checked here.
     */
    private String id;
    private String code_key;
    private String highlighturl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode_key() {
        return code_key;
    }

    public void setCode_key(String code_key) {
        this.code_key = code_key;
    }

    public String getHighlighturl() {
        return highlighturl;
    }

    public void setHighlighturl(String highlighturl) {
        this.highlighturl = highlighturl;
    }
}
