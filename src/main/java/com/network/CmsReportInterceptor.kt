/*
 * An OkHttp interceptor that reports the outcome of calls to the configured server hosts to HTTP
 * monitoring, updates the IPv6 gray state per host and checks JSON bodies for a business
 * error_code. intercept runs the rest of the chain first. On HTTP 200 it calls reportSuccess and
 * then reportBusinessError, whose returned response replaces the original because it consumes the
 * body. Any other code goes to reportFailure. Both report paths build their data through
 * buildReportData and end in updateIpv6Gray, while exceptions and non-200 responses are written to
 * the error log by logHttpError.
 */
package com.network

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.qq.ac.android.aclog.ACLogs
import com.qq.ac.android.bean.RequestLog
import com.qq.ac.android.core.constant.UriConfig
import com.qq.ac.android.eventbus.event.NetMsgEvent
import com.qq.ac.android.library.monitor.cms.ACBusinessMonitor
import com.qq.ac.android.library.monitor.cms.ACBusinessReport
import com.qq.ac.android.library.monitor.cms.HttpMonitor
import com.qq.ac.android.library.monitor.cms.conf.MonitorConf
import com.qq.ac.android.library.monitor.cms.data.HttpReportData
import com.qq.ac.android.utils.GsonUtil
import com.qq.ac.android.utils.LogUtil
import java.io.IOException
import java.io.Serializable
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.greenrobot.eventbus.EventBus

class CmsReportInterceptor : Interceptor {
    companion object {
        @JvmField
        val serverHosts: Array<String> = UriConfig.SERVER_HOSTS.toTypedArray()
    }

    /**
     * Gson target for the top-level "error_code" field of a response body; errorCode stays 0 when
     * the field is absent.
     */
    inner class ErrorCode:Serializable{
        @SerializedName("error_code")
        var errorCode:Int = 0
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Taken before proceed, so the cost reported by reportSuccess covers the whole downstream
        // chain.
        val requestAt = System.currentTimeMillis()
        var request:Request? = null
        var response:Response? = null
        try{
            request = chain.request()
            response = chain.proceed(request)
            // Calls to other hosts pass through without any report, but the finally block still
            // logs them when the code is not 200.
            if(isServerHost(request)){
                if(response != null && response.code() == 200){
                    reportSuccess(requestAt,request,response)
                    // The original response must not be returned here, because reportBusinessError
                    // may already have read its body.
                    response = reportBusinessError(request,response)
                }else{
                    reportFailure(request,response)
                }
            }
            return response!!
        }catch(e:Exception){
            if(request != null){
                if(isServerHost(request)) {
                    reportFailure(request,response)
                }
            }
            logHttpError(request,response,requestAt,e.message)
            throw e
        }finally {
            if(response != null){
                if(response.code() != 200){
                    logHttpError(request,response,requestAt,"")
                }
            }
        }
    }

    private fun buildReportData(request: Request, response: Response?) : HttpReportData{
        val errorCode: String
        var errorMsg: String

        // Keeps "0" only when there is no response; with a response it takes the IP-TYPE header,
        // which may be null.
        var ipType: String? = "0"
        var clientIp: String?
        var serverIp: String?
        var contentLength: Long = 0
        var cmsReportProtocol = ""
        if (response != null) {
            errorCode = response.code().toString()
            if (response.message() != null) {
                errorMsg = response.message()
                // Caps the reported message at 200 characters.
                if (errorMsg.length > 200) {
                    errorMsg = errorMsg.substring(0, 200)
                }
            } else {
                errorMsg = ""
            }
            val responseHeaders = response.headers()
            if(responseHeaders != null){
                ipType = responseHeaders["IP-TYPE"]
                clientIp = responseHeaders["Client-IP"]
                serverIp = responseHeaders["Server-IP"]
            }else{
                clientIp = ""
                serverIp = ""
            }
            val body = response.body()
            if (body != null) {
                contentLength = body.contentLength()
            }
            cmsReportProtocol = response.protocol()?.toString() + ""
        } else {
            // -4095 marks a call that produced no response at all.
            errorCode = (-4095).toString()
            errorMsg = ""
            clientIp = ""
            serverIp = ""
        }
        val host = request.url().host()
        val v6Switch = MonitorConf.instance.isEvent40002Enabled()
        val text = "ServerAPI: host = $host, v6Switch = ${if(v6Switch) "on" else "off"}, ipType = $ipType, protocol = ${cmsReportProtocol}, url = ${request.url().toString()}"
        ACLogs.INSTANCE.debug("CmsReportInterceptor", "$text, errorCode = $errorCode")
        // A NetMsgEvent is posted for every report, with the same text that goes to the debug log.
        EventBus.getDefault().post(NetMsgEvent(text))

        val data = HttpReportData()
        data.withUrl(request.url().encodedPath())
        data.withErrorCode(errorCode)
        data.withErrorMsg(errorMsg)
        data.withIpType(ipType)
        data.withV6Switch(MonitorConf.instance.isEvent40002Enabled())
        data.withClientIp(clientIp)
        data.withServerIp(serverIp)
        data.withHost(request.url().host())
        data.withProtocol(cmsReportProtocol)
        data.withRepSize(contentLength.toString())
        data.setBatchSize(10)
        return data
    }

