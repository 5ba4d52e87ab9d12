/*
 * Abstract base for database command requests: subclasses set the method, table, request name and
 * module, and callers may add ordering, a limit, a where map or a data id list.
 */
package cn.galvilio.center.db.request;

import cn.galvilio.center.base.BaseRequest;

import java.util.HashMap;
import java.util.List;

public abstract class ICAFDBCommandRequest extends BaseRequest {

    public HashMap<String, String> extra;
    public String module;
    public ICAFDBMethod dbMethod;
    public String dbTable;
    public String dbRequestName;
    public String orderBy;
    public Integer limit;

    /**
     * The outer key is an entity class name and the inner map goes from column to value, as the
     * account query subclass builds it.
     */
    public HashMap<String, HashMap<String, String>> where;


    public List<String> listDataID;

    @Override
    public String getPageNotificationName() {
        return "ICAFApiConfigRequestPrefix_" + this.getClass().getName();
    }

    public List<String> getListDataID() {
        return listDataID;
    }

    public HashMap<String, HashMap<String, String>> getWhere() {
        return where;
    }

    public void setListDataID(List<String> listDataID) {
        this.listDataID = listDataID;
    }

    public void setWhere(HashMap<String, HashMap<String, String>> where) {
        this.where = where;
    }
}
