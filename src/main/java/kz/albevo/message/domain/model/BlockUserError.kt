/*
 * Maps a numeric server error code to its BlockUserErrorType.
 */
package kz.albevo.message.domain.model

internal object BlockUserError {
    fun find(errorCode: Int): BlockUserErrorType {
        // Linear scan over all enum values; an unmatched code returns Undefined, never null.
        return BlockUserErrorType.values()
            .find { errorType: BlockUserErrorType -> errorType.errorCode == errorCode }
            ?: BlockUserErrorType.Undefined
    }
}
