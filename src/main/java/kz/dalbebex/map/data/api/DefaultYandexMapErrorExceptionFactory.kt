/*
 * Maps MapKit errors to the app's exception types. Remote and network errors get their own types
 * with a fixed message, and anything else, including null, becomes a plain YandexMapException with
 * no message.
 */
package kz.dalbebex.map.data.api

import com.yandex.runtime.network.NetworkError
import com.yandex.runtime.network.RemoteError
import kz.dalbebex.map.data.api.exceptions.YandexMapException
import kz.dalbebex.map.data.api.exceptions.YandexMapNetworkErrorException
import kz.dalbebex.map.data.api.exceptions.YandexMapRemoteErrorException

class DefaultYandexMapErrorExceptionFactory : YandexMapErrorExceptionFactory {

    override fun createException(error: com.yandex.runtime.Error?): Exception {
        return when (error) {
            is RemoteError -> YandexMapRemoteErrorException("Map kit error remote server!")
            is NetworkError -> YandexMapNetworkErrorException("Map kit network error!")
            else -> YandexMapException()
        }
    }
}
