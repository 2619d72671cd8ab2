package kz.albevo.message.domain.model

object ServerMessageError {

    /***
     * Checks if sent error code is among available ServerMessageErrorType list.
     * returns ServerMessageErrorType.Undefined in case specific error code is not found on list.
     */
    fun find(errorCode: Int): ServerMessageErrorType {
        // Linear scan over all entries; the first match wins, so error codes must stay unique.
        ServerMessageErrorType.values().forEach { type ->
            if (type.errorCode == errorCode) {
                return type
            }
        }
        // Unknown codes map to Undefined rather than throwing.
        return ServerMessageErrorType.Undefined
    }
}
