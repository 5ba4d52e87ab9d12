/*
 * Carries the ICAFHeight records found by a girth no-sys query, as one list exchanged through
 * getListHeight and setListHeight.
 */
package cn.galvilio.center.girth.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.height.entity.ICAFHeight;
import java.util.List;

public class ICAFDBGirthQueryNoSysResponse extends ICAFDBResultResponse {
    private List<ICAFHeight> listHeight;

    public List<ICAFHeight> getListHeight() {
        return listHeight;
    }

    public void setListHeight(List<ICAFHeight> listHeight) {
        this.listHeight = listHeight;
    }
}
