package kz.albevo.map.domain.model

import kz.albevo.sdk.util.domain.model.Corners

/**
 * Map image view display parameters
 */
data class MapImageViewParams(
    val width: Int,
    val height: Int,
    val corners: Corners,
)