    private fun isServerHost(request: Request) : Boolean{
        val host = request.url().host() ?: return false
        return serverHosts.contains(host)
    }

    private fun updateIpv6Gray(host: String?, code: Int?) {
        // 200 and 403 count as a reachable host, any other result counts as a failure
        if (code != null && (code == 200 || code == 403)) {
            IPV6Gray.onApiSuccess(host)
        } else {
            IPV6Gray.onApiFailure(host)
        }
    }

    /**
     * Reads the body as a string and checks its error_code. For "/v1/comic/detail" the split gives
     * ["", "v1", "comic", "detail"], so the report URL becomes "comic/detail". Paths with fewer
     * than three segments are returned untouched, with the body unread. An error_code of 2 is not
     * reported.
     */
    private fun reportBusinessError(request: Request,response: Response):Response{
        response.body() ?: return response
        val path = request.url().encodedPath()
        var content: String? = null
        try {
            if (TextUtils.isEmpty(path)) return response
            val splits = path.split("/").toTypedArray()
            if (splits.size < 4) return response
            content = response.body()!!.string()
            val errorCode = GsonUtil.fromJson(content,
                    ErrorCode::class.java)
            // the body has been read, so hand on a response that carries the read content
            val newResponse = response.newBuilder().body(ResponseBody.create(null, content)).build()
            if(errorCode == null){
                return newResponse
            }
            val reportCode = errorCode.errorCode
            val report = ACBusinessReport()
            report.setContent("" + reportCode.toString())
            report.setUrl(splits[2] + "/" + splits[3])
            if (reportCode != 2) {
                ACBusinessMonitor.INSTANCE.reportBusiness(report)
            }
            return newResponse
        } catch (e: Exception) {
            LogUtil.error(e.message)
            // If the failure came after the body was read, the read text is returned in a rebuilt
            // response; otherwise the exception propagates.
            val read = content ?: throw e
            return response.newBuilder().body(ResponseBody.create(null, read)).build()
        }
    }

    /**
     * Failures are sent with connect and cost times of "0" through reportTimed; the code is null
     * when there is no response, which counts as an IPv6 failure.
     */
    private fun reportFailure(request: Request,response: Response?){
        val data = buildReportData(request, response)
        data.withConnectTime("0")
        data.withCostTime("0")
        HttpMonitor.INSTANCE.reportTimed(data)
        updateIpv6Gray(request.url().host(),response?.code())
    }

    private fun reportSuccess(requestAt: Long, request: Request,response: Response){
        val data = buildReportData(request, response)
        data.withConnectTime("0")
        val responseAt = System.currentTimeMillis()
        // Measured before the body is read. For example, requestAt 1000 and responseAt 1350 give
        // "350".
        data.withCostTime((responseAt - requestAt).toString())
        HttpMonitor.INSTANCE.reportRandom(data)
        updateIpv6Gray(request.url().host(),response.code())
    }

    /**
     * Builds a multi-line summary of the request and response for the "okhttp-exception" log. Any
     * exception inside is only printed, so logging can never break the call.
     */
    private fun logHttpError(request: Request?,response: Response?,requestAt: Long,errorMsg: String?){
        try {
            val requestLog = RequestLog()
            if(request != null){
                requestLog.setUrl(request.url().toString())
                val buffer = Buffer()
                if(request.body() != null){
                    request.body()!!.writeTo(buffer)
                    requestLog.setPost(buffer.readUtf8())
                    buffer.close()
                }
                // Both the newline and the ": " separators become a backslash, which keeps the
                // headers on one line.
                requestLog.setHeader(request.headers().toString().replace("\n", "\\").replace(": ", "\\"))
            }
            if(response != null){
                requestLog.setHttpCode(response.code())
                val body = response.body()!!
                val source = body.source()
                val buffer = source.buffer()
                val charset = Charset.forName("utf-8")
                // Reads a clone of the source buffer, so the body stays unconsumed for the caller.
                // Only bytes already buffered at this point appear in the log.
                val bodyString = buffer.clone().readString(charset)
                requestLog.setBody( bodyString)
            }
            val responseAt = System.currentTimeMillis()
            val sb = StringBuffer("[okHttpRequest:]")
                    .append("\n").append("url: ").append(requestLog.getUrl())
                    .append("\n").append("post: ").append(requestLog.getPost())
                    .append("\n").append("consumeTime: ").append((responseAt - requestAt).toString() + " ms")
                    .append("\n").append("header: ").append(requestLog.getHeader())
                    .append("\n").append("code: ").append(requestLog.getHttpCode())
                    .append("\n").append("response: ").append(requestLog.getResponseBody())

            LogUtil.errorWithCustomTag("okhttp-exception","$sb,cause:$errorMsg","comic_http_error")
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
