package kz.albevo.map.domain.model

/**
 * Seconds, not milliseconds: 0.3 means a 300 ms animation.
 */
private const val DEFAULT_ANIMATION_DURATION_SECONDS = 0.3F

/**
 * @param animationDuration animation duration in seconds
 */
data class CameraPositionWithAnimationParams(
    val animationDuration: Float = DEFAULT_ANIMATION_DURATION_SECONDS,
)
