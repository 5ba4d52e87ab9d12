/*
 * Response that names a page action, for which two string constants are defined, and carries an
 * untyped Object payload alongside it. The action is set in the constructor, and both fields can
 * be replaced later through setters.
 */
package cn.galvilio.center.page.response;

import cn.galvilio.center.base.BaseResponse;

public class ICAFPageActionResponse extends BaseResponse {

    public final static String ACTION_SHOW_MESSAGE_DIALOG = "ACTION_SHOW_MESSAGE_DIALOG";
    public final static String ACTION_SHOW_COMPARE_DIALOG = "ACTION_SHOW_COMPARE_DIALOG";

    private String strAction;
    private Object object;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getStrAction() {
        return strAction;
    }

    public void setStrAction(String strAction) {
        this.strAction = strAction;
    }

    public ICAFPageActionResponse(String strAction){
        this.strAction = strAction;
    }
}
