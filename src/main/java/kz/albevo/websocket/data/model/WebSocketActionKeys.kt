/*
 * Constant string keys for web socket action messages: first the top-level action and data field
 * names, then the action values that decide which handler a message goes to, with the last group
 * meant for DalbebexMessageCallback rather than conversation handlers.
 */
package kz.albevo.websocket.data.model

object WebSocketActionKeys {
    // global keys
    const val ACTION = "action"
    const val DATA = "data"

    // actions
    const val ACTION_MESSAGE = "message"
    const val ACTION_MESSAGE_UPDATE = "messageUpdate"
    const val ACTION_ALLOWS = "allows"
    const val ACTION_READ = "read"
    const val THREAD_UPDATE = "threadUpdate"

    /**
     * These actions go to DalbebexMessageCallback rather than conversation handlers.
     */
    const val ACTION_ON_ADVERT_MODERATED = "onAdvertModerated"
    const val ACTION_IDENTIFICATION_STATUS_UPDATED = "identificationUpdate"
    const val ACTION_MAIN_MESSAGE = "mainMessage"
    const val ACTION_STORAGE_UPDATE_COUNT = "storageUpdateCount"
}
