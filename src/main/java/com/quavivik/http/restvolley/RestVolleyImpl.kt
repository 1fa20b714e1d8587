/*
 * Adapts the app's IHttpRequest abstraction onto the RestVolley library: execute maps an
 * APIRequest subtype to a matching RestVolley request, copies URL, timeouts, retry policy, user
 * agent, headers and params onto it, and sends it with a proxy callback. The proxy stores each
 * outcome as an APIResponse on the APIRequest, then forwards start, success, failure and finish
 * either straight to the caller's IAPICallback or, when processors are registered, to the head of
 * a linked chain of ABLinkedResultProcessor objects. Before forwarding to the chain, the code
 * walks it so each processor holds the request and the last one's next is the caller's callback,
 * which ends the chain. addProcessor and removeProcessor keep that chain in mResultProcessor,
 * which every call made through one instance shares.
 */
package com.quavivik.http.restvolley

import com.android.volley.DefaultRetryPolicy
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.interfaces.http.ABLinkedResultProcessor
import com.quavivik.interfaces.http.APIDeleteRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIHeadRequest
import com.quavivik.interfaces.http.APIHttpEntityRequest
import com.quavivik.interfaces.http.APIOptionsRequest
import com.quavivik.interfaces.http.APIPatchRequest
import com.quavivik.interfaces.http.APIPostRequest
import com.quavivik.interfaces.http.APIPutRequest
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.APIResponse
import com.quavivik.interfaces.http.APITraceRequest
import com.quavivik.interfaces.http.APIUploadRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.IHttpRequest
import com.quavivik.restvolley.RestVolley
import com.quavivik.restvolley.webapi.RestVolleyCallback
import com.quavivik.restvolley.webapi.request.DeleteRequest
import com.quavivik.restvolley.webapi.request.GetRequest
import com.quavivik.restvolley.webapi.request.HeadRequest
import com.quavivik.restvolley.webapi.request.OptionsRequest
import com.quavivik.restvolley.webapi.request.PatchRequest
import com.quavivik.restvolley.webapi.request.PostRequest
import com.quavivik.restvolley.webapi.request.PutRequest
import com.quavivik.restvolley.webapi.request.RestVolleyRequest
import com.quavivik.restvolley.webapi.request.RestVolleyRequestWithBody
import com.quavivik.restvolley.webapi.request.TraceRequest

import java.io.File
import java.io.InputStream
import java.net.CookieManager
import java.util.HashMap

