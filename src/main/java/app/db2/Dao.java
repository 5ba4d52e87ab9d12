/*
 * Declares the storage operations each entity DAO offers: batch upsert, deletes by DATA_ID list or
 * column map, clearing, map-based update, and two paged query forms.
 */
package app.db2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface Dao<T> {
    void insertOrUpdateList(List<T> insertEntities);

    int deleteListByDataId(List<String> deleteDataIDs);

    void clear();

    int deleteByMap(HashMap whereParameters);

    ArrayList queryList(HashMap whereParameters, String orderByColumn, Integer pageItemCount);


    void updateByMap(Object updateContent, HashMap whereParameters);

    List queryLike(HashMap whereParameters, String orderByColumn, Integer pageItemCount);


}
