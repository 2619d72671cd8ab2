/*
 * Holds the item layout resource used to inflate each location search row.
 */
package kz.albevo.message.conversation.attach.location.presentation.view.adapter

import androidx.annotation.LayoutRes
import kz.albevo.message.R

@get:LayoutRes
internal val LAYOUT_RES_ID = R.layout.item_attach_location
