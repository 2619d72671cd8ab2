package kz.albevo.bff.utilities

/**
 * Enum
 *
 * Код ошибки для [BffJsonSerializationErrorDomain]
 */
enum class BffJsonSerializationErrorCode {
    /**
     * EmptyData and InvalidJSON are the only error codes.
     */
    EmptyData, InvalidJSON
}
