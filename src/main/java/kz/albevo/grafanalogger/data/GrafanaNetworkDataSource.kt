/*
 * Posts the joined log text asynchronously, as a body with no media type.
 */
package kz.albevo.grafanalogger.data

import okhttp3.RequestBody

internal class GrafanaNetworkDataSource(
    private val grafanaApiService: GrafanaApiService
) {

    fun sendLogs(logMessages: String) {
        grafanaApiService.send(data = RequestBody.create(null, logMessages)).enqueue(EmptyRetrofitCallback)
    }
}
