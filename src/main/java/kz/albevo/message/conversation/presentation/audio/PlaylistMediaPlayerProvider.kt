/*
 * Holds one swappable player: createMediaPlayer puts a new PlaylistMediaPlayer on the shared
 * AudioFocusManager in place of the current one, and destroyMediaPlayer releases it and falls back
 * to EmptyMediaPlayer, so getMediaPlayer always returns a non-null player.
 */
package kz.albevo.message.conversation.presentation.audio

import kz.albevo.audioplayer.data.EmptyMediaPlayer
import kz.albevo.audioplayer.data.PlaylistMediaPlayer
import kz.albevo.audioplayer.domain.AudioFocusManager
import kz.albevo.audioplayer.domain.SimpleMediaPlayer

/**
 * Media player provider.
 */
internal class PlaylistMediaPlayerProvider(
    private val audioFocusManager: AudioFocusManager
) : SimpleMediaPlayerProvider {

    private var simpleMediaPlayer: SimpleMediaPlayer = EmptyMediaPlayer

    override fun createMediaPlayer() {
        simpleMediaPlayer = PlaylistMediaPlayer(audioFocusManager)
    }

    override fun getMediaPlayer(): SimpleMediaPlayer {
        return simpleMediaPlayer
    }

    override fun destroyMediaPlayer() {
        simpleMediaPlayer.release()
        // Reset after release so later getMediaPlayer calls do not hand out the released player.
        simpleMediaPlayer = EmptyMediaPlayer
    }

}
