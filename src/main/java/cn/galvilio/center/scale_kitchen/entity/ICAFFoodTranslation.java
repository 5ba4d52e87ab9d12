/*
 * Holds one localized name for a food, keyed by food_id, cid and language, using the same field
 * names ICAFFood uses for these values. It is a plain bean with no logic, and all four fields
 * start as null.
 */
package cn.galvilio.center.scale_kitchen.entity;

import java.io.Serializable;

import app.annotation.TypeLabel;

@TypeLabel("food_translation")
public class ICAFFoodTranslation implements Serializable {


    private String food_id;//食物对应ID
    private String cid;

    private String language;
    private String name;

    public String getCid() {
        return cid;
    }

    public String getFood_id() {
        return food_id;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setFood_id(String food_id) {
        this.food_id = food_id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }
}
