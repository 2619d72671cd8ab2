/*
 * Sets the map image's pixel size: height is width divided by 2.5, so 650 gives 260.
 */
@file:JvmName("MessageLocationComponentViewHolderKt")

package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import kotlin.math.roundToInt

internal const val MAP_WIDTH_PX = 650

internal val MAP_HEIGHT_PX = (MAP_WIDTH_PX / (5.0 / 2.0)).roundToInt()
