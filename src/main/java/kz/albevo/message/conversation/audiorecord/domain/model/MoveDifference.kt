/*
 * Pairs x and y deltas; the move is horizontal only when diffX strictly exceeds diffY.
 */
package kz.albevo.message.conversation.audiorecord.domain.model

data class MoveDifference(
    val diffX: Int,
    val diffY: Int
) {
    val isHorizontalMove: Boolean
        get() = diffX > diffY
}
