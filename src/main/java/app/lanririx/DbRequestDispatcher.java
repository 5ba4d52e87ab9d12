/*
 * Turns a database command arriving on the event bus into DAO calls and posts the results back as
 * a response event. onEvent walks the request's declared fields. For each field it picks a DAO
 * from the class of the field's value or from its declared type, runs the command named by
 * dbMethod, and collects one result list. It then derives the response class name from the
 * request's, fills that class's declared fields by position from the collected lists, wraps it in
 * an ICAFDBCommandResponse and posts it under the response class name.
 */
package app.lanririx;

import android.util.Log;

import app.cache.store.AppUtils;
import app.db2.DaoManager;
import app.event.EventMessage;
import app.event.EventBus;
import app.event.EventListener;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The event name must be the name of a request class, and the payload is the request object to
 * run.
 */
public final class DbRequestDispatcher implements EventListener {

    public static volatile DbRequestDispatcher instance;

    /** One request at a time: DaoManager's getDao answers for the latest getInstance, and downloads post from OkHttp's threads. */
    @Override
    public final synchronized void onEvent(String eventName, EventMessage eventMessage) {
        Log.e("ICAFDBCenter", " onReceiveNotification " + eventName);
        Object data = eventMessage.data;
        // A missing payload, or one that is not an ICAFDBCommandRequest, ends the call with no
        // response posted.
        if (data == null) return;
        ICAFDBCommandRequest icafdbCommandRequest = data instanceof ICAFDBCommandRequest ? ((ICAFDBCommandRequest) data) : null;
        if (icafdbCommandRequest == null) {
            return;
        }
        // The response class name comes from the request class name by replacing every "Request"
        // and then every "request", so x.request.AddRequest becomes x.response.AddResponse;
        // package segments are rewritten too.
        String replace1 = icafdbCommandRequest.getClass().getName().replaceAll("Request", "Response");
        String replace2 = replace1.replaceAll("request", "response");
        // Holds one result list per handled field, in field order; the response fields are filled
        // from it by the same positions.
        ArrayList arrayList = new ArrayList();

        // The class loaded from the event name only gates the work; the fields read below come
        // from the payload's own class.
        Class clazz = AppUtils.loadClassOrNull(eventName);
        if (clazz != null && ICAFDBCommandRequest.class.isAssignableFrom(clazz)) {
            Field[] fields = icafdbCommandRequest.getClass().getDeclaredFields();
            // A request class with no declared fields produces no response.
            if (fields.length > 0) {
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    // Opening access lets private and protected request fields be read by
                    // reflection.
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    Class<?> fieldClass = field.getType();
                    Object fieldObject;
                    try {
                        fieldObject = field.get(icafdbCommandRequest);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        // A field that cannot be read is handled like an unset one, so branches
                        // that allow it fall back to the declared type's DAO.
                        fieldObject = null;
                    }
                    HashMap hashMap;

                    // The filter map is keyed by the field's declared type name and is only looked
                    // up while where holds more entries than the field's index; with one entry,
                    // field 0 may get a filter but field 1 gets null.
                    if (icafdbCommandRequest.where != null && icafdbCommandRequest.where.size() > i) {
                        hashMap = icafdbCommandRequest.where.get(fieldClass.getName());
                    } else {
                        hashMap = null;
                    }
                    Log.e("ICAFDBCenter", "field.getClass():" + fieldClass.getName());
                    List list = null;
                    // INSERT writes a non-empty list through the DAO of its first element's class
                    // and wraps a single object in a one-element list; an empty list or null
                    // writes nothing, yet ["0"] is still recorded.
                    if (ICAFDBMethod.INSERT.equals(icafdbCommandRequest.dbMethod)) {
                        Log.e("ICAFDBCenter", "processDBInsert:" + fieldClass.getName() + " ,  req: " + icafdbCommandRequest.toString());
                        if (fieldObject instanceof List) {
                            List rows = (List) fieldObject;
                            if (rows.size() > 0) {
                                DaoManager.getInstance(rows.get(0).getClass().getName()).getDao().insertOrUpdateList(rows);
                            }
                        } else if (fieldObject != null) {
                            ArrayList rows = new ArrayList();
                            rows.add(fieldObject);
                            DaoManager.getInstance(fieldObject.getClass().getName()).getDao().insertOrUpdateList(rows);
                            Log.e("ICAFDBCenter", "value:" + fieldObject.toString());
                        }
                        list = new ArrayList();
                        list.add("0");
                    } else if (ICAFDBMethod.DELETE.equals(icafdbCommandRequest.dbMethod)) {
                        String name3 = fieldClass.getName();
                        Log.e("ICAFDBCenter", "processDBDelete:" + name3 + " ,  req: " + icafdbCommandRequest.toString());
                        if (fieldObject == null) {
                            DaoManager.getInstance(name3).getDao().deleteByMap(hashMap);
                        } else {
                            if (fieldObject instanceof List) {
                                if (!((List) fieldObject).isEmpty()) {
                                    DaoManager.getInstance(((List) fieldObject).get(0).getClass().getName()).getDao().clear();
                                }
                            } else {
                                DaoManager.getInstance(fieldObject.getClass().getName()).getDao().deleteByMap(hashMap);
                            }
                        }
                        list = new ArrayList();
                        list.add("0");
                    } else if (ICAFDBMethod.UPDATE.equals(icafdbCommandRequest.dbMethod)) {
                        Log.e("ICAFDBCenter", "processDBUpdate:" + fieldClass.getName() + " ,  req: " + icafdbCommandRequest.toString());
                        if (fieldObject instanceof List) {
                            List rows = (List) fieldObject;
                            if (rows.size() > 0) {
                                DaoManager.getInstance(rows.get(0).getClass().getName()).getDao().insertOrUpdateList(rows);
                            }
                        } else if (fieldObject != null) {
                            DaoManager.getInstance(fieldObject.getClass().getName()).getDao().updateByMap(fieldObject, hashMap);
                        }
                        list = new ArrayList();
                        list.add("0");
                    } else if (ICAFDBMethod.QUERY.equals(icafdbCommandRequest.dbMethod)) {
                        String name3 = fieldClass.getName();
                        Log.e("ICAFDBCenter", "processDBQuery:" + name3 + " ,  req: " + icafdbCommandRequest.toString());
                        if (fieldObject == null) {
                            list = DaoManager.getInstance(name3).getDao().queryList(hashMap, icafdbCommandRequest.orderBy, icafdbCommandRequest.limit);
                        } else {
                            list = DaoManager.getInstance(fieldObject.getClass().getName()).getDao().queryList(hashMap, icafdbCommandRequest.orderBy, icafdbCommandRequest.limit);
                        }
                    } else if (ICAFDBMethod.DELETE_LIST_BY_DATA_ID.equals(icafdbCommandRequest.dbMethod)) {
                        String name2 = fieldClass.getName();
                        Log.e("ICAFDBCenter", "processDBDeleteListByDataID:" + name2 + " ,  req: " + icafdbCommandRequest.toString());
                        if (icafdbCommandRequest.getListDataID() != null && icafdbCommandRequest.getListDataID().size() > 0) {
                            DaoManager.getInstance(name2).getDao().deleteListByDataId(icafdbCommandRequest.getListDataID());
                        }
                        list = new ArrayList();
                        list.add("0");
                    } else if (ICAFDBMethod.QUERY_FUZZY.equals(icafdbCommandRequest.dbMethod)) {
                        String name2 = fieldClass.getName();
                        Log.e("ICAFDBCenter", "processDBQuery:" + name2 + " ,  req: " + icafdbCommandRequest.toString());
                        if (fieldObject == null) {
                            list = DaoManager.getInstance(name2).getDao().queryLike(hashMap, icafdbCommandRequest.orderBy, icafdbCommandRequest.limit);
                        } else {
                            list = DaoManager.getInstance(fieldObject.getClass().getName()).getDao().queryLike(hashMap, icafdbCommandRequest.orderBy, icafdbCommandRequest.limit);
                        }
                    }

                    // When list stays null, for example when dbMethod matches none of the six
                    // branches, nothing is added and later fields' results move down one position.
                    if (list != null) {
                        arrayList.add(list);
                    }
                }
                try {
                    // Any failure here is only logged and no response is posted, such as a missing
                    // response class, no usable no-argument constructor, or more response fields
                    // than collected lists.
                    Class responseClass = Class.forName(replace2);
                    Object responseClassInstance = responseClass.newInstance();

                    Field[] responseFields = responseClass.getDeclaredFields();
                    // Response field j receives the jth collected list, so the pairing depends on
                    // the field order of both classes.
                    for (int j = 0; j < responseFields.length; j++) {
                        Field field = responseFields[j];
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        // value 设置数据
                        field.set(responseClassInstance, arrayList.get(j));
                    }
                    ICAFDBCommandResponse response = new ICAFDBCommandResponse();
                    response.setData(responseClassInstance);
                    // The event is named after the response class, so that is the name a receiver
                    // subscribes to.
                    EventBus.getInstance().post(response, replace2);
                } catch (Exception e) {
                    Log.e("ICAFDBCenter", e.toString());
                }
            }
        }
    }
}
