/*
 * Builds a Message-module DELETE command. Given an id, it carries a where map keyed by the
 * ICAFMessage class name with one data_id constraint. The no-argument form sets only the name,
 * method and module.
 */
package cn.galvilio.center.message.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.message.entity.ICAFMessage;

import java.util.HashMap;

public class ICAFDBMessageDeleteRequest extends ICAFDBCommandRequest {

    private ICAFMessage icafMessage;

    public ICAFDBMessageDeleteRequest(){
        this.dbRequestName = "MessageDelete";
        this.dbMethod = ICAFDBMethod.DELETE;
        this.module = "Message";
    }

    public ICAFDBMessageDeleteRequest(String message_id){
        this.dbRequestName = "MessageDelete";
        this.dbMethod = ICAFDBMethod.DELETE;
        this.module = "Message";

        // The outer key is the entity's fully qualified class name, which ties the inner data_id
        // filter to ICAFMessage.
        HashMap<String, HashMap<String,String>> where = new HashMap<>();
        HashMap<String, String> limits = new HashMap<>();
        limits.put("data_id", message_id);
        where.put(ICAFMessage.class.getName(),limits);
        this.where = where;
    }


}
