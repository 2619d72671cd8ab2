/*
 * Scale, vertical shift and corner radius passed to OutlineProvider for the item shadows.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view.adapter

internal const val SHADOW_SCALE_X = 1.0f
internal const val SHADOW_SCALE_Y = 0.95f
internal const val SHADOW_Y_SHIFT = -1.5f
internal const val SHADOW_CORNER_RADIUS = 0.0f
