/*
 * Downloads a database file from the server through NetworkManager as a conditional GET. It sends
 * the caller's last-modified value so the server can answer not-modified. Every outcome comes back
 * as a Response: on success it wraps the file together with its headers, and any exception is
 * logged where needed and wrapped instead of propagating to the caller.
 */
package kz.albevo.sdk.api

import kz.albevo.network.NetworkManager
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response
import kz.albevo.network.request.FileRequestData
import kz.albevo.network.request.Request
import kz.albevo.network.request.models.FileWithHeadersData
import kz.albevo.sdk.util.Logger

/**
 * Клиент для загрузки базы данных с удаленного сервера
 */
class DataBaseClient(private val networkManager: NetworkManager) {

    fun loadDataBaseFromServer(
        serverFilePath: String,
        localFileName: String,
        lastModified: String
    ): Response<FileWithHeadersData> {

        val data = FileRequestData(
            localFileName, Request.Method.GET,
            serverFilePath
        )
        val headers = mutableMapOf<String, String>()
        // The server compares this value with its copy and can skip the body when nothing changed.
        headers[IF_MODIFIED_SINCE_KEY] = lastModified;
        data.setHeaders(headers);

        return try {
            // The !! turns a null result into an exception, which the catch below wraps like any
            // other failure.
            networkManager.execute(data)!!
        } catch (e: Exception) {
            if (e is ServerResponseException) {
                // A not-modified answer is an expected outcome of the conditional request, so it
                // is returned without an error log.
                if (!e.isNotModified) {
                    Logger.e(TAG, e.localizedMessage, e)
                }
            } else {
                Logger.e(TAG, e.localizedMessage, e)
            }
            Response(e)
        }
    }
}
