/*
 * Groups three optional visibility states, one each for the send, audio and image input buttons,
 * and every field defaults to null.
 */
package kz.albevo.message.conversation.presentation.model

import kz.albevo.message.common.domain.model.ViewVisibility

data class InputButtonsVisibility(
    val sendVisibility: ViewVisibility? = null,
    val audioVisibility: ViewVisibility? = null,
    val imageVisibility: ViewVisibility? = null
)
