/*
 * Bundles three integer touch thresholds for canceling and locking a recording.
 */
package kz.albevo.message.conversation.audiorecord.domain.model

data class TouchDistances(
    val cancelRecordingDistance: Int,
    val cancelRecordingOnTouchUpDistance: Int,
    val lockRecordingDistance: Int
)
