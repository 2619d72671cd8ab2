package kz.albevo.push.channel

/**
 * Интерфейс, предоставляющий функцию [createChannels] для создания текущих каналов,
 * представленных в [PushNotificationChannelConfigProvider].
 */
interface PushNotificationChannelCreator {

    /**
     * Must be safe to call repeatedly, since creating an existing channel does not duplicate it.
     */
    fun createChannels()
}
