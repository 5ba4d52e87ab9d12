/*
 * Routes kitchen-scale nutrition and food events between the app's EventBus, a local database
 * command channel, network requests and the shared ICAFCommonlyCenter. onEvent takes one of two
 * paths. Names carrying the ICAFApiConfigRequestPrefix_ prefix are requests: they are cached in
 * requestCache under their full name, then either sent to the database channel or reposted under
 * the bare class name. Any other name that loads as a class is a response: successful network
 * responses update local records or shared state and are republished with a KitchenDataCenter
 * prefix, while database responses refresh the shared center or trigger re-queries. pendingDeletes
 * pairs each network delete response with its request by order alone, so deletes must be answered
 * in the order they were sent.
 */
package app.kitchen;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.parse.CssUnits;
import app.request.FoodDataLoader;
import app.cache.store.AppUtils;

import android.text.TextUtils;
import android.util.Log;

import cn.galvilio.base.common.ICAFCommonlyCenter;
import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.network.ICAFResponse;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBFoodQueryRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryAllRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryLastRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordQueryNoSysRequest;
import cn.galvilio.center.scale_kitchen.db.request.ICAFDBNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodRecentQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBFoodTranslationQueryResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordDeleteResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordQueryAllResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordQueryLastResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordQueryNoSysResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordSaveResponse;
import cn.galvilio.center.scale_kitchen.db.response.ICAFDBNutritionRecordUpdateResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFFoodCategory;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecordDeleteReq;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionFoodDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordDeleteRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordSaveRequest;
import cn.galvilio.center.scale_kitchen.request.ICAFNetworkNutritionRecordUpdateRequest;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkFoodCategoryQueryResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionFoodDeleteResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionRecordDeleteResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionRecordSaveResponse;
import cn.galvilio.center.scale_kitchen.response.ICAFNetworkNutritionRecordUpdateResponse;
import cn.galvilio.libs.common.ICAFError;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One EventListener whose onEvent does all the routing; the two public collections are its only
 * instance state, and onEvent changes them without synchronization.
 */
public final class KitchenDataCenter implements EventListener {

    /*
    系统sqlite数据库指令 request
         ICAFDBNutritionRecordDeleteRequest //删除数据库记录
         ICAFDBNutritionRecordQueryNoSysRequest //数据库查询 并在EventListener发送网络请求request
         ICAFDBNutritionRecordSaveRequest //根据网络请求结表结果保存数据
         ICAFDBNutritionRecordQueryLastRequest //数据库查询 并根据结果更新公共中心
         ICAFDBNutritionRecordQueryAllRequest //数据库查询 并根据结果更新公共中心
    系统网络指令 request
        ICAFNetworkNutritionRecordSaveRequest
        ICAFNetworkNutritionRecordDeleteRequest
        ICAFNetworkNutritionRecordUpdateRequest

    网络response
        ICAFNetworkNutritionRecordSaveResponse success 更新本地数据 fail 不处理
        ICAFNetworkNutritionRecordDeleteResponse success 根据删除列表去更新本地数据 fail不处理
        ICAFNetworkNutritionRecordUpdateResponse
        ICAFNetworkFoodCategoryQueryResponse success 更新公共中心 fail不处理

    SQLITE response
        ICAFDBNutritionRecordQueryLastResponse  success 更新公共中心
        ICAFDBNutritionRecordSaveResponse  重新查询
        ICAFDBNutritionRecordUpdateResponse 重新查询
        ICAFDBNutritionRecordDeleteResponse 重新查询
        ICAFDBNutritionRecordQueryNoSysResponse 有未同步的数据就发送request 无则不处理
        ICAFDBNutritionRecordQueryAllResponse 更新公共中心
     */
        public final HashMap<String,Object> requestCache = new HashMap<>();
        /** Network delete requests sent and not yet answered, oldest first; each delete response answers the oldest. */
        public final ArrayDeque<Object> pendingDeletes = new ArrayDeque<>();

        /**
         * Holds no setup; both collections are created at their declarations.
         */
        public KitchenDataCenter(){

      }

