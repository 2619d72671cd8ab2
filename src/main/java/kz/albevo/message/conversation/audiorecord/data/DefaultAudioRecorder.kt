package kz.albevo.message.conversation.audiorecord.data

import android.media.MediaRecorder
import java.io.File

import kz.albevo.audioplayer.domain.AudioFocusManager
import kz.albevo.message.conversation.audiorecord.domain.AudioRecorder

/**
 * Records the microphone into an AAC file in an MPEG-4 container (the ".m4a" files the file data
 * source names), holding audio focus while recording.
 */
internal class DefaultAudioRecorder(
    private val audioFocusManager: AudioFocusManager,
) : AudioRecorder {

    private var mediaRecorder: MediaRecorder? = null

    override fun start(outputFile: File) {
        // A recording still running is finished first, so only one recorder holds the microphone.
        stop()
        audioFocusManager.requestAudioFocus()
        val recorder = MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(outputFile.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            recorder.release()
            audioFocusManager.abandonAudioFocus()
            throw e
        }
        mediaRecorder = recorder
    }

    override fun stop() {
        val recorder = mediaRecorder ?: return
        mediaRecorder = null
        try {
            recorder.stop()
        } finally {
            recorder.release()
            audioFocusManager.abandonAudioFocus()
        }
    }
}
