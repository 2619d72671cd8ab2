package kz.albevo.bff.utilities

/**
 * Data class
 *
 * Ошибка при парсинге Json
 */
@Suppress("DataClassPrivateConstructor")
data class BffJsonSerializationErrorDomain(
    override val message: String,
    val errorCode: BffJsonSerializationErrorCode
) : Exception()
