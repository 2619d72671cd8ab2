/*
 * Drives one audio message row. On attach it shows the total duration, then looks up the file in
 * the disk cache on the IO dispatcher. A cache miss leads to a download or to a download icon,
 * depending on autoDownload. Once a file exists, taps play, pause or resume it through the media
 * player from the provider, and the player's state and position callbacks update the view. The
 * view, audioInfo and audioFile are shared state, all touched on the main thread.
 */
package kz.albevo.message.conversation.messages_list.presentation.audio

import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.audioplayer.domain.MediaPlayerListener
import kz.albevo.audioplayer.domain.SimpleMediaPlayer
import kz.albevo.audioplayer.domain.model.State
import kz.albevo.cache.domain.DiskCache
import kz.albevo.filedownloader.domain.DownloaderCallback
import kz.albevo.filedownloader.domain.FileDownloader
import kz.albevo.message.R
import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordFileDataSource
import kz.albevo.message.conversation.audiorecord.domain.datasource.AudioRecordStateDataSource
import kz.albevo.message.conversation.audiorecord.domain.entities.play.PlayableUseCase
import kz.albevo.message.conversation.audiorecord.domain.entities.record.AudioRecordUseCase
import kz.albevo.message.conversation.messages_list.domain.model.audio.AudioInfo
import kz.albevo.message.conversation.presentation.audio.SimpleMediaPlayerProvider
import kz.albevo.sdk.util.Logger
import kotlin.coroutines.CoroutineContext

