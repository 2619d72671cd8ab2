package kz.albevo.authentication.sms

/**
 * Listener for processing incoming sms messages.
 */
internal interface SmsListener {

    /**
     * Processing receiving sms message.
     * @param messageText - text of received message
     */
    fun smsReceived(messageText: String)
}
