/*
 * Lists block-related error types, each with its numeric server error code.
 */
package kz.albevo.message.domain.model

internal enum class BlockUserErrorType(val errorCode: Int) {
    Undefined(-1),
    NotParticipant(1205),
    ConversationNotFound(1206),
    UserBlocked(1230),
    BlockFailed(1231),
    AlreadyBlocked(1232)
}