internal class AudioMessagePresenter(
    private val simpleMediaPlayerProvider: SimpleMediaPlayerProvider,
    private val fileDownloader: FileDownloader,
    private val audioRecordUseCase: AudioRecordUseCase,
    private val playableUseCase: PlayableUseCase,
    private val audioRecordStateDataSource: AudioRecordStateDataSource,
    private val audioRecordFileDataSource: AudioRecordFileDataSource,
    private val diskCache: DiskCache
) : AudioMessageContract.Presenter, MediaPlayerListener, CoroutineScope {

    private var job: Job? = null
    private var view: AudioMessageContract.View? = null
    private var audioFile: File? = null
    private var audioInfo: AudioInfo? = null

    /**
     * A finished download stores the file and shows the player's current state for it. A failure
     * forgets the file and brings back the download icon, so the next tap retries.
     */
    private val downloaderCallback = object : DownloaderCallback {
        override fun onDownloadCompleted(file: File) {
            audioFile = file
            bindPlayerState(file)
        }

        override fun onDownloadFailed(throwable: Throwable) {
            audioFile = null
            view?.hideDownloadProgress()
            view?.setAudioControlButtonImage(R.drawable.ic_message_download_audio)
        }
    }

    /**
     * Coroutines started by launch run on the main thread, so their view calls need no extra
     * dispatch.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * Read from the provider on each access rather than stored once.
     */
    private val simpleMediaPlayer: SimpleMediaPlayer
        get() = simpleMediaPlayerProvider.getMediaPlayer()

    override fun attach(view: AudioMessageContract.View, audioInfo: AudioInfo) {
        this.audioInfo = audioInfo
        attachView(view)
    }

    /**
     * Clears audioInfo after detachView, so the cancel there runs against this message's URL.
     */
    override fun detach() {
        detachView()
        audioInfo = null
    }

    /**
     * The timeline shows the full duration before any file is known, and the file lookup starts
     * only after the view is set so its results have somewhere to go.
     */
    override fun attachView(view: AudioMessageContract.View) {
        this.view = view
        bindTimelineText()
        loadFile()
    }

    /**
     * Stops any download for this URL and the pending cache lookup, so neither reaches a detached
     * view.
     */
    override fun detachView() {
        fileDownloader.cancel(audioUrl)
        job?.cancel()
    }

    /**
     * The tap acts in one of three ways. During a download it cancels it and turns autoDownload
     * off so a later attach does not restart it. With a file on disk it plays or pauses. Otherwise
     * it turns autoDownload on and starts downloading.
     */
    override fun onAudioControlClick() {
        if (fileDownloader.isQueuedOrRunning(audioUrl)) {
            fileDownloader.cancel(audioUrl)
            audioInfo?.apply { autoDownload = false }
            return
        }
        val file = audioFile
        if (file != null && file.exists()) {
            playOrPauseAudio(file)
        } else {
            audioInfo?.autoDownload = true
            downloadAudio()
        }
    }

    /**
     * The position is pushed to the view right away, with the total taken as duration seconds
     * times 1000. For example, duration 30 gives 30000.
     */
    override fun onSeekTo(progressMs: Int) {
        if (isPlaybackIdle()) return
        simpleMediaPlayer.seekTo(progressMs)
        onPositionChanged(progressMs, ((audioInfo?.duration ?: 0) * 1000))
    }

    override fun onStartSeeking() {
        if (isPlaybackIdle()) return
        simpleMediaPlayer.startSeeking()
    }

    override fun onStopSeeking() {
        if (isPlaybackIdle()) return
        simpleMediaPlayer.stopSeeking()
    }

    /**
     * Playing and Paused register this presenter as the listener again, so later position and
     * state callbacks reach this row. Idle resets the bar to 0/0 and shows the full duration
     * again.
     */
    override fun onStateChanged(state: State) {
        when (state) {
            is State.Playing -> {
                view?.setAudioControlButtonImage(R.drawable.ic_message_pause_audio)
                view?.setKeepScreenOn(true)
                simpleMediaPlayer.setMediaPlayerListener(this)
            }
            is State.Paused -> {
                view?.setAudioControlButtonImage(R.drawable.ic_message_play_audio)
                view?.setSeekBarProgress(state.position, state.duration)
                view?.setKeepScreenOn(false)
                simpleMediaPlayer.setMediaPlayerListener(this)
            }
            is State.Idle -> {
                view?.setAudioControlButtonImage(R.drawable.ic_message_play_audio)
                view?.setSeekBarProgress(0, 0)
                view?.setKeepScreenOn(false)
                bindTimelineText()
            }
        }
    }

    override fun onPositionChanged(position: Int, duration: Int) {
        view?.setSeekBarProgress(position, duration)
        view?.setTimelineText(getTimelineText(position))
    }

    /**
     * Before the player is touched, an active or locked recording is stopped, or else another
     * playable audio is paused. Only these two sources are checked.
     */
    private fun playOrPauseAudio(file: File) {
        if (audioRecordStateDataSource.isRecording() || audioRecordStateDataSource.isLocked()) {
            audioRecordUseCase.stopRecording()
        } else if (audioRecordStateDataSource.isPlayable()) {
            playableUseCase.pause()
        }
        view?.hideDownloadProgress()
        val mediaPlayer = simpleMediaPlayer
        // The player's state for this file decides the action: Idle starts playback, Playing
        // pauses and Paused resumes. If starting fails with an IOException, it is only logged.
        when (mediaPlayer.getState(file)) {
            is State.Idle -> {
                try {
                    mediaPlayer.play(file, this)
                } catch (exception: IOException) {
                    Logger.e(TAG, "Audio playing failed for file=${file.name}", exception)
                }
            }
            is State.Playing -> mediaPlayer.pause()
            is State.Paused -> mediaPlayer.resume()
        }
    }

    private fun loadFile() {
        job = launch {
            // The cache read runs on the IO dispatcher, and the code after it resumes on the main
            // thread.
            val maybeFile = withContext(Dispatchers.IO) { diskCache.get(filename) }
            if (maybeFile != null) {
                audioFile = maybeFile
                bindViewState(maybeFile)
                return@launch
            }
            if (audioInfo?.autoDownload == true) {
                downloadAudio()
            } else {
                view?.setAudioControlButtonImage(R.drawable.ic_message_download_audio)
            }
        }
    }

    private fun downloadAudio() {
        view?.showDownloadProgress()
        view?.setAudioControlButtonImage(R.drawable.ic_message_cancel_audio_download)
        // Non-HTTP URLs point to local recordings, which are looked up by name instead of downloaded
        if (!isHttpUrl(audioUrl)) {
            try {
                // A local path is reduced to its bare name, so "/rec/voice_12.m4a" becomes
                // "voice_12". When a file is found, it goes through the same completion path as a
                // download.
                val filename = File(audioUrl).nameWithoutExtension
                val audioFile = audioRecordFileDataSource.getAudioFile(filename)
                audioFile?.let {
                    downloaderCallback.onDownloadCompleted(it)
                }
            } catch (ex: Exception) {
                Logger.e(TAG, "Audio file not found")
            }
            return
        }
        // The cache-style filename is used as the download target name, so loadFile's cache lookup
        // can find the result later.
        val request = FileDownloader.Request(audioUrl, filename)
        fileDownloader.enqueue(request, downloaderCallback)
    }

    private fun bindViewState(file: File) {
        // A cached file can exist while the downloader still reports this URL as queued or
        // running. In that case the row shows the cancel state instead of the play controls.
        if (fileDownloader.isQueuedOrRunning(audioUrl)) {
            view?.showDownloadProgress()
            view?.setAudioControlButtonImage(R.drawable.ic_message_cancel_audio_download)
        } else {
            bindPlayerState(file)
        }
    }

    private fun bindPlayerState(file: File) {
        view?.hideDownloadProgress()
        onStateChanged(simpleMediaPlayer.getState(file))
    }

    private fun bindTimelineText() {
        val totalDuration = (audioInfo?.duration ?: 0) * 1000
        view?.setTimelineText(getTimelineText(totalDuration))
    }

    /**
     * Milliseconds become "mm:ss" with hours dropped. For example, 125000 gives "02:05", and
     * 3725000 also gives "02:05" because minutes wrap at 60.
     */
    private fun getTimelineText(progress: Int): String {
        val minutes = (progress / 1000 / 60) % 60
        val seconds = (progress / 1000) % 60
        return TIMELINE_FORMAT.format(minutes, seconds)
    }

    /**
     * True when there is no file yet, so seek gestures before the first playback are ignored.
     */
    private fun isPlaybackIdle(): Boolean {
        val file = audioFile ?: return true
        return simpleMediaPlayer.getState(file) == State.Idle
    }

    /**
     * Without audio info, for example after detach, this falls back to EMPTY_FILE_NAME.
     */
    private val audioUrl: String
        get() = audioInfo?.downloadUrl ?: EMPTY_FILE_NAME

    internal val filename: String
        get() {
            val split = audioUrl.split(URL_DELIMITER)
            if (split.isEmpty()) return EMPTY_FILE_NAME
            return split.last { it.isNotBlank() }
        }

    private fun isHttpUrl(audioUrl: String): Boolean {
        // The prefix check also matches "https".
        return audioUrl.startsWith("http")
    }
}
