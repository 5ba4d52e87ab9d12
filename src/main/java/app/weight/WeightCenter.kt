/*
 * Routes weight requests and replies between pages, the local database and the server over the
 * EventBus. A request arrives on a channel made of the "ICAFApiConfigRequestPrefix_" prefix and
 * its class name. onEvent caches it in requestCache and sends database requests to the
 * ICAFDBCommandRequest channel; for network saves it also updates users, queues the local insert
 * and mirrors the weight to Fitbit, Health Connect and Google Fit. A reply arrives on its bare
 * class name; onEvent reads the cached request to update or delete rows and refresh
 * ICAFCommonlyCenter, then reposts the outcome on a WeightCenter-named channel. register() must
 * run first.
 */
package app.weight

import android.text.TextUtils
import android.util.Log
import app.cache.store.AppUtils
import app.event.EventBus
import app.event.EventListener
import app.event.EventMessage
import app.fitbit.FitbitAuthManager
import app.parse.CssUnits
import app.util.WeightUtils
import cn.galvilio.ICAFApplication
import cn.galvilio.base.ICAFJson
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.db.request.ICAFDBCommandRequest
import cn.galvilio.center.db.response.ICAFDBCommandResponse
import cn.galvilio.center.network.ICAFResponse
import cn.galvilio.center.user.db.request.ICAFDBUserUpdateRequest
import cn.galvilio.center.user.entity.ICAFUser
import cn.galvilio.center.user.request.ICAFNetworkUserUpdateRequest
import cn.galvilio.center.weight.db.request.ICAFDBWeightDataNotClaimRequest
import cn.galvilio.center.weight.db.request.ICAFDBWeightDeleteRequest
import cn.galvilio.center.weight.db.request.ICAFDBWeightInsertRequest
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast30Request
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLast7Request
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryLatestRequest
import cn.galvilio.center.weight.db.request.ICAFDBWeightQueryNoSysRequest
import cn.galvilio.center.weight.db.request.ICAFDBWeightUpdateRequest
import cn.galvilio.center.weight.db.response.ICAFDBWeightDataNotClaimResponse
import cn.galvilio.center.weight.db.response.ICAFDBWeightDeleteResponse
import cn.galvilio.center.weight.db.response.ICAFDBWeightInsertResponse
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryLast30Response
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryLast7Response
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryNoSysResponse
import cn.galvilio.center.weight.db.response.ICAFDBWeightUpdateResponse
import cn.galvilio.center.weight.db.response.ICAFDBWeightQueryLatestResponse
import cn.galvilio.center.weight.entity.ICAFWeight
import cn.galvilio.center.weight.request.ICAFNetworkFitbitPbfSyncRequest
import cn.galvilio.center.weight.request.ICAFNetworkFitbitWeightSyncRequest
import cn.galvilio.center.weight.request.ICAFNetworkWeightDeleteRequest
import cn.galvilio.center.weight.request.ICAFNetworkWeightNotSyncSaveRequest
import cn.galvilio.center.weight.request.ICAFNetworkWeightSaveRequest
import cn.galvilio.center.weight.request.ICAFNetworkWeightUpdateRequest
import cn.galvilio.center.weight.response.ICAFNetworkWeightDeleteResponse
import cn.galvilio.center.weight.response.ICAFNetworkWeightNotSyncSaveResponse
import cn.galvilio.center.weight.response.ICAFNetworkWeightSaveResponse
import cn.galvilio.center.weight.response.ICAFNetworkWeightUpdateResponse
import cn.galvilio.ui.utils.DateUtils
import cn.galvilio.ui.utils.FitnessHelper
import cn.galvilio.ui.utils.HealthConnectUtil
import cn.galvilio.ui.utils.WeightCoroutine
import cn.galvilio.ui.utils.permission.UserAccess
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.ArrayList
import java.util.HashMap
import app.internal.SharedHelpers

/**
 * Its only state is requestCache; a single shared instance is created by getInstance() and
 * subscribed to every channel by register().
 */
class WeightCenter : EventListener {

