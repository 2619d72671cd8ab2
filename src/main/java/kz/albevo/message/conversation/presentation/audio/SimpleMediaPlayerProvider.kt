package kz.albevo.message.conversation.presentation.audio

import kz.albevo.audioplayer.domain.SimpleMediaPlayer

/**
 * Media player provider.
 */
interface SimpleMediaPlayerProvider {
    /**
     * Create simple media player.
     */
    fun createMediaPlayer()

    /**
     * Get current media player or empty media player otherwise.
     */
    fun getMediaPlayer(): SimpleMediaPlayer

    /**
     * Release and destroy current media player.
     */
    fun destroyMediaPlayer()

}
