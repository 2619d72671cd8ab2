/*
 * Names four record button states: Default, Recording, Canceling and ReadyForStop.
 */
package kz.albevo.message.conversation.audiorecord.domain.model

internal enum class RecordButtonState {
    Default,
    Recording,
    Canceling,
    ReadyForStop
}
