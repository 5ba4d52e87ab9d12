/*
 * A plain holder for two lists of ICAFGirthPart. Setters replace a whole list by reference, and
 * getters return the live list, so a caller's edits change this object directly.
 */
package cn.galvilio.center.girth.entity;


import java.util.ArrayList;
import java.util.List;

/**
 * The girth parts chosen for measuring, and the custom parts removed.
 */
public class ICAFGirthSetting {

    /**
     * Both lists start empty rather than null, so a getter returns a usable list unless a setter
     * was given null.
     */
    private List<ICAFGirthPart> list_parts_set = new ArrayList<>();
    private List<ICAFGirthPart> list_parts_delete = new ArrayList<>();

    public List<ICAFGirthPart> getList_parts_set() {
        return list_parts_set;
    }

    public void setList_parts_set(List<ICAFGirthPart> list_parts_set) {
        this.list_parts_set = list_parts_set;
    }

    public List<ICAFGirthPart> getList_parts_delete() {
        return list_parts_delete;
    }

    public void setList_parts_delete(List<ICAFGirthPart> list_parts_delete) {
        this.list_parts_delete = list_parts_delete;
    }
}
