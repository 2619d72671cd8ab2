package kz.albevo.sdk.util.domain.model

/**
 * Holds one radius per corner, clockwise from top left, each defaulting to zero.
 */
data class Corners(
    val topLeftCorner: Float = 0f,
    val topRightCorner: Float = 0f,
    val bottomRightCorner: Float = 0f,
    val bottomLeftCorner: Float = 0f
)
