package kz.albevo.message.domain.model

private const val TO_ADVERT = "advert_id"
private const val TO_CONVERSATION = "thread_id"

/***
 * @param value request parameter key that identifies
 * the message destination
 */
enum class MessageDestination(val value: String) {
    /**
     * The value is the request parameter key, so renaming it changes what the server receives.
     */
    ToAdvert(TO_ADVERT),
    ToConversation(TO_CONVERSATION)
}
