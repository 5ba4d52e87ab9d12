/*
 * Turns request events into HTTP calls and publishes the parsed results back as events named after
 * the matching response class. onEvent rebuilds signed headers and common query parameters in two
 * shared maps, reads the request object's fields by reflection, then picks a branch by apiMethod:
 * download, POST delegation, multipart upload, form post or GET. Each branch enqueues an OkHttp
 * call whose callback turns the body into an ICAFResponse and hands it to postResult, which
 * dispatches on the main thread; DownloadCallback dispatches directly. errorMessage maps server
 * error codes to translated text for the upload and GET paths.
 */
package app.request2

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import cn.galvilio.base.ICAFJson
import cn.galvilio.base.common.ICAFCommonlyCenter
import cn.galvilio.center.network.ICAFBaseNetworkRequest
import cn.galvilio.center.network.ICAFCenterNetworkResponse
import cn.galvilio.center.network.ICAFResponse
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.libs.common.ICAFError

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken

import app.util2.AppUtil
import app.cache.store.AppUtils
import app.log.XLogger
import app.request.ApiEndpoints
import app.event.EventBus
import app.event.EventListener
import app.event.EventMessage

import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import net.ellazo.FileDownloadCallback
import net.ellazo.FileRequestBody
import net.ellazo.HttpClient
import net.ellazo.HttpLogForwarder
import net.ellazo.JsonCallback
import net.ellazo.RequestManager
import net.ellazo.ResponseCallback
import net.ellazo.UploadCallback
import net.ellazo.UploadProgressListener

import okhttp3.logging.HttpLoggingInterceptor

import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.TimeZone
import java.util.UUID

/**
 * Receives events whose data is an ICAFBaseNetworkRequest; onEvent does nothing unless the
 * companion instance has been set.
 */
class NetworkingCenter:EventListener {
    /**
     * Rebuilt on every event and sent as HTTP headers by every branch; the download, upload and
     * GET branches assert that each value is non-null.
     */
    private val headers = HashMap<String, String>()
    /**
     * Common parameters appended to the query string of upload, form and GET requests; keys are
     * overwritten on each event and only cleared on the absolute-URL path.
     */
    private val extraParams = HashMap<String, String>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Wraps the outcome in an EventMessage keyed by the response class name and dispatches it from
     * the main looper, so listeners run on the UI thread whatever thread the network callback
     * used.
     */
    private fun postResult(responseClass: String,response: ICAFResponse<*>,error: ICAFError?) {
        mainHandler.post {
            EventBus.getInstance().dispatch(EventMessage(responseClass,response,error))
        }
    }

