/*
 * Holds per-message bubble layout, with wrap-content width and no background by default.
 */
package kz.albevo.message.domain.model.message

import android.os.Parcelable
import android.widget.FrameLayout
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * It is Serializable because ServerMessage, which is Serializable, holds it.
 */
@Parcelize
data class ServerMessageStyle(
        val bubbleWidth: Int = FrameLayout.LayoutParams.WRAP_CONTENT,
        val background: Int? = null
) : Parcelable, Serializable
