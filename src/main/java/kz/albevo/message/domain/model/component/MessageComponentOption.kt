/*
 * A parcelable option holding optional text, path and style, each defaulting to null.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessageComponentOption(
    val text: String? = null,
    val path: String? = null,
    val style: MessageComponentModelStyle? = null
) : Parcelable
