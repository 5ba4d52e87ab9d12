/*
 * A serializable bean for one route entry: a type, a target class name, a path, a group, a
 * description, a priority and a mark. It has plain getters and setters and a toString that prints
 * every field.
 */
package cn.galvilio.base;

import java.io.Serializable;

public class ICRouterInfo implements Serializable {
    private int type;
    private String className;
    private String path;
    private String group;
    private String describe;
    /**
     * Plain ints with no range checks; both default to 0.
     */
    private int priority;
    private int mark;

    public String getClassName() {
        return className;
    }

    public String getDescribe() {
        return describe;
    }

    public String getGroup() {
        return group;
    }

    public int getMark() {
        return mark;
    }

    public String getPath() {
        return path;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Type and the string fields are printed inside quotes, while priority and mark are
        // printed bare. A null string field appears as null between the quotes.
        return "ICRouterInfo{" +
                "type='" + type + '\'' +
                ", className='" + className + '\'' +
                ", path='" + path + '\'' +
                ", group='" + group + '\'' +
                ", describe='" + describe + '\'' +
                ", priority=" + priority +
                ", mark=" + mark +
                '}';
    }
}
