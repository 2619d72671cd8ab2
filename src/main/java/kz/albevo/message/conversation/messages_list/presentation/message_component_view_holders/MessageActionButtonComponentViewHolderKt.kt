@file:JvmName("MessageActionButtonComponentViewHolderKt")

package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.graphics.Color
import androidx.annotation.ColorInt
import kz.albevo.message.R

/**
 * This holds a dimension resource id, not a pixel value; callers resolve it through getDimension.
 */
internal val DEFAULT_CORNER_RADIUS = R.dimen.items_message_buttons_corner

/**
 * The stroke width is always applied, so a transparent border still takes up this width.
 */
internal const val DEFAULT_STROKE_WIDTH = 2

/**
 * Color.TRANSPARENT, used when the style supplies no colour.
 */
@ColorInt
internal const val DEFAULT_COLOR = Color.TRANSPARENT
