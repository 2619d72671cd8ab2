package kz.albevo.message.conversation.presentation.model

/**
 * Padding of a view in pixels, one value per side; sides not given stay at zero.
 */
data class PaddingDataModel(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0
)
