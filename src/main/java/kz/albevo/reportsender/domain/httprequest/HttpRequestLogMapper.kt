package kz.albevo.reportsender.domain.httprequest

import okhttp3.Request
import okhttp3.Response

private const val LOG_FORMAT = "%s;%s;%s;%s"

class HttpRequestLogMapper {

    /**
     * Method, url, response code (or the error when there is no response) and duration in
     * milliseconds, joined with ';' for RequestLogFormatter.
     */
    fun map(request: Request, response: Response?, error: Throwable?, durationInMillis: Long): String {
        return String.format(
            LOG_FORMAT,
            request.method,
            request.url.toString().replace(";", "%3B"),
            response?.code?.toString() ?: error?.toString().orEmpty().replace(";", ","),
            durationInMillis,
        )
    }
}
