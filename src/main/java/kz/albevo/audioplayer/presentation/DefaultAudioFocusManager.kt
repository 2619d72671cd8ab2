/*
 * Requests and releases transient audio focus for media speech playback, choosing the API by
 * platform version. On Android O and later one AudioFocusRequest is built on first use and reused,
 * so abandonAudioFocus hands back the same object that requestAudioFocus passed in. Older versions
 * use the deprecated stream-based calls with no listener. Callers pair requestAudioFocus with
 * abandonAudioFocus.
 */
package kz.albevo.audioplayer.presentation

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import kz.albevo.audioplayer.domain.AudioFocusManager

internal class DefaultAudioFocusManager(private val audioManager: AudioManager) : AudioFocusManager {

    /**
     * Lazy keeps a single instance so the abandon call matches the request; below O it is null and
     * never used.
     */
    private val focusRequest: AudioFocusRequest? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            ).apply {
                setAudioAttributes(
                    AudioAttributes.Builder().apply {
                        setUsage(AudioAttributes.USAGE_MEDIA)
                        setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    }.build()
                )
            }.build()
        } else {
            null
        }
    }

    override fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.requestAudioFocus(it) }
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        }
    }

    override fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            // The null listener matches the null listener given in the pre-O request, which is how
            // that API pairs the two calls.
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(null)
        }
    }
}
