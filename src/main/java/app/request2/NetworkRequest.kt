/*
 * Sends a JSON POST for an ICAFBaseNetworkRequest and turns the string reply into an ICAFResponse,
 * which is posted to the EventBus on the main thread. send builds the OkHttp request and enqueues
 * it with a RequestManager.ResultListener. That listener either calls send again or dispatches an
 * EventMessage. It calls send again after a transport failure with no cached token, or after a 302
 * on an account path. The two retry counters live on the instance, so each resend sees the counts
 * left by earlier attempts.
 */
package app.request2

import android.text.TextUtils
import app.cache.store.AppUtils
import app.cache.store.PrefsStore
import app.cache.store.ThreadHelper
import app.event.EventBus
import app.event.EventMessage
import app.log.XLogger
import app.request.ApiEndpoints
import app.util2.AppUtil
import cn.galvilio.center.network.ICAFBaseNetworkRequest
import cn.galvilio.center.network.ICAFCenterNetworkResponse
import cn.galvilio.center.network.ICAFResponse
import cn.galvilio.fitdayspro.silvergear.R
import cn.galvilio.libs.common.ICAFError
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import java.net.ConnectException
import java.net.SocketException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import net.ellazo.HttpClient
import net.ellazo.RequestManager
import net.ellazo.StringCallback

class NetworkRequest(
    private val request: ICAFBaseNetworkRequest,
    private val path: String,
    private val params: Map<String, Any?>,
    private val headers: HashMap<String, String>,
    private val cookies: HashMap<String, String>
) {
    /**
     * Counts resends after transport errors and is never reset, so after two retries this instance
     * stops retrying.
     */
    private var retryCount = 0
    /**
     * Counts resends after 302 answers, capped at three by handle302, and also persists across
     * send calls.
     */
    private var redirectCount = 0

    fun send() {
        val url = ApiEndpoints.baseUrl + path

        val callback = object : RequestManager.ResultListener {
            override fun onResult(result: Any?, e: ICAFError?) {
                // The replace calls rewrite every occurrence, package segments included, so
                // app.request2.LoginRequest becomes app.response2.LoginResponse, the key used for
                // dispatch and type lookup.
                val jsonResponse = result as String?
                val resultClazz = request.javaClass.name.replace("Request", "Response")
                    .replace("request", "response")
                if (e != null) {
                    // handleError sees the count before the increment, so counts 0 and 1 resend
                    // and a third failure falls through to an error response.
                    if (handleError(url, retryCount)) {
                        XLogger.logError("NETWORK", "b", "handleError times$retryCount")
                        retryCount++
                        send()
                    } else {
                        val finalResp = ICAFResponse<Any>().apply {
                            e.message?.let { msg = it }
                            // A login call whose message starts with "failed to connect to /" gets
                            // the same translated message as ConnectException or SocketException
                            // causes.
                            val isLoginError = url.contains("/api/account/login") && e.message?.startsWith("failed to connect to /") ?: false
                            if (e.cause is ConnectException || e.cause is SocketException || isLoginError) {
                                msg = AppUtil.getTranslatedString(R.string.net_error_failed_to_connect_service)
                            }
                        }

                        // Only this path carries the transport ICAFError; the later paths pass the
                        // null e or a wrapped parse exception.
                        dispatchResult(EventMessage(resultClazz, finalResp, e))
                    }
                    return
                }

                try {
                    val jObj = JSON.parseObject(jsonResponse)
                    // Only code "0" counts as success; any other value, including a missing code,
                    // enters the error branch.
                    val code = jObj.getString("code")

                    if ("0" != code) {
                        // A 302 on a non-account path, or one past the third redirect, is reported
                        // like any other error code.
                        if ("302" == code && handle302(url, redirectCount)) {
                            XLogger.logError("NETWORK", "b", "handle302 times$redirectCount")
                            redirectCount++
                            send()
                            return
                        }

                        val response = JSON.toJavaObject(jObj, ICAFResponse::class.java) as ICAFResponse<Any?>
                        response.data = ICAFCenterNetworkResponse()
                        // A null code throws on !! and a non-numeric one throws on toInt; both
                        // land in the catch block and are dispatched as parse failures.
                        response.msg = NetworkingCenter.errorMessage(code!!.toInt())

                        dispatchResult(EventMessage(resultClazz, response, e))
                        return
                    }

                    // Builds ICAFResponse<T>, with T resolved from resultClazz, so the data field
                    // is parsed into that concrete class.
                    val objectType: java.lang.reflect.Type =
                        TypeToken.getParameterized(ICAFResponse::class.java, AppUtils.getTypeFromName(resultClazz)).type
                    val response = JSON.parseObject<ICAFResponse<Any>>(jsonResponse, objectType)

                    // A null parse result dispatches nothing, so listeners get no message for that
                    // reply.
                    response?.let {
                        dispatchResult(EventMessage(resultClazz, it, e))
                    }
                } catch (e2: Exception) {
                    val response = ICAFResponse<Any>().apply {
                        msg = e2.message
                    }
                    dispatchResult(EventMessage(resultClazz, response, ICAFError.createWithError(e2)))
                    XLogger.logError("NETWORK", "b", "postInside() Error" + e2.message)
                }
            }
        }

        val mediaType = "application/json;charset=utf-8".toMediaType()
        val body = JSON.toJSONString(params).toRequestBody(mediaType)
        val builder = Request.Builder()
        builder.url(url)
        for (key in headers.keys) {
            builder.addHeader(key, headers[key]!!)
        }
        builder.method("POST", body)
        val httpRequest = builder.build()

        // Rebuild the request with the extra parameters applied to its URL
        val urlBuilder = httpRequest.url.newBuilder()
        // The cookies map goes into the URL query, not a Cookie header; newBuilder keeps the
        // method, headers and body of httpRequest.
        RequestManager.addQueryParameters(urlBuilder, cookies)
        val postRequest = httpRequest.newBuilder().url(urlBuilder.build()).build()

        // The call is asynchronous, so send returns before onResult runs; each resend builds and
        // enqueues a fresh call.
        HttpClient.getInstance().getClient().newCall(postRequest).enqueue(StringCallback(callback))
    }

    // Retries a failed request at most twice while no token is cached.
    private fun handleError(fullUrl: String, retryCount: Int): Boolean =
        retryCount < 2 &&
                TextUtils.isEmpty(PrefsStore.getInstance().getString("CacheToken"))


    // Retries a 302 answer at most three times for account API paths.
    @Suppress("UNUSED_PARAMETER")
    private fun handle302(fullUrl: String, redirectCount: Int): Boolean {
        return redirectCount < 3
                && ApiEndpoints.isAccountApiPath(path)
    }

    private fun dispatchResult(message: EventMessage) {
        // Every result goes through postToMain, so subscribers receive it on the main thread
        // whichever thread ran onResult.
        ThreadHelper.getInstance().postToMain(
            ThreadHelper.Task {
                EventBus.getInstance().dispatch(message)
            })
    }
}
