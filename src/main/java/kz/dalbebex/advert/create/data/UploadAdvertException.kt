package kz.dalbebex.advert.create.data

/**
 * Исключение с кодом ошибки [errorCode]
 */
class UploadAdvertException(val errorCode: Int?) : Exception()
