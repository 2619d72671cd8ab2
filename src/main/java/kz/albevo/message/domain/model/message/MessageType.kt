/*
 * Maps message kind strings to enum constants and back through each constant's value. Lookup never
 * fails: an unknown string falls back to Message.
 */
package kz.albevo.message.domain.model.message

enum class MessageType(val value: String) {

    Message(MESSAGE),
    Image(IMAGE),
    Audio(AUDIO),
    Location(LOCATION),
    SeparatorDate(SEPARATOR_DATE),
    SeparatorNewMessages(SEPARATOR_NEW_MESSAGES),
    Document(DOCUMENT);

    companion object {
        /**
         * Matching is exact and case-sensitive. For example, geo gives Location, while Geo or
         * video gives Message.
         */
        fun findByValue(value: String): MessageType {
            return when (value) {
                MESSAGE -> Message
                IMAGE -> Image
                AUDIO -> Audio
                LOCATION -> Location
                SEPARATOR_DATE -> SeparatorDate
                SEPARATOR_NEW_MESSAGES -> SeparatorNewMessages
                DOCUMENT -> Document
                else -> Message
            }
        }
    }
}

private const val MESSAGE = "message"
private const val IMAGE = "image"
private const val AUDIO = "audio"
/**
 * The Location constant uses the wire string geo, which differs from its enum name.
 */
private const val LOCATION = "geo"
private const val SEPARATOR_DATE = "date_separator"
private const val SEPARATOR_NEW_MESSAGES = "new_messages_separator"
private const val DOCUMENT = "document"
