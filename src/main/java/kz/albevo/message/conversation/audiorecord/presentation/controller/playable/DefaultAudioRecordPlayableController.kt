/*
 * Forwards playback callbacks to the play use case and passes seek-bar changes on only when the
 * user made them.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.playable

import kz.albevo.message.conversation.audiorecord.domain.entities.play.PlayableUseCase

internal class DefaultAudioRecordPlayableController(
    private val playableUseCase: PlayableUseCase
) : AudioRecordPlayableController {

    override fun onPlay(seekProgress: Int) = playableUseCase.play(seekProgress)

    override fun onPause() = playableUseCase.pause()

    override fun onSeekPositionChanged(position: Int, isFromUser: Boolean) {
        // Changes not made by the user are dropped, so position updates pushed into the seek bar
        // are not sent back as seeks.
        if (isFromUser) playableUseCase.seekTo(position)
    }
}