    /**
     * Holds the latest payload per request channel, keyed by the full prefixed event name. A newer
     * request of the same type replaces the older one, and reply handling later reads whatever is
     * stored here to learn which records a server or database reply refers to. Nothing in this
     * class ever removes an entry.
     */
    @JvmField
    val requestCache:HashMap<String,Any?> = HashMap()
    /**
     * Single entry point for every channel that register() subscribes to; the prefix on the event
     * name decides whether msg carries an outgoing request or an incoming reply.
     */
    override fun onEvent(
        event: String,
        msg: EventMessage,
    ) {


        // Request path: the payload is cached before any branch runs, so a later reply can find it
        // even for request types that no branch below handles.
        if (event.startsWith("ICAFApiConfigRequestPrefix_")) {
            requestCache[event] = msg.data
            // requestEvent is the bare fully qualified class name, which is also the channel used
            // by the final repost at the end of this branch.
            val requestEvent = event.replace("ICAFApiConfigRequestPrefix_", "")

            // The seven database request types are only relayed to the command channel; the early
            // return means they skip the repost under requestEvent further down.
            if (ICAFDBWeightQueryLast30Request::class.java.name == requestEvent ||
                ICAFDBWeightQueryLast7Request::class.java.name == requestEvent ||
                ICAFDBWeightUpdateRequest::class.java.name == requestEvent ||
                ICAFDBWeightInsertRequest::class.java.name == requestEvent ||
                ICAFDBWeightDataNotClaimRequest::class.java.name == requestEvent ||
                ICAFDBWeightQueryLatestRequest::class.java.name == requestEvent|| ICAFDBWeightQueryNoSysRequest::class.java.name == requestEvent) {
                EventBus.getInstance().post(msg.data,ICAFDBCommandRequest::class.java.name)
                return
            }else if (  ICAFNetworkWeightSaveRequest::class.java.name == requestEvent) {
                // Network save: the insert is queued, each owning user's latest weight is updated,
                // and for the logged-in account only the measurement is copied to external health
                // services.
                val request=msg.data as ICAFNetworkWeightSaveRequest
                // The insert carries the request's records and is posted only after the per-weight
                // loop, so user updates are queued ahead of the insert.
                val dbWeightInsertRequest=ICAFDBWeightInsertRequest()
                dbWeightInsertRequest.setWeight(request.datas)

                val currentUser=ICAFCommonlyCenter.getInstance().account
                val weightList = dbWeightInsertRequest.getWeight()
                if (weightList != null) {
                    // ArrayList copies only references, so the setters below act on the same
                    // ICAFUser objects that listUser returned.
                    val listUser = ArrayList<ICAFUser>(ICAFCommonlyCenter.getInstance().listUser)
                    for (weight in weightList) {
                        // Third-party sync runs only for weights whose uid equals the account's
                        // muid; weights of other users still update their user records in the loop
                        // further down.
                        if (weight.getUid() == currentUser.muid) {
                            // Fitbit receives the weight rounded to two decimals as text, while
                            // Google Fit below receives the unrounded weight_kg as a float.
                            val weight_kg =WeightUtils.roundTwoDecimalsAlt(weight.getWeight_kg())
                            // measure_time is in seconds; multiplying by 1000L gives milliseconds
                            // and makes the product a Long even if measure_time is an Int.
                            val formatTimestamp = DateUtils.formatTimestamp(
                                weight.getMeasure_time() * 1000L,
                                "yyyy-MM-dd"
                            )
                            val StringformatTimestampTime = DateUtils.formatTimestamp(
                                weight.getMeasure_time() * 1000L,
                                "HH:mm:ss"
                            )

                            FitbitAuthManager.getInstance()
                            val weightValue = weight_kg.toString()
                            val fitbitSetting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit")
                            // Fitbit sync needs a stored "SettingFitbit" setting whose content
                            // parses into UserAccess with a non-empty user id; if any part is
                            // missing, the Fitbit step is skipped silently.
                            if (fitbitSetting != null && !TextUtils.isEmpty(fitbitSetting.getCls_content())) {
                                val access = ICAFJson.toJavaObject(
                                    fitbitSetting.getCls_content(),
                                    UserAccess::class.java
                                ) as UserAccess?
                                if (access != null && !TextUtils.isEmpty(access.getUserId())) {
                                    val weightSyncRequest = ICAFNetworkFitbitWeightSyncRequest(
                                        access.getUserId(),
                                        access.getAccessToken()
                                    )
                                    weightSyncRequest.setWeight(weightValue)
                                    weightSyncRequest.setDate(formatTimestamp)
                                    weightSyncRequest.setTime(StringformatTimestampTime)
                                    // Posted on the prefixed channel that register() subscribes
                                    // this instance to, so it comes back through onEvent, is
                                    // cached and is forwarded under its bare class name.
                                    EventBus.getInstance().post(
                                        weightSyncRequest,
                                        "ICAFApiConfigRequestPrefix_" + ICAFNetworkFitbitWeightSyncRequest::class.java.name
                                    )
                                }
                            }

                            // pbf is parsed leniently: any parse failure leaves 0.0, and the
                            // body-fat sync below is skipped for zero or negative values.
                            var double = 0.0
                            try {
                                double = weight.getPbf().toDouble()
                            } catch (e: Exception) {
                            }
                            if (double > 0) {
                                FitbitAuthManager.getInstance()
                                // Body fat goes to Fitbit rounded to one decimal, with the same
                                // date and time strings as the weight entry.
                                val pbfValue = WeightUtils.roundOneDecimal(double.toDouble()).toString()
                                val pbfSetting = ICAFCommonlyCenter.getInstance().getSetting("SettingFitbit")
                                // Repeats the weight step's setting lookup and access check, so
                                // body fat is sent only under the same conditions.
                                if (pbfSetting != null && !TextUtils.isEmpty(pbfSetting.getCls_content())) {
                                    val access = ICAFJson.toJavaObject(
                                        pbfSetting.getCls_content(),
                                        UserAccess::class.java
                                    ) as UserAccess?
                                    if (access != null && !TextUtils.isEmpty(access.getUserId())) {
                                        val pbfSyncRequest = ICAFNetworkFitbitPbfSyncRequest(
                                            access.getUserId(),
                                            access.getAccessToken()
                                        )
                                        pbfSyncRequest.setFat(pbfValue)
                                        pbfSyncRequest.setDate(formatTimestamp)
                                        pbfSyncRequest.setTime(StringformatTimestampTime)
                                        EventBus.getInstance().post(
                                            pbfSyncRequest,
                                            "ICAFApiConfigRequestPrefix_" + ICAFNetworkFitbitPbfSyncRequest::class.java.name
                                        )
                                    }
                                }
                            }


                            // The Health Connect write is handed to an IO coroutine, and no
                            // setting is checked here before launching it.
                            var healthConnectUtil=HealthConnectUtil.getInstance()
                            SharedHelpers.launchOnIo(WeightCoroutine(healthConnectUtil, weight, null))


                         var googleFitHelp=FitnessHelper.getInstance()
                            val googleapp = ICAFApplication.instance
                            var googleFitSet = ICAFCommonlyCenter.getInstance().getSetting(
                                "SettingGoogleFit"
                            )
                            // Google Fit writes need the "SettingGoogleFit" content to equal
                            // exactly "1" and GoogleSignIn.hasPermissions to accept the last
                            // signed-in account.
                            if (googleFitSet != null && "1" == googleFitSet.getCls_content()) {
                                if (GoogleSignIn.hasPermissions(
                                        GoogleSignIn.getLastSignedInAccount(
                                            googleapp
                                        )
                                    )
                                ) {
                                    // Once those checks pass, weight is always written; heart rate
                                    // and body fat follow only when positive, and all three are
                                    // stamped with the measurement time in milliseconds.
                                    googleFitHelp.insertDataPoint(
                                        googleapp,
                                        DataType.TYPE_WEIGHT,
                                        Field.FIELD_WEIGHT,
                                        weight.getWeight_kg().toFloat(),
                                        weight.getMeasure_time() * 1000L
                                    )

                                    if (weight.getIcafComposition().getHr() > 0) {
                                        googleFitHelp.insertDataPoint(
                                            googleapp,
                                            DataType.TYPE_HEART_RATE_BPM,
                                            Field.FIELD_BPM,
                                            weight.getIcafComposition().getHr()
                                                .toFloat(),
                                            weight.getMeasure_time() * 1000L
                                        )
                                    }
                                    if (weight.getDoublePbf() > 0.0) {
                                        googleFitHelp.insertDataPoint(
                                            googleapp,
                                            DataType.TYPE_BODY_FAT_PERCENTAGE,
                                            Field.FIELD_PERCENTAGE,
                                            weight.getDoublePbf().toFloat(),
                                            weight.getMeasure_time() * 1000L
                                        )
                                    }
                                }
                            }
                        }

                        // Each listed user who owns this weight is updated only when the
                        // measurement is strictly newer than their lastMeasureTime; an equal or
                        // older time leaves that user untouched.
                        for (user in listUser) {
                            if (weight.getUid() != user.getUid()) continue;
                            if (weight.getMeasure_time() > user.getLastMeasureTime()) {

                                user.setWeight(weight.getWeight_kg().toString())
                                user.setLastMeasureTime(weight.getMeasure_time())
                                // The weight just stored is read back as a number; if it cannot be
                                // parsed, double stays 0.0, which turns off the direction update.
                                var double = 0.0
                                try {
                                    double = user.getWeight().toDouble()
                                } catch (e: Exception) {
                                }
                                // An unset or unparsable target weight becomes 0.0, so it still
                                // counts as below any positive weight.
                                var double1 = 0.0
                                try {
                                    double1 = user.getTarget_weight().toDouble()
                                } catch (e: Exception) {
                                }
                                // Direction changes only when the gap exceeds 0.1. For example,
                                // weight 70.0 with target 65.0 gives a gap of 5.0 and "0", while a
                                // target of 70.05 keeps the previous direction.
                                if (double > 0 && Math.abs((double1 - double)) > 0.1) {
                                    user.setUserWeightDirection(if ((double1 > double)) "1" else "0")
                                }
                                // Each changed user is saved locally and sent to the server as two
                                // separate posts, once per matching user.
                                var icafDBUserUpdateRequest=ICAFDBUserUpdateRequest()
                                icafDBUserUpdateRequest.setUsers(arrayListOf(user))
                              EventBus.getInstance().post(icafDBUserUpdateRequest,ICAFDBCommandRequest::class.java.name)

                                var icafNetworkRequest=ICAFNetworkUserUpdateRequest(user)
                                EventBus.getInstance().post(icafNetworkRequest,ICAFNetworkUserUpdateRequest::class.java.name)
                            }
                        }
                    }
                    // Posted after the loop. Control then falls through to the repost at the end
                    // of the request branch, so the save request itself follows under its bare
                    // class name.
                    EventBus.getInstance().post(
                        dbWeightInsertRequest,
                        ICAFDBCommandRequest::class.java.name
                    )
                   
                }
            }else if(ICAFNetworkWeightNotSyncSaveRequest::class.java.name == requestEvent){
                // An unsynced save only refreshes each user's weight and lastMeasureTime; it
                // queues no insert, does no third-party sync and makes no weight-direction update.
                val request=msg.data as ICAFNetworkWeightNotSyncSaveRequest
                val datas = request.datas
                if(datas != null) {
                    val listUser = ArrayList<ICAFUser>(ICAFCommonlyCenter.getInstance().getListUser())
                    for (weight in datas) {
                        for (user in listUser) {
                            if (weight.getUid() != user.getUid()) continue;
                            // Same strictly-newer rule as the save branch, so replaying an older
                            // measurement does not overwrite a user's weight.
                            if (weight.getMeasure_time() > user.getLastMeasureTime()) {

                                user.setWeight(weight.getWeight_kg().toString())
                                user.setLastMeasureTime(weight.getMeasure_time())
                                var icafDBUserUpdateRequest=ICAFDBUserUpdateRequest()
                                icafDBUserUpdateRequest.setUsers(arrayListOf(user))
                                EventBus.getInstance().post(icafDBUserUpdateRequest,ICAFDBCommandRequest::class.java.name)

                                var icafNetworkRequest=ICAFNetworkUserUpdateRequest(user)
                                EventBus.getInstance().post(icafNetworkRequest,ICAFNetworkUserUpdateRequest::class.java.name)
                            }
                        }
                    }
                }


            }
            // Every request type except the database ones reaches this line; the payload is
            // reposted unchanged under its bare class name for whichever listener handles that
            // request.
            EventBus.getInstance().post(msg.data,requestEvent)

        } else {
            // Reply path: the event must name a loadable class, and any other event name is
            // ignored; the class c then picks the branch.
            val c: Class<*>? = AppUtils.loadClassOrNull(event)
            if (c != null) {
                // A server reply carrying a transport error or a code other than "0" is reported
                // on the WeightCenter-qualified channel, and no local state changes.
                if (msg.data is ICAFResponse<*>) {
                    val response: ICAFResponse<*> = msg.data as ICAFResponse<*>
                    // pure is "WeightCenter", the first part of every channel this class reports
                    // results on.
                    var pure = WeightCenter::class.java.simpleName
                    //添加代码处理错误
                    if (msg!!.error != null) {
                        // The error attached to the message is passed on together with the
                        // response.
                        EventBus.getInstance().postWithError(
                            CssUnits.concatThree(pure,"_",event),
                            response,
                            msg!!.error
                        )
                    } else if ("0" != response.getCode()) {
                        // A code other than "0" counts as failure even with no exception, so the
                        // error argument is null.
                        EventBus.getInstance().postWithError(
                            CssUnits.concatThree(pure,"_",event),
                            response,
                            null
                        )
                    } else {
                        // message stays null unless one of the four known reply classes matches,
                        // so a successful reply of any other class is not reposted.
                        var message: ICAFResponse<*>? = null

                        if (c == ICAFNetworkWeightDeleteResponse::class.java) {
                            // message takes the outer ICAFResponse before the inner declaration
                            // shadows the name response, so the wrapper, not the unwrapped data,
                            // is what gets reposted.
                            message = response
                            val response: ICAFNetworkWeightDeleteResponse? =
                                response.getData() as ICAFNetworkWeightDeleteResponse?
                            if (response != null) {
                                var key: String =
                                    "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightDeleteRequest::class.java.name
                                // The records to delete come from the cached delete request, not
                                // from the reply.
                                var obj: Any? = requestCache.get(key)
                                if (obj != null && obj is ICAFNetworkWeightDeleteRequest) {
                                    val request = obj
                                    val datas = request.datas
                                    if (datas != null && datas.size > 0) {
                                        val iterator = datas.iterator()
                                        while (iterator.hasNext()) {
                                            val icWeightDelteReq = iterator.next()
                                            // Issues one database delete per record, each filtered
                                            // by a where map from ICAFWeight's class name to
                                            // {"data_id": id}; two cached records give two posts.
                                            val dataIdMatch = HashMap<String, String>()
                                            dataIdMatch.put("data_id",icWeightDelteReq.data_id)

                                            val dbWeightDeleteRequest: ICAFDBCommandRequest = ICAFDBWeightDeleteRequest()
                                            val whereObj = HashMap<String, HashMap<String, String>>()
                                            whereObj.put(ICAFWeight::class.java.name, dataIdMatch)
                                            dbWeightDeleteRequest.setWhere(whereObj)
                                            EventBus.getInstance().post(
                                                dbWeightDeleteRequest,
                                                ICAFDBCommandRequest::class.java.name
                                            )
                                        }
                                    }
                                }
                            }

                        } else if (c == ICAFNetworkWeightSaveResponse::class.java) {
                            // Save reply: the cached save request's records are updated in place
                            // and written back through a database update.
                            message = response
                            val response: ICAFNetworkWeightSaveResponse? =
                                response.getData() as ICAFNetworkWeightSaveResponse?
                            if (response != null) {
                                var key: String =
                                    "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest::class.java.name
                                var obj: Any? = requestCache.get(key)
                                if (obj != null && obj is ICAFNetworkWeightSaveRequest) {
                                    val request = obj
                                    val datas = request.datas
                                    if (datas != null && datas.size > 0) {
                                        // This datas shadows the outer one and collects the same
                                        // ICAFWeight objects after they are changed in place.
                                        val datas = ArrayList<ICAFWeight>()
                                        for (icafWeight in request.datas) {
                                            // syncState is set to 0 and the server's data_flag is
                                            // copied onto each cached record before the update is
                                            // queued.
                                            icafWeight.setSyncState(0)
                                            icafWeight.setData_flag(response.data_flag)
                                            //修改同步状态
                                            datas.add(icafWeight)
                                        }
                                        val weightDBWeightUpdateRequest = ICAFDBWeightUpdateRequest()
                                        weightDBWeightUpdateRequest.setWeight(datas)
                                        EventBus.getInstance().post(
                                            weightDBWeightUpdateRequest,
                                            ICAFDBCommandRequest::class.java.name
                                        )
                                    }

                                }
                            }
                        } else if (c == ICAFNetworkWeightNotSyncSaveResponse::class.java) {
                            // Handled like the save reply, except that data_flag is left
                            // unchanged.
                            message = response
                            val response: ICAFNetworkWeightNotSyncSaveResponse? =
                                response.getData() as ICAFNetworkWeightNotSyncSaveResponse?
                            if (response != null) {
                                var key: String =
                                    "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightNotSyncSaveRequest::class.java.name
                                var obj: Any? = requestCache.get(key)
                                if (obj != null && obj is ICAFNetworkWeightNotSyncSaveRequest) {
                                    val request = obj
                                    val datas = request.datas
                                    if (datas != null && datas.size > 0) {
                                        val datas = ArrayList<ICAFWeight>()
                                        for (icafWeight in request.datas) {
                                            icafWeight.setSyncState(0)
                                            //修改同步状态
                                            datas.add(icafWeight)
                                        }
                                        val weightDBWeightUpdateRequest = ICAFDBWeightUpdateRequest()
                                        weightDBWeightUpdateRequest.setWeight(datas)
                                        EventBus.getInstance().post(
                                            weightDBWeightUpdateRequest,
                                            ICAFDBCommandRequest::class.java.name
                                        )
                                    }

                                }
                            }
                        } else if (c == ICAFNetworkWeightUpdateResponse::class.java) {
                            // Update reply: besides setting syncState, this also refreshes
                            // ICAFCommonlyCenter's latest-weight map from the cached records
                            // before queueing the database update.
                            message = response
                            val response: ICAFNetworkWeightUpdateResponse? =
                                response.getData() as ICAFNetworkWeightUpdateResponse?
                            if (response != null) {
                                var key: String =
                                    "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightUpdateRequest::class.java.name
                                var obj: Any? = requestCache.get(key)
                                if (obj != null && obj is ICAFNetworkWeightUpdateRequest) {
                                    val request = obj
                                    val datas = request.datas
                                    if (datas != null && datas.size > 0) {
                                        val datas = ArrayList<ICAFWeight>()
                                        for (icafWeight in request.datas) {
                                            icafWeight.setSyncState(0)
                                            //修改同步状态
                                            datas.add(icafWeight)
                                        }
                                        ICAFCommonlyCenter.getInstance().updateLatestWeightMapByClaim(request.datas)

                                        val weightDBWeightUpdateRequest = ICAFDBWeightUpdateRequest()
                                        weightDBWeightUpdateRequest.setWeight(datas)
                                        EventBus.getInstance().post(
                                            weightDBWeightUpdateRequest,
                                            ICAFDBCommandRequest::class.java.name
                                        )
                                    }
                                }
                            }
                        }
                        // A success is reposted on a channel built from the same parts, pure, "_"
                        // and the event name, as the failure branches above.
                        if (message != null) {
                            Log.e("ICAFWeightCenter"," 通知name: "+pure + "_" + event)
                            EventBus.getInstance().post(message!!, (pure + "_" + event))
                        }
                    }

                } else if (msg.data is ICAFDBCommandResponse<*>) {
                    // Database replies are matched on the type of their data, not on the class c.
                    var pure = WeightCenter::class.java.simpleName
                    val response: ICAFDBCommandResponse<*> = msg.data as ICAFDBCommandResponse<*>
                    val data = response.data
                    // A last-30 query refreshes both the latest-weight map and the full weight
                    // list from the same result.
                    if (data is ICAFDBWeightQueryLast30Response) {
                        ICAFCommonlyCenter.getInstance().updateLatestWeightMapByQueryLast(data.weights)
                        ICAFCommonlyCenter.getInstance().setAllWeightList(data.weights)
                    } else if (data is ICAFDBWeightInsertResponse) {
                        // After a local insert, the cached network save decides which users get
                        // the new weight pushed to the server; only its first record is used.
                        var key: String =
                            "ICAFApiConfigRequestPrefix_" + ICAFNetworkWeightSaveRequest::class.java.name

                        var obj: Any? = requestCache.get(key)
                        if (obj is ICAFNetworkWeightSaveRequest) {
                            val request = obj as ICAFNetworkWeightSaveRequest;
                            // "#.##" with US symbols keeps a dot separator and drops trailing
                            // zeros: 70.456 becomes "70.46" and 70.0 becomes "70".
                            var text =
                                (request.datas[0] as ICAFWeight).let { DecimalFormat("#.##", DecimalFormatSymbols(Locale.US)).format(it.weight_kg) }
                            var body = ICAFCommonlyCenter.getInstance().listUser
                            for (icafUser in body) {
                                // Uses >= because the request path already set lastMeasureTime to
                                // this same measure_time for a newer weight, and the same user
                                // must still match here.
                                if ((request.datas[0] as ICAFWeight).uid == icafUser.uid &&
                                    (request.datas[0] as ICAFWeight).getMeasure_time() >= icafUser.getLastMeasureTime()) {
                                    icafUser.setWeight(text)
                                    var icafNetworkUserUpdateRequest =
                                        ICAFNetworkUserUpdateRequest(icafUser)
                                    // Sent on the prefixed user-update channel, which register()
                                    // does not subscribe this class to, so another listener
                                    // handles it.
                                    EventBus.getInstance().post(
                                        icafNetworkUserUpdateRequest,
                                        "ICAFApiConfigRequestPrefix_" + ICAFNetworkUserUpdateRequest::class.java.name
                                    )

                                }

                            }


                        }
                        // Every insert reply, with or without a cached save, re-queries the active
                        // user's last 30 records; that reply then refreshes the caches in the
                        // last-30 branch above.
                        val userActive = ICAFCommonlyCenter.getInstance().userActive

                        if (userActive != null) {
                            val queryLast30Request =
                                ICAFDBWeightQueryLast30Request(userActive.uid)
                            EventBus.getInstance().post(
                                queryLast30Request,
                                ICAFDBCommandRequest::class.java.name
                            )
                        }
                    } else if (data is ICAFDBWeightDeleteResponse) {
                        // deletions need no cache update here
                    } else if (data is ICAFDBWeightDataNotClaimResponse) {
                        // Replaces the unclaimed-weight list with the query result.
                        ICAFCommonlyCenter.getInstance()
                            .setNotClaimWeightList(data.weights);
                    } else if (data is ICAFDBWeightQueryLatestResponse) {
                        // The uid comes from the where map of the cached latest-weight query,
                        // under ICAFWeight's class name, so the reply is matched to the most
                        // recent such query.
                        val where =
                            (requestCache.get(
                                "ICAFApiConfigRequestPrefix_" + ICAFDBWeightQueryLatestRequest::class.java.name
                            ) as ICAFDBWeightQueryLatestRequest).where
                        if (where != null) {
                            val uidMap = where.get(ICAFWeight::class.java.name)
                            if (uidMap != null) {
                                val uid = uidMap.get("uid")
                                Log.e("ICAFWeightCenter","ICAFDBWeightQueryLatestResponse "+uid)
                                var latestResponse =
                                    response.data as ICAFDBWeightQueryLatestResponse
                                // The first returned record becomes that uid's entry in
                                // latestWeightMap; a null or empty result removes the entry
                                // instead.
                                if (latestResponse.weights != null && latestResponse.weights.size > 0) {
                                    ICAFCommonlyCenter.getInstance().latestWeightMap.put(
                                        uid!!.toLong(),
                                        latestResponse.weights.get(0) as ICAFWeight
                                    )
                                } else {
                                    ICAFCommonlyCenter.getInstance().latestWeightMap.remove(uid!!.toLong())
                                }
                            }
                        }
                    }
                    // Every database reply, including those whose data matches no branch above, is
                    // reposted on the WeightCenter-qualified channel with a null error.
                    EventBus.getInstance().postWithError((pure + "_" + event), response, null)

                }

            }

        }
    }

