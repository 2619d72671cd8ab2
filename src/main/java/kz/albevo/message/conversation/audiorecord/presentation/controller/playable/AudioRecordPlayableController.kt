/*
 * Playback callbacks for a recorded clip: play from a progress, pause, and seek-bar moves.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.playable

internal interface AudioRecordPlayableController {

    fun onPlay(seekProgress: Int)

    fun onPause()

    fun onSeekPositionChanged(position: Int, isFromUser: Boolean)
}
