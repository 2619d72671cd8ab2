package kz.dalbebex.map.data.api

/**
 * Maps a MapKit [com.yandex.runtime.Error] to an [Exception].
 * */
interface YandexMapErrorExceptionFactory {
    /**
     * The default null lets callers build a generic exception without an error.
     */
    fun createException(error: com.yandex.runtime.Error? = null): Exception
}
