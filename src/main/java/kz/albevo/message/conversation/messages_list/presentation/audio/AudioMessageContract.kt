/*
 * Defines how an audio message row and its presenter talk to each other. The presenter sends the
 * row its timeline text, seek bar position, control icon, download spinner and keep-screen-on
 * flag. The row reports taps and seek gestures back. attach binds one message's audio info, and
 * detach releases it.
 */
package kz.albevo.message.conversation.messages_list.presentation.audio

import kz.albevo.message.common.presentation.base.mvp.presenter.BasePresenter
import kz.albevo.message.conversation.messages_list.domain.model.audio.AudioInfo

internal interface AudioMessageContract {
    interface View {
        fun setTimelineText(text: String)
        fun setSeekBarProgress(progressMs: Int, maxProgressMs: Int)
        fun setAudioControlButtonImage(drawableId: Int)
        fun showDownloadProgress()
        fun hideDownloadProgress()
        fun setKeepScreenOn(isPlaying: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun attach(view: View, audioInfo: AudioInfo)
        fun detach()
        fun onAudioControlClick()
        fun onSeekTo(progressMs: Int)
        fun onStartSeeking()
        fun onStopSeeking()
    }
}
