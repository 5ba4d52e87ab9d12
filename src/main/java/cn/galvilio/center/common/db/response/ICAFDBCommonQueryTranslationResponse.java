/*
 * Result of the translation query: the DB executor fills list with the matching ICAFTranslate
 * rows.
 */
package cn.galvilio.center.common.db.response;

import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.center.translation.entity.ICAFTranslate;
import java.util.List;

public class ICAFDBCommonQueryTranslationResponse extends ICAFDBResultResponse {
    /**
     * Null until the executor or a caller sets it.
     */
    private List<ICAFTranslate> list;

    public List<ICAFTranslate> getList() {
        return list;
    }

    public void setList(List<ICAFTranslate> list) {
        this.list = list;
    }
}
