package cn.galvilio.center.translation.db.request;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.translation.entity.ICAFTranslate;
import java.util.List;

public class ICAFDBTranslationInsertOrUpdateRequest extends ICAFDBCommandRequest {

    private List<ICAFTranslate> list;

    public ICAFDBTranslationInsertOrUpdateRequest() {
        this.dbRequestName = "TranslationInsertOrUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Translation";
    }

    public ICAFDBTranslationInsertOrUpdateRequest(List<ICAFTranslate> list) {
        this.dbRequestName = "TranslationInsertOrUpdate";
        this.dbMethod = ICAFDBMethod.UPDATE;
        this.module = "Translation";
        this.list = list;
    }

    public List<ICAFTranslate> getList() {
        return list;
    }

    public void setList(List<ICAFTranslate> list) {
        this.list = list;
    }
}
