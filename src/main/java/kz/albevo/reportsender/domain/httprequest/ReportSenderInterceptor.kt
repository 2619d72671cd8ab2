/*
 * Writes one request log per call through the OkHttp chain. It times the call, turns the request,
 * the response or error, and the duration into a line with HttpRequestLogMapper, then hands that
 * line to LogCollector as a request log.
 */
package kz.albevo.reportsender.domain.httprequest

import kz.albevo.reportsender.domain.LogCollector
import kz.albevo.reportsender.domain.model.LogType
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Keeps a log line of every request that passes through the client for the report.
 */
class ReportSenderInterceptor(
    private val logCollector: LogCollector,
    private val logMapper: HttpRequestLogMapper
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.currentTimeMillis()
        // The error is logged with no response and then rethrown, so the caller still sees the
        // failure; only IOException is caught here.
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            collect(logMapper.map(request, null, e, System.currentTimeMillis() - startTime))
            throw e
        }
        collect(logMapper.map(request, response, null, System.currentTimeMillis() - startTime))
        return response
    }

    private fun collect(log: String) {
        logCollector.collectLog(LogType.Request, log)
    }
}
