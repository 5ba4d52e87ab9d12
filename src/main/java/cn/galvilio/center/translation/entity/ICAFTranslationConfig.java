/*
 * Holds one language code, written and read only through its plain getter and setter.
 */
package cn.galvilio.center.translation.entity;

/**
 * One language the server offers.
 */
public class ICAFTranslationConfig {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
