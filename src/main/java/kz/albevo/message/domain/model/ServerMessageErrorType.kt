package kz.albevo.message.domain.model

/***
 * Contains list of available server errors,
 * in case server has returned any
 */
enum class ServerMessageErrorType(val errorCode: Int) {
    /**
     * Undefined uses -1 as a sentinel that never matches a server code.
     */
    Undefined(-1),
    NotParticipant(1205),
    ConversationNotFound(1206),
    UserBlocked(1230),
    BlockFailed(1231),
    AlreadyBlocked(1232),
    ServerMessageSavingError(1210)
}
