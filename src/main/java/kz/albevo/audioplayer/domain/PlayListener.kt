/*
 * Callbacks reporting whether a track started playing or failed.
 */
package kz.albevo.audioplayer.domain

interface PlayListener {
    fun onPlayStarted()
    fun onPlayFailed()
}