      /**
       * Lazily creates the shared instance with double-checked locking. The outer null test skips
       * the lock once the instance exists, and the inner test under the class lock stops two
       * threads that both saw null from creating two instances.
       */
      public static KitchenDataCenter getInstance(){
        if(instance == null){
          synchronized (KitchenDataCenter.class){
            if(instance == null){
              instance = new KitchenDataCenter();
            }
          }
        }
        return instance;
      }
      /**
       * Declared volatile so that a thread reading it outside the lock sees a fully constructed
       * object, which the double-checked locking in getInstance depends on.
       */
      public volatile static KitchenDataCenter instance;

    //---------------- 实现EventListener接口对外发通知 -----------------

    @Override
    public void onEvent(String name, EventMessage obj) {
        //判断是否为数据库request，则将请求发给数据库执行；
        // 接收response：判断response对象是否为错误response对象  true 发外部；false 进行更新，并发外部。

        if(name.startsWith("ICAFApiConfigRequestPrefix_")){
            //请求指令
            requestCache.put(name,obj.data);
            // String.replace removes every occurrence of the prefix, so
            // ICAFApiConfigRequestPrefix_a.b.Foo becomes a.b.Foo, the fully qualified class name
            // compared below.
            String oriName = name.replace("ICAFApiConfigRequestPrefix_","");
            // Database requests are forwarded unchanged: the five nutrition-record requests and
            // the food query.
            if(ICAFDBNutritionRecordDeleteRequest.class.getName().equals(oriName)
                    ||(ICAFDBNutritionRecordQueryNoSysRequest.class.getName().equals(oriName)
                    || (ICAFDBNutritionRecordSaveRequest.class.getName().equals(oriName)
                    || (ICAFDBNutritionRecordQueryLastRequest.class.getName().equals(oriName)
                    || (ICAFDBNutritionRecordQueryAllRequest.class.getName().equals(oriName)
            )))) || ICAFDBFoodQueryRequest.class.getName().equals(oriName)
                  ){

                // Posted under the ICAFDBCommandRequest class name, the channel every database
                // command in this class uses.
                EventBus.getInstance().post(obj.data, ICAFDBCommandRequest.class.getName());
                // Returning here means database requests are not reposted under their bare class
                // name, unlike every request that falls through below.
                return;

            }else if(ICAFNetworkNutritionRecordSaveRequest.class.getName().equals(oriName)){
                // A network save is also written locally: its records are wrapped in a database
                // save request, posted before the network request is reposted at the end.
                ICAFNetworkNutritionRecordSaveRequest dbRequest = (ICAFNetworkNutritionRecordSaveRequest) obj.data;
                List<ICAFNutritionRecord> lst = dbRequest.getDatas();
                ICAFDBNutritionRecordSaveRequest newDbRequest= new ICAFDBNutritionRecordSaveRequest(lst);
                EventBus.getInstance().post(newDbRequest, ICAFDBCommandRequest.class.getName());
            }if(ICAFNetworkNutritionRecordUpdateRequest.class.getName().equals(oriName)){
                // These checks are separate if statements rather than an else chain, but oriName
                // equals at most one class name, so at most one of them runs; updates go straight
                // to FoodDataLoader instead of through a database request event.
                ICAFNetworkNutritionRecordUpdateRequest dbRequest = (ICAFNetworkNutritionRecordUpdateRequest) obj.data;
                FoodDataLoader.getInstance().updateNutritionRecords(dbRequest.getDatas());
            }if(ICAFNetworkNutritionFoodDeleteRequest.class.getName().equals(oriName)){
                //食物删除，转换为营养记录的修改实现。
                ICAFNetworkNutritionFoodDeleteRequest newRequest = (ICAFNetworkNutritionFoodDeleteRequest) obj.data;
                // A food deletion is carried out as an update of the nutrition records it holds,
                // through the same FoodDataLoader call a record update uses.
                FoodDataLoader.getInstance().updateNutritionRecords(newRequest.getDatas());
            }if(ICAFNetworkNutritionRecordDeleteRequest.class.getName().equals(oriName)){
                // Queued because the matching delete response carries no ids; there is one entry
                // per request sent, taken off again when a delete response arrives.
                pendingDeletes.add(obj.data);
            }
            // Every non-DB request, including those handled above, is reposted under the bare
            // class name.
            EventBus.getInstance().post(obj.data, oriName);
        }else {
            //响应结果指令
            Class traceType = AppUtils.loadClassOrNull(name);
            // When AppUtils.loadClassOrNull returns null the event is dropped without notice, so
            // responses must be posted under a fully qualified class name.
            if(traceType != null){
                // Network responses extend ICAFResponse; database results arrive wrapped in
                // ICAFDBCommandResponse and are handled further down; any other data is ignored.
                if (obj.data instanceof ICAFResponse) {
                    //网络请求结果通知，发给上层
                    //借助此 父类通知EventBus
                    String childName = KitchenDataCenter.class.getSimpleName();
                    // A delete response, failed or not, answers the oldest delete request still pending.
                    Object pendingDelete = traceType == ICAFNetworkNutritionRecordDeleteResponse.class ? pendingDeletes.poll() : null;
                    // A transport error skips all local updates and is forwarded as an error with
                    // the raw data, under a name built from childName, "_" and name.
                    if (obj.error != null) {
                        //输出非任何处理  直接onError
                        EventBus.getInstance().postWithError(CssUnits.concatThree(childName, "_", name), obj.data, (ICAFError) obj.error);
                    } else {
                        ICAFResponse response = (ICAFResponse) obj.data;
                        // Only the code string "0" counts as success; any other code, including
                        // null, goes to the error post at the end with a null error object.
                        if (Integer.toString(0).equals(response.getCode())) {
                            // Stays null for response types not listed below, so on success those
                            // are neither processed nor republished.
                            ICAFResponse newResponse = null;
                           //解析obj数据进行存储等操作。
                            if (traceType == ICAFNetworkNutritionRecordDeleteResponse.class) {
                                // Only checks that the response payload is non-null; its contents
                                // are never read.
                                if (((ICAFNetworkNutritionRecordDeleteResponse) response.getData()) != null) {
                                    // The ids come from the delete request this response answers;
                                    // the response itself supplies none.
                                    Object tmpNetReq =  pendingDelete;
                                    // If the queue was empty, poll returned null and no local rows
                                    // are deleted, yet the response is still republished below.
                                    if(tmpNetReq instanceof ICAFNetworkNutritionRecordDeleteRequest){
                                        ICAFNetworkNutritionRecordDeleteRequest requestDelete = (ICAFNetworkNutritionRecordDeleteRequest) tmpNetReq;
                                        List<ICAFNutritionRecordDeleteReq> list = requestDelete.getDatas();
                                        if (list != null && list.size() > 0) {
                                            for (ICAFNutritionRecordDeleteReq delReq : list) {
                                                // One database delete is posted per data_id. A
                                                // request for three records therefore yields three
                                                // separate deletes and three delete responses, and
                                                // each response re-queries the records.
                                                ICAFDBNutritionRecordDeleteRequest newDelRequest = new ICAFDBNutritionRecordDeleteRequest(delReq.getData_id());
                                                EventBus.getInstance().post(newDelRequest, ICAFDBCommandRequest.class.getName());
                                            }
                                        }
                                    }

                                }
                                // Republished unchanged whether or not any local deletes were
                                // issued.
                                newResponse = response;
                            } else if (traceType == ICAFNetworkNutritionRecordSaveResponse.class) {
                                // The payload lists the saved data_ids and a single data_flag,
                                // which is copied onto every matching record.
                                ICAFNetworkNutritionRecordSaveResponse tmp = (ICAFNetworkNutritionRecordSaveResponse) response.getData();
                                if (tmp != null) {
                                    List<ICAFNutritionRecord> upDates = new ArrayList<>();
                                    // Matching runs over the cached full record list in
                                    // ICAFCommonlyCenter, not over the records that were sent, so
                                    // a record missing from that cache is not updated.
                                    List<ICAFNutritionRecord> dbDatas = ICAFCommonlyCenter.getInstance().getListAllKitchenData();
                                    List<String> netDatas = tmp.getData_id();
                                    if (netDatas != null && netDatas.size() > 0) {
                                        for (ICAFNutritionRecord rec : dbDatas) {
                                            // Records with an empty data_id are skipped; for
                                            // example, ids [a, b] against cached records a, c and
                                            // one without an id match only a.
                                            if (!TextUtils.isEmpty(rec.getData_id()) && netDatas.contains(rec.getData_id())) {
                                                // Each matched record gets sync state 0 and the
                                                // payload's flag before all of them are written back
                                                // in one update call.
                                                rec.setSyncState(0);
                                                rec.setData_flag(tmp.getData_flag());
                                                upDates.add(rec);
                                            }
                                        }
                                        // Still called when nothing matched, with an empty list.
                                        FoodDataLoader.getInstance().updateNutritionRecords(upDates);
                                    }
                                }
                                newResponse = response;
                            } else if (traceType == ICAFNetworkNutritionRecordUpdateResponse.class) {
                                newResponse = response;
                            } else if (traceType == ICAFNetworkFoodCategoryQueryResponse.class) {
                                ICAFNetworkFoodCategoryQueryResponse tmp = (ICAFNetworkFoodCategoryQueryResponse) response.getData();
                                if (tmp != null) {
                                    List<ICAFFoodCategory> listkit = tmp.getFood_category();
                                    // Replaces the shared food category list with the payload's
                                    // list, which may be null.
                                    ICAFCommonlyCenter.getInstance().setListFoodCategory(listkit);
                                }
                                newResponse = response;
                            } else if (traceType == ICAFNetworkNutritionFoodDeleteResponse.class) {
                                newResponse = response;
                            }
                            if (newResponse != null) {
                                Log.e("ICAFKitchenDataCenter"," 通知name: " + childName + "_" + name);
                                // Each listed network type republishes the same response object
                                // under childName + "_" + name, for example
                                // KitchenDataCenter_a.b.Foo.
                                EventBus.getInstance().post(newResponse, childName + "_" + name);
                            }
                        } else {
                            //错误处理
                            EventBus.getInstance().postWithError(CssUnits.concatThree(childName, "_", name), response, null);
                        }
                    }
                } else if (obj.data instanceof ICAFDBCommandResponse) {
                    //DB请求结果通知，发给上层
                    //借助此 父类通知EventBus
                    String childName = KitchenDataCenter.class.getSimpleName();
                    {
                        //object对象统一发送外部
                        ICAFDBCommandResponse response = (ICAFDBCommandResponse) obj.data;
                        // The wrapper's data holds the typed database result, and its class
                        // decides which shared state is refreshed.
                        Object response2 = response.getData();
                        if(response2 instanceof ICAFDBNutritionRecordQueryAllResponse){
                                //更新公共中心
                                ICAFDBNutritionRecordQueryAllResponse qr = (ICAFDBNutritionRecordQueryAllResponse) response2;
                                // The full query result fills both the complete record list and
                                // the last-record slot, so both receive the same list.
                                ICAFCommonlyCenter.getInstance().setListAllKitchenData(qr.getKitchenData());
                                ICAFCommonlyCenter.getInstance().setLastNutritionRecord(qr.getKitchenData());
                        }else if(response2 instanceof ICAFDBNutritionRecordSaveResponse){
                            // After a save, both the account's nutrition records and its recent
                            // foods for the current language are queried again.
                            String selfID = ICAFCommonlyCenter.getInstance().getAccountID();
                            // 存储成功,重新查询
                            FoodDataLoader.getInstance().queryNutritionRecords(selfID);
                            FoodDataLoader.getInstance().queryRecentFoods(ICAFCommonlyCenter.getInstance().getLanguage(), selfID);
                        }else if(response2 instanceof ICAFDBNutritionRecordUpdateResponse){
                            String selfID = ICAFCommonlyCenter.getInstance().getAccountID();
                            // 更新成功,重新查询
                            FoodDataLoader.getInstance().queryNutritionRecords(selfID);
                            FoodDataLoader.getInstance().queryRecentFoods(ICAFCommonlyCenter.getInstance().getLanguage(), selfID);
                        }else if(response2 instanceof ICAFDBNutritionRecordDeleteResponse){
                            // 删除成功, 重新查询全部
                            String selfID = ICAFCommonlyCenter.getInstance().getAccountID();
                            // A delete re-queries only the nutrition records, not the recent
                            // foods.
                            FoodDataLoader.getInstance().queryNutritionRecords(selfID);
                        }else if(response2 instanceof ICAFDBNutritionRecordQueryNoSysResponse){
                                //无数据的不进行任何操作  有未同步数据时发送网络请求
                                ICAFDBNutritionRecordQueryNoSysResponse qr = (ICAFDBNutritionRecordQueryNoSysResponse) response2;
                                // Unsynced records are split by isUpdate: flagged ones become one
                                // network update request and the rest one network save request.
                                // For example, five records with two flagged give a save of three
                                // and an update of two.
                                List<ICAFNutritionRecord> listKit = qr.getKitchenData();
                                if (listKit != null && listKit.size() > 0) {
                                    List<ICAFNutritionRecord> listNet = new ArrayList<>();
                                    List<ICAFNutritionRecord> listNetUp = new ArrayList<>();
                                    for (ICAFNutritionRecord rec : listKit) {
                                        if (rec.isUpdate()) {
                                            listNetUp.add(rec);
                                        } else {
                                            listNet.add(rec);
                                        }
                                    }
                                    if (listNet.size() > 0) {
                                        ICAFNetworkNutritionRecordSaveRequest sr = new ICAFNetworkNutritionRecordSaveRequest(listNet);
                                        // Posted under the bare class name without the request
                                        // prefix, so they skip the caching and local database save
                                        // that prefixed requests get in this method.
                                        EventBus.getInstance().post(sr, ICAFNetworkNutritionRecordSaveRequest.class.getName());
                                    }
                                    if (listNetUp.size() > 0) {
                                        ICAFNetworkNutritionRecordUpdateRequest ur = new ICAFNetworkNutritionRecordUpdateRequest(listNetUp);
                                        EventBus.getInstance().post(ur, ICAFNetworkNutritionRecordUpdateRequest.class.getName());
                                    }
                                }
                        }else if(response2 instanceof ICAFDBNutritionRecordQueryLastResponse){
                                //更新公共中心
                            ICAFDBNutritionRecordQueryLastResponse qr = (ICAFDBNutritionRecordQueryLastResponse) response2;
                            // Only the last-record slot changes here; the full list keeps its
                            // current contents.
                            ICAFCommonlyCenter.getInstance().setLastNutritionRecord(qr.getKitchenData());
                        }else if(response2 instanceof ICAFDBFoodQueryResponse){
                            // 更新公共中心 数据库食物搜索结果
                            ICAFDBFoodQueryResponse dbResponse = (ICAFDBFoodQueryResponse) response.getData();
                            // The food search, recent-food and translation results each replace
                            // one shared field in ICAFCommonlyCenter.
                            ICAFCommonlyCenter.getInstance().setFoodSearchResult(dbResponse.getFoods());
                        }else if(response2 instanceof ICAFDBFoodRecentQueryResponse){
                            // 更新公共中心 最近使用的食物
                            ICAFDBFoodRecentQueryResponse dbResponse = (ICAFDBFoodRecentQueryResponse) response.getData();
                            ICAFCommonlyCenter.getInstance().setFoodRecentUse(dbResponse.getFoods());
                        }else if(response2 instanceof ICAFDBFoodTranslationQueryResponse){
                            // 更新公共中心 食物翻译搜索结果
                            ICAFDBFoodTranslationQueryResponse dbResponse = (ICAFDBFoodTranslationQueryResponse) response.getData();
                            ICAFCommonlyCenter.getInstance().setFoodTranslationSearchResult(dbResponse.getTranslations());
                        }

                        // Every database response is forwarded with a null error under the
                        // KitchenDataCenter-prefixed name, whether or not a branch above matched;
                        // the whole wrapper is sent, not the unwrapped result.
                        EventBus.getInstance().postWithError(CssUnits.concatThree(childName, "_", name), obj.data, null);

                    }

                }
            }
        }
    }


}
