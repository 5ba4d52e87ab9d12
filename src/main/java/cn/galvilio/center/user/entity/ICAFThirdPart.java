/*
 * Serializable pair of an integer type and a key_content string with plain accessors; unlike the
 * user and setting entities, it carries no app.annotation labels.
 */
package cn.galvilio.center.user.entity;

import java.io.Serializable;

public class ICAFThirdPart implements Serializable {

    private String key_content;

    private int type;

    public String getKey_content() {
        return key_content;
    }

    public int getType() {
        return type;
    }

    public void setKey_content(String key_content) {
        this.key_content = key_content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
