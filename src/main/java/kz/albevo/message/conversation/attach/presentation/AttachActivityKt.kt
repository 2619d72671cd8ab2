/*
 * Holds the id of the container that AttachActivity adds fragments into.
 */
package kz.albevo.message.conversation.attach.presentation

import androidx.annotation.IdRes
import kz.albevo.message.R

@get:IdRes
internal val FRAGMENT_CONTAINER_ID = R.id.activity_attach_fragment
