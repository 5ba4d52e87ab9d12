/*
 * Lists the database operations a command request can ask for.
 */
package cn.galvilio.center.db.request;

public enum ICAFDBMethod {
    QUERY,
    DELETE,
    INSERT,
    UPDATE,
    /**
     * 按data_id的in查询 删除所有数据
     */
    DELETE_LIST_BY_DATA_ID,
    /**
     * 根据where 按模糊查询
     */
    QUERY_FUZZY
}