    companion object {

        /**
         * Volatile so that a thread reading a non-null instance outside the lock sees a fully
         * built object.
         */
        @JvmField
        @Volatile
        var instance: WeightCenter? = null

        @JvmStatic
        fun getInstance(): WeightCenter {
            // Double-checked locking: the unlocked check skips synchronization once the instance
            // exists, and the locked check stops two threads from both creating one.
            if (instance == null) {
                synchronized(WeightCenter::class.java) {
                    if (instance == null) {
                        instance = WeightCenter()
                    }
                }
            }
            return instance!!
        }

        /**
         * Listens for the pages' weight requests (database and server) and for their responses.
         */
        @JvmStatic
        fun register() {
            // Thirteen request classes, each subscribed under the prefixed name, so onEvent sees
            // them on the request path.
            val requests = arrayOf(ICAFDBWeightQueryLast30Request::class.java, ICAFDBWeightQueryLast7Request::class.java,
                ICAFDBWeightUpdateRequest::class.java, ICAFDBWeightInsertRequest::class.java,
                ICAFDBWeightDataNotClaimRequest::class.java, ICAFDBWeightQueryLatestRequest::class.java,
                ICAFDBWeightQueryNoSysRequest::class.java, ICAFNetworkWeightSaveRequest::class.java,
                ICAFNetworkWeightNotSyncSaveRequest::class.java, ICAFNetworkWeightDeleteRequest::class.java,
                ICAFNetworkWeightUpdateRequest::class.java, ICAFNetworkFitbitWeightSyncRequest::class.java,
                ICAFNetworkFitbitPbfSyncRequest::class.java)
            // Twelve reply classes, subscribed under their bare names; onEvent loads these names
            // as classes on the reply path.
            val responses = arrayOf(ICAFNetworkWeightSaveResponse::class.java, ICAFNetworkWeightNotSyncSaveResponse::class.java,
                ICAFNetworkWeightDeleteResponse::class.java, ICAFNetworkWeightUpdateResponse::class.java,
                ICAFDBWeightQueryLast30Response::class.java, ICAFDBWeightQueryLast7Response::class.java,
                ICAFDBWeightInsertResponse::class.java, ICAFDBWeightDeleteResponse::class.java,
                ICAFDBWeightDataNotClaimResponse::class.java, ICAFDBWeightQueryLatestResponse::class.java,
                ICAFDBWeightQueryNoSysResponse::class.java, ICAFDBWeightUpdateResponse::class.java)
            // All registrations share the single instance, so every channel feeds the same
            // requestCache.
            for (request in requests) {
                EventBus.getInstance().register("ICAFApiConfigRequestPrefix_" + request.name, getInstance())
            }
            for (response in responses) {
                EventBus.getInstance().register(response.name, getInstance())
            }
        }
    }

}
