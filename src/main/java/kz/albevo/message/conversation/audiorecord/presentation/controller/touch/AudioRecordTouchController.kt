/*
 * Touch callbacks of the record button, taking raw screen coordinates for press and move.
 */
package kz.albevo.message.conversation.audiorecord.presentation.controller.touch

internal interface AudioRecordTouchController {

    fun onRecordTouchUp()

    fun onRecordTouchDown(rawX: Float, rawY: Float)

    fun onRecordTouchMove(rawX: Float, rawY: Float)
}
