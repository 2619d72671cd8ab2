/*
 * Hands out one Playback per file name, building a DefaultPlayback with its own
 * DefaultMediaPlayerWrapper on first request and returning the cached one later. Both methods lock
 * the instance, so a lookup never interleaves with release, which frees every cached playback and
 * empties the cache.
 */
package kz.albevo.audioplayer.data

import android.content.Context
import java.io.File
import kz.albevo.audioplayer.domain.AudioFocusManager
import kz.albevo.audioplayer.domain.AudioPlayer
import kz.albevo.audioplayer.domain.Playback

class DefaultAudioPlayer(
    private val context: Context,
    private val audioFocusManager: AudioFocusManager,
) : AudioPlayer {

    private val playbacks = HashMap<String, Playback>()

    @Synchronized
    override fun from(file: File): Playback {
        val fileShortName = file.name
        // The key is the name alone, without the directory, so another File with the same name
        // gets the playback made first.
        if (fileShortName !in playbacks) {

            val playback = DefaultPlayback(
                file = file,
                mediaPlayerWrapper = DefaultMediaPlayerWrapper(context),
                audioFocusManager = audioFocusManager
            )

            playbacks[fileShortName] = playback
        }

        return getPlayback(fileShortName)
    }

    @Synchronized
    override fun release() {
        for ((_, playback) in playbacks) {
            playback.release()
        }

        playbacks.clear()
    }

    private fun getPlayback(shortFileName: String) = playbacks.getValue(shortFileName)
}