    override fun onEvent(eventName: String, event: EventMessage) {
        Log.e("ICAFNetworkingCenter","onReceiveNotification $eventName")
        XLogger.logDebug("ICAFNetworkingCenter","ICAFNetworkingCenter","onReceiveNotification $eventName")

        // All processing is skipped while the companion instance is null. The event data must be
        // an ICAFBaseNetworkRequest, otherwise the cast below throws.
        if (instance != null) {
            val request = event.data as ICAFBaseNetworkRequest

            // Clearing first removes headers left from the previous event, including sign, type
            // and any headers copied in by the absolute-URL path.
            headers.clear()
            headers["user-agent"] = "ExampleApp-1.0.8"
            // A random UUID hashed with md5 gives each call a distinct request id.
            headers["request-id"] = AppUtils.md5(UUID.randomUUID().toString())
            headers["client-id"] = ICAFCommonlyCenter.getInstance().getClientID()
            headers["account-id"] = ICAFCommonlyCenter.getInstance().getAccountID()
            headers["app-ver"] = "1.0.8"
            // Brand, model and OS release joined with hyphens, for example BRAND-MODEL-14.
            headers["device-model"] = Build.BRAND + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE
            headers["package-name"] = "com.example.app"
            // Epoch seconds, not milliseconds.
            headers["timestamp"] = (System.currentTimeMillis() / 1000).toString()
            headers["token"] = ICAFCommonlyCenter.getInstance().getToken()


            // The signature covers a copy of the headers built so far plus country, which is
            // signed but never sent as a header; timezone, sign and type are added to headers
            // after the copy, so they are outside the signature.
            val signTreeMap = HashMap<String, String>(headers)
            signTreeMap["country"] = ICAFCommonlyCenter.getInstance().getCountry()
            headers["timezone"] = TimeZone.getDefault().rawOffset.toString()
            val keys = ArrayList<String>(signTreeMap.keys)
            // Keys are sorted in natural string order, so the ten signed keys run account-id,
            // app-ver, client-id, country, device-model, package-name, request-id, timestamp,
            // token, user-agent, giving a string like account-id=a&app-ver=1.0.8&... whose final
            // ampersand is dropped below.
            Collections.sort(keys)
            val sb = StringBuffer()
            for (i in keys.indices) {
                val key = keys[i]
                sb.append("$key=${signTreeMap[key]}&")
            }

            // sign = md5(urlencode(sorted key=value pairs + app secret))
            var signStr = sb.substring(0, sb.length - 1) + "<APP_SECRET>"
            if (signStr.isNotEmpty()) {
                // If the UTF-8 encoder is unavailable, the unencoded string is hashed instead.
                signStr = try {
                    URLEncoder.encode(signStr, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    signStr
                }
            } else {
                signStr = ""
            }

            // The md5 result is lowercased before sending, so the sign header is lowercase
            // whatever case AppUtils.md5 returns.
            val sign = AppUtils.md5(signStr)
            headers["sign"] = sign.lowercase()
            // The type header is only sent when an account type is set.
            if (!TextUtils.isEmpty(ICAFCommonlyCenter.getInstance().getAccountType())) {
                headers["type"] = ICAFCommonlyCenter.getInstance().getAccountType()
            }

            extraParams["os_type"] = "2"

            extraParams["bapp_ver"] = "1.0.0"
            extraParams["country"] = ICAFCommonlyCenter.getInstance().getCountry()
            extraParams["language"] = ICAFCommonlyCenter.getInstance().getLanguage()
            extraParams["source"] = "2200"

            // Fields are collected only when the event name resolves to a subtype of
            // ICAFBaseNetworkRequest; otherwise objects stays empty and no body or query fields
            // are sent.
            val cls = AppUtils.loadClassOrNull(eventName)
            val objects = HashMap<String, Any?>()
            if (cls != null) {
                if (ICAFBaseNetworkRequest::class.java.isAssignableFrom(cls)) {
                    // Only fields declared directly on the request's runtime class are read, not
                    // inherited ones; each is made accessible and stored by field name, with null
                    // recorded when reading fails.
                    for (declaredField in request::class.java.declaredFields) {
                        val fieldName = declaredField.name
                        if (!declaredField.isAccessible) {
                            declaredField.isAccessible = true
                        }
                        try {
                            val obj = declaredField[request]
                            objects[fieldName] = obj
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                            objects[fieldName] = null
                            continue
                        }
                    }
                }
            }

            // The relative apiUrl is joined to the shared base URL; the download and POST branches
            // use request.apiUrl instead of this value.
            var url = ApiEndpoints.baseUrl + request.apiUrl
            val savePathLocal = request.savePathLocal
            // Fitbit requests use the absolute URL and only the request's own headers
            if (url.contains("https://api.fitbit.com")) {
                url = request.apiUrl
                headers.clear()
                extraParams.clear()
                val extData = request.extData
                // extData may be null, in which case this call goes out with no headers at all.
                if (extData != null) {
                    for (entry in extData.entries) {
                        headers[entry.key] = entry.value
                    }
                }
            }
            // An apiMethod matching none of the five strings sends nothing and posts no result;
            // matching is case sensitive, so Upload must be spelled exactly so.
            when(request.apiMethod){
                "DOWNLOAD" -> {
                    XLogger.logDebug("ICAFNetworkingCenter","ICAFNetworkingCenter","onReceiveNotification :DOWNLOAD")
                    val apiUrl = request.apiUrl
                    RequestManager.getInstance()
                    val downloadCallback = DownloadCallback(request)
                    val requestBuilder = Request.Builder()
                    // The download goes to request.apiUrl as given, without the base URL, and the
                    // common parameters are not added.
                    requestBuilder.url(apiUrl)
                    for (key in headers.keys) {
                        requestBuilder.addHeader(key, headers[key]!!)
                    }
                    requestBuilder.method("GET", null)
                    val httpRequest = requestBuilder.build()
                    // Each download builds its own client with header-level logging instead of the
                    // shared HttpClient; FileDownloadCallback writes to savePathLocal and reports
                    // through DownloadCallback.
                    val logging = HttpLoggingInterceptor(HttpLogForwarder())
                    logging.level = HttpLoggingInterceptor.Level.HEADERS
                    val client = OkHttpClient.Builder().addInterceptor(logging).build()
                    client.newCall(httpRequest).enqueue(FileDownloadCallback(downloadCallback, savePathLocal))
                }

                "POST" -> {
                    XLogger.logDebug("ICAFNetworkingCenter","ICAFNetworkingCenter","onReceiveNotification  :POST3")
                    // Sending is delegated with the unprefixed apiUrl and the same shared maps;
                    // the log line records whether the call started on the main thread.
                    val postTask = NetworkRequest(request, request.apiUrl, objects, headers, extraParams)
                    Log.e("b", "\u7f51\u7edc\u8bf7\u6c42\u662f\u5426\u4e3b\u7ebf\u7a0b:" + (Looper.myLooper() == Looper.getMainLooper()))
                    postTask.send()
                }

                "Upload" -> {
                    XLogger.logDebug("ICAFNetworkingCenter","ICAFNetworkingCenter","onReceiveNotification  :Upload1")
                    // The upload requires a String field named path; a missing or non-String field
                    // makes this cast throw before anything is sent.
                    val path = objects["path"] as String
                    RequestManager.getInstance()
                    val uploadListener = RequestManager.UploadListener { s, error ->

                        val answer = request.javaClass.getName().replace("Request","Response").replace("request","response")

                        if (error != null) {
                            val response = ICAFResponse<Any>()
                            postResult(answer,response, error)
                            return@UploadListener
                        }
                        try {
                            // The body is first read as a generic JSON object to check the wrapper
                            // code; code 0 means success.
                            val jsonObject = JSON.parseObject(s)
                            val wrapperDataCode = jsonObject.getString("code")
                            if ("0" != wrapperDataCode) {
                                @Suppress("UNCHECKED_CAST")
                                val response = JSON.toJavaObject(jsonObject,
                                    ICAFResponse::class.java
                                ) as ICAFResponse<Any>
                                // A missing or non-numeric code throws here. The catch below logs
                                // it and posts an empty response with the wrapped error.
                                response.setMsg(errorMessage(wrapperDataCode.toInt()))
                                // On a non-zero code the data becomes an empty
                                // ICAFCenterNetworkResponse and the message the translated text
                                // for that code, for example 11008 gives the account frozen
                                // string; error is null here.
                                response.setData(ICAFCenterNetworkResponse())

                                postResult(answer,response, error)
                                return@UploadListener
                            }
                            // On success the body is parsed a second time into ICAFResponse
                            // parameterised by the response class, so data takes that class's
                            // shape; a null parse result posts nothing.
                            val type: Type = TypeToken.getParameterized(
                                ICAFResponse::class.java,
                                AppUtils.getTypeFromName(
                                    answer
                                )
                            ).type
                            val response: ICAFResponse<*>? = JSON.parseObject(s, type)
                            if (response != null) {
                                postResult(answer,response, error)
                            }
                        } catch (e: Exception) {
                            XLogger.logError("ICAFNetworkingCenter","ICAFNetworkingCenter","",e.message)
                            Log.e("ICAFNetworkingCenter"," -----"+e.message)
                            // Any parse failure still reaches listeners as an empty response
                            // carrying the exception as an ICAFError.
                            postResult(answer, ICAFResponse<Any>(), ICAFError.createWithError(e))
                        }
                    }
                    val file = File(path)
                    // The file is streamed as a single multipart part named files, with progress
                    // reported to the same listener.
                    val fileBody = FileRequestBody(file, UploadProgressListener(uploadListener))
                    val multipartBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("files", file.name, fileBody)
                        .build()
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(url)
                    for (key in headers.keys) {
                        requestBuilder.addHeader(key, headers[key]!!)
                    }
                    requestBuilder.method("POST", multipartBody)
                    val builtRequest = requestBuilder.build()
                    // Rebuilding the URL after the request is built lets addQueryParameters append
                    // the common parameters to the query string while keeping method, headers and
                    // body.
                    val urlBuilder = builtRequest.url.newBuilder()
                    RequestManager.addQueryParameters(urlBuilder, extraParams)
                    val finalRequest = builtRequest.newBuilder().url(urlBuilder.build()).build()
                    HttpClient.getInstance().getClient().newCall(finalRequest).enqueue(UploadCallback(uploadListener))
                }

                "FORM" -> {
                    XLogger.logDebug("ICAFNetworkingCenter","ICAFNetworkingCenter","onReceiveNotification  :POST3")
                    RequestManager.getInstance()
                    val formCallback = object : RequestManager.ResultListener{
                        override fun onResult(
                            response: Any?,
                            error: ICAFError?
                        ) {
                            val answer =
                                request.javaClass.getName().replace("Request", "Response")
                                    .replace("request", "response")

                            if (error != null) {
                                val response = ICAFResponse<Any>()
                                // Only a connection failure gets a translated message; other
                                // errors are posted with an empty message.
                                if (error.cause is ConnectException) {
                                    response.setMsg(AppUtil.getTranslatedString(R.string.net_error_failed_to_connect_service))
                                }
                                postResult(answer, response, error)
                                return
                            }

                            var bodyString: String? = null
                            val httpResponse = response as Response?
                            val body: ResponseBody? = httpResponse?.body
                            try {
                                // A failed read leaves bodyString null, so the data keeps the
                                // default instance set below.
                                bodyString = body!!.string()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                val response = ICAFResponse<Any>()
                                // The response class needs a public no-argument constructor; its
                                // fresh instance remains the data whenever the body is empty.
                                response.setData(Class.forName(answer).newInstance())
                                val httpCode = httpResponse!!.code
                                // Unlike the other branches, the code here is the HTTP status, not
                                // a server wrapper code: 200 maps to 0 and, say, 500 stays 500.
                                if (httpCode != 200) {
                                    response.setCode(httpCode.toString())
                                } else {
                                    response.setCode("0")
                                }
                                if (!TextUtils.isEmpty(bodyString)) {
                                    // The whole body is parsed as the response class itself, not
                                    // as an ICAFResponse wrapper.
                                    response.setData(
                                        ICAFJson.typeToObject(
                                            bodyString,
                                            AppUtils.getTypeFromName(answer)
                                        )
                                    )
                                }
                                postResult(answer, response, error)
                            } catch (e: Exception) {
                                XLogger.logError("ICAFNetworkingCenter","ICAFNetworkingCenter","%s",e.message)
                                Log.e("ICAFNetworkingCenter"," -----"+e.message)
                                postResult(answer, ICAFResponse<Any>(), ICAFError.createWithError(e))
                            }
                        }

                    }
                    val formBuilder = FormBody.Builder()
                    // Every collected field becomes a form field, so each must hold a non-null
                    // String or the cast throws before the request is built.
                    for (entry in objects.entries) {
                        formBuilder.add(entry.key, entry.value as String)
                    }
                    val formBody = formBuilder.build()
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(url)
                    for (key in headers.keys) {
                        val value = headers[key]
                        // Null header values are skipped here instead of being asserted.
                        if (value != null) {
                            requestBuilder.addHeader(key, value)
                        }
                    }
                    requestBuilder.method("POST", formBody)
                    val builtRequest = requestBuilder.build()
                    val urlBuilder = builtRequest.url.newBuilder()
                    RequestManager.addQueryParameters(urlBuilder, extraParams)
                    val finalRequest = builtRequest.newBuilder().url(urlBuilder.build()).build()
                    HttpClient.getInstance().getClient().newCall(finalRequest).enqueue(ResponseCallback(formCallback))
                }

                "GET" -> {
                    XLogger.logDebug("ICAFNetworkingCenter","ICAFNetworkingCenter","onReceiveNotification  :GET2")
                    RequestManager.getInstance()
                    // GET results are dispatched under the response class name, as uploads are.
                    val callback = RequestManager.ResultListener { result, error ->
                        val answer = request.javaClass.getName().replace("Request", "Response").replace("request", "response")
                        if (error != null) {
                            postResult(answer, ICAFResponse<Any>(), error)
                            return@ResultListener
                        }
                        try {
                            val type: Type = TypeToken.getParameterized(ICAFResponse::class.java, AppUtils.getTypeFromName(answer)).type
                            val response: ICAFResponse<*>? = JSON.parseObject(result as String, type)
                            if (response != null) {
                                // A non-zero code keeps the parsed data but replaces msg with the
                                // translated text, which is empty for codes errorMessage does not
                                // list; a non-numeric code throws and is posted as an error.
                                if ("0" != response.code) {
                                    response.msg = errorMessage(response.code.toInt())
                                }
                                postResult(answer, response, null)
                            }
                        } catch (e: Exception) {
                            XLogger.logError("ICAFNetworkingCenter","ICAFNetworkingCenter","",e.message)
                            postResult(answer, ICAFResponse<Any>(), ICAFError.createWithError(e))
                        }
                    }
                    val fullUrl = StringBuilder()
                    fullUrl.append(url)
                    if (objects.size > 0) {
                        if (url.indexOf('?') == -1) {
                            fullUrl.append("?")
                        }
                        for (key in objects.keys) {
                            val value = objects[key] ?: continue
                            fullUrl.append(key)
                            fullUrl.append("=")
                            fullUrl.append(URLEncoder.encode(value.toString(), "UTF-8"))
                            fullUrl.append("&")
                        }
                    }
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(fullUrl.toString())
                    for (key in headers.keys) {
                        requestBuilder.addHeader(key, headers[key]!!)
                    }
                    requestBuilder.method("GET", null)
                    val builtRequest = requestBuilder.build()
                    val urlBuilder = builtRequest.url.newBuilder()
                    RequestManager.addQueryParameters(urlBuilder, extraParams)
                    val finalRequest = builtRequest.newBuilder().url(urlBuilder.build()).build()
                    HttpClient.getInstance().getClient().newCall(finalRequest).enqueue(JsonCallback(callback))
                }
            }
        }
    }

    /**
     * Reports a finished download as an event named after the response class, dispatched on the
     * calling thread rather than through the main-thread handler.
     */
    class DownloadCallback(val request:ICAFBaseNetworkRequest): RequestManager.DownloadListener2 {
        override fun onDownloadComplete(filePath: String?, error: ICAFError?) {
            val answer =
                request.javaClass.getName().replace("Request", "Response")
                    .replace("request", "response")
            val response: ICAFResponse<*> = ICAFResponse<Any>()
            if (error != null && error.cause is ConnectException) {
                response.setMsg(AppUtil.getTranslatedString(R.string.net_error_failed_to_connect_service))
            }

            // A null or empty path yields code 404 and any other path 0, even when an error is
            // present.
            response.setCode(if(TextUtils.isEmpty(filePath)) "404" else "0")
            EventBus.getInstance().dispatch(EventMessage(answer,response,error))
        }
    }

    companion object {

        /**
         * Must be set for onEvent to do any work; Volatile makes an assignment on one thread
         * visible to events handled on another.
         */
        @JvmField
        @Volatile
        var instance: NetworkingCenter? = null

        @JvmStatic
        fun errorMessage(wrapperDataCode: Int): String {
            var errorMessage = ""
            when (wrapperDataCode) {
                12003, 12001 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_data_delete_failed)
                11026 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_send_verification_code_failed)
                11023 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_incorrect_verification_code)
                11021 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_account_delete_failed)
                11022 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_invalid_username_or_password)
                11000 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_invalid_username_or_password)
                11001 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_register_failed)
                11002 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_user_add_failed)
                11003 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_user_delete_failed)
                11004 -> errorMessage = AppUtil.getTranslatedString(R.string.account_email_already_exists)
                11005 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_user_update_failed)
                11007 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_user_switch_failed)
                11008 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_account_frozen)
                11010 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_account_not_exist)
                11011 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_email_send_failed)
                11012 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_account_password_reset_failed)
                10002 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_incorrect_verification_code)
                10000 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_token_invalid)
                800 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_refresh_token_fail)
                11015 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_device_delete_failed)
                11013 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_feedback_submit_failed)
                11014 -> errorMessage = AppUtil.getTranslatedString(R.string.net_error_device_name_modify_failed)
                else -> {}
            }
            return errorMessage
        }
    }
}