class RestVolleyImpl : IHttpRequest {
    /**
     * Builds and sends one request and returns without waiting; results arrive later through the
     * proxy callback below.
     */
    override fun execute(apiRequest: APIRequest, callback: IAPICallback, tag: Any?, httpConnectOptions: HttpConnectOptions) {
        // Each event reads mResultProcessor when it fires, not when execute ran, so processors
        // added or removed while a request is in flight change where its later events go.
        val proxyCallback = object : RestVolleyCallback<String>() {
            override fun onStart(request: RestVolleyRequest<*>?) {
                super.onStart(request)
                if (null == mResultProcessor) {
                    callback?.onRequestStart()
                } else {
                    // Relinks the chain before dispatch so the tail's next is this call's callback
                    // and each processor holds this apiRequest.
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestStart()
                }
            }

            override fun onSuccess(statusCode: Int, responseString: String?, headers: Map<String, String>?, notModified: Boolean, networkTimeMs: Long, message: String?) {
                // The response is stored before dispatch so any handler reading
                // apiRequest.response sees this call's status, headers and body.
                apiRequest.response = APIResponse(statusCode, headers, responseString, notModified, networkTimeMs, message)
                setInfoForResultProcessors(apiRequest, callback)
                if (null == mResultProcessor) {
                    callback?.onRequestSuccess(statusCode, responseString)
                } else {
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestSuccess(statusCode, responseString)
                }
            }

            override fun onFail(statusCode: Int, responseString: String?, headers: Map<String, String>?, notModified: Boolean, networkTimeMs: Long, message: String?) {
                apiRequest.response = APIResponse(statusCode, headers, responseString, notModified, networkTimeMs, message)
                setInfoForResultProcessors(apiRequest, callback)
                if (null == mResultProcessor) {
                    // Failures are reported with status and body only; no throwable is passed on.
                    callback?.onRequestFail(statusCode, responseString, null)
                } else {
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestFail(statusCode, responseString, null)
                }
            }

            // The finish event is forwarded after the success or failure event.
            override fun onFinished(request: RestVolleyRequest<*>?) {
                super.onFinished(request)
                if (null == mResultProcessor) {
                    callback?.onRequestFinish()
                } else {
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestFinish()
                }
            }
        }

        // Uses the application context from the RunTimeManager singleton.
        val context = RunTimeManager.instance().applicationContext
        // Types are tested in this order and the first match wins; upload and plain entity
        // requests both become POSTs carrying httpEntity, and any unmatched type falls back to
        // GET.
        val proxyRequest: RestVolleyRequest<*> =
            if (apiRequest is APIGetRequest) {
                GetRequest(context)
            } else if (apiRequest is APIDeleteRequest) {
                DeleteRequest(context, true).setBody(apiRequest.httpEntity)
            } else if (apiRequest is APIPutRequest) {
                PutRequest(context).setBody(apiRequest.httpEntity)
            } else if (apiRequest is APIHeadRequest) {
                HeadRequest(context)
            } else if (apiRequest is APIPatchRequest) {
                PatchRequest(context).setBody(apiRequest.httpEntity)
            } else if (apiRequest is APIPostRequest) {
                PostRequest(context).setBody(apiRequest.httpEntity)
            } else if (apiRequest is APIUploadRequest) {
                PostRequest(context).setBody(apiRequest.httpEntity)
            } else if (apiRequest is APIHttpEntityRequest) {
                PostRequest(context).setBody(apiRequest.httpEntity)
            } else if (apiRequest is APIOptionsRequest) {
                OptionsRequest(context)
            } else if (apiRequest is APITraceRequest) {
                TraceRequest(context)
            } else {
                GetRequest(context)
            }

        // Read and write timeouts both use responseTimeout, while the retry policy starts from
        // connectTimeout; with Volley's default backoff multiplier of 1 each retry doubles the
        // timeout, so 10000 ms and maxRetries 2 gives attempts of 10000, 20000 and 40000 ms.
        proxyRequest.url(apiRequest.url)
            .setTag(tag)
            .setConnectTimeout(httpConnectOptions.connectTimeout)
            .setReadTimeout(httpConnectOptions.responseTimeout)
            .setWriteTimeout(httpConnectOptions.responseTimeout)
            .setRetryPolicy(DefaultRetryPolicy(httpConnectOptions.connectTimeout, httpConnectOptions.maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
            .setUserAgent(apiRequest.userAgent)
            .addHeaders(apiRequest.headers)

        // Params are added before the multipart step below so that conversion sees them.
        addParams(proxyRequest, apiRequest.requestParamsMap)

        // an upload without an entity sends its params as a multipart body
        if (apiRequest is APIUploadRequest && apiRequest.httpEntity == null) {
            (proxyRequest as PostRequest).paramsToMultipartEntity()
        }

        // Hands the request to RestVolley; from here control returns only through proxyCallback.
        proxyRequest.execute(proxyCallback)
    }

    /**
     * Branches on runtime type so Kotlin picks the matching addParams overload; File and
     * InputStream values reach the body-capable overload only when the request is a
     * RestVolleyRequestWithBody, otherwise they go in as Any, and a null map adds nothing.
     */
    private fun addParams(request: RestVolleyRequest<out RestVolleyRequest<*>>, requestParams: HashMap<String, Any>?) {
        requestParams?.apply {
            for ((key, value) in this) {
                if (value is Int) {
                    request.addParams(key, value)
                } else if (value is Long) {
                    request.addParams(key, value)
                } else if (value is String) {
                    request.addParams(key, value)
                } else if (value is File) {
                    if (request is RestVolleyRequestWithBody) {
                        request.addParams(key, value)
                    } else {
                        request.addParams(key, value as Any)
                    }
                } else if (value is InputStream) {
                    if (request is RestVolleyRequestWithBody) {
                        request.addParams(key, value)
                    } else {
                        request.addParams(key, value as Any)
                    }
                } else {
                    request.addParams(key, value)
                }
            }
        }
    }

    /**
     * A null tag cancels nothing; otherwise all requests with this tag on the default request
     * engine are cancelled.
     */
    override fun cancelRequests(tag: Any?) {
        tag?.apply {
            val context = RunTimeManager.instance().applicationContext
            RestVolley.cancelAll(RestVolley.getDefaultRequestEngine(context), tag)
        }
    }

    /**
     * Asks RestVolley.newRequestEngine for the "webapi" engine and returns its OkHttp client's
     * cookie handler only when it is a java.net.CookieManager, otherwise null.
     */
    override fun getCookieManager(): CookieManager? {
        val process = RestVolley.newRequestEngine(RunTimeManager.instance().applicationContext
                , "webapi")
                .okHttpClient.cookieHandler
        if (process is CookieManager) {
            return process
        }
        return null
    }

    private fun setInfoForResultProcessors(apiRequest: APIRequest, callback: IAPICallback?) {
        setInfoForResultProcessor(mResultProcessor, apiRequest, callback)
    }

    /**
     * Recursively sets request on each processor; at the first one whose next is not an
     * ABLinkedResultProcessor (null or a plain callback) it sets next to the callback, so for A ->
     * B -> oldCallback both A and B get the request and B.next becomes this call's callback.
     */
    private fun setInfoForResultProcessor(resultProcessor: ABLinkedResultProcessor?,
                                          apiRequest: APIRequest, callback: IAPICallback?) {
        if (null != resultProcessor) {
            resultProcessor.request = apiRequest
            if (resultProcessor.next is ABLinkedResultProcessor
                    && null != resultProcessor.next) {
                setInfoForResultProcessor(resultProcessor.next as ABLinkedResultProcessor?,
                        apiRequest, callback)
            } else {
                resultProcessor.next = callback
            }
        }
    }

    /**
     * Head of the processor chain, shared by every request sent through this instance; null means
     * events go directly to each caller's callback.
     */
    private var mResultProcessor: ABLinkedResultProcessor? = null
    /**
     * Message for the error thrown when a processor is not an ABLinkedResultProcessor.
     */
    private val UNSUPPORTED_STRING = "目前的实现只支持 ABLinkedResultProcessor，如需支持更多的 Processor 请完善该实现库或者使用其他实现库"
    /**
     * Throws for any processor that is not an ABLinkedResultProcessor; otherwise it becomes the
     * head of an empty chain or is appended at the tail, and a processor already in the chain is
     * left where it is.
     */
    override fun addProcessor(processor: IAPICallback) {
        if (processor !is ABLinkedResultProcessor) {
            throw UnsupportedClassVersionError(UNSUPPORTED_STRING)
        }

        if (null == mResultProcessor) {
            mResultProcessor = processor
        } else if (!findProcessor(mResultProcessor!!, processor)) {
            val last = getLastProcessor(mResultProcessor!!)
            last.next = processor
        }
    }

    /**
     * Walks next links comparing with ==, returning true at the first match and false once a
     * node's next is not a linked processor.
     */
    private fun findProcessor(headProcessor: ABLinkedResultProcessor, targetProcessor: ABLinkedResultProcessor): Boolean {
        return if (headProcessor == targetProcessor) {
            true
        } else if (headProcessor.next is ABLinkedResultProcessor
                && null != headProcessor.next) {
            findProcessor(headProcessor.next as ABLinkedResultProcessor, targetProcessor)
        } else {
            false
        }
    }

    /**
     * The tail is the first node whose next is null or a non-processor callback, which the
     * dispatch walk above may have set.
     */
    private fun getLastProcessor(resultProcessor: ABLinkedResultProcessor): ABLinkedResultProcessor {
        return if (resultProcessor.next is ABLinkedResultProcessor
                && null != resultProcessor.next) {
            getLastProcessor(resultProcessor.next as ABLinkedResultProcessor)
        } else {
            resultProcessor
        }
    }

    /**
     * Uses the same type check as addProcessor; with an empty chain nothing happens.
     */
    override fun removeProcessor(processor: IAPICallback) {
        if (processor !is ABLinkedResultProcessor) {
            throw UnsupportedClassVersionError(UNSUPPORTED_STRING)
        }

        // Matching the head moves mResultProcessor to the next processor; any other match is unlinked further down.
        mResultProcessor?.apply {
            if (mResultProcessor == processor) {
                // The safe cast means that if the removed head's next was a caller's callback
                // rather than a processor, the chain becomes empty.
                mResultProcessor = processor.next as? ABLinkedResultProcessor
            } else {
                removeProcessor(mResultProcessor!!, processor)
            }
        }
    }

    /**
     * Looks one node ahead so the predecessor is at hand; on a match the predecessor's next takes
     * the target's next, which may be a plain callback, and the walk stops once a next is not a
     * linked processor.
     */
    private fun removeProcessor(headProcessor: ABLinkedResultProcessor, targetProcessor: ABLinkedResultProcessor) {
        val next = if (headProcessor.next is ABLinkedResultProcessor) headProcessor.next as ABLinkedResultProcessor else null

        next?.apply {
            if (this == targetProcessor) {
                headProcessor.next = this.next
            } else {
                removeProcessor(this, targetProcessor)
            }
        }
    }
}
