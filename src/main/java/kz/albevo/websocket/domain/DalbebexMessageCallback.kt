/*
 * A callback contract for identification status, advert moderation and storage count
 * notifications.
 */
package kz.albevo.websocket.domain

interface DalbebexMessageCallback {
    fun onIdentificationStatusUpdated(data: String)
    fun onAdvertModerated()
    fun onStorageUpdateCountChange(count: Int)
}
