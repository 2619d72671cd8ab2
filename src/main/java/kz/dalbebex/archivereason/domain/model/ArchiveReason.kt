/*
 * Parcelable model of one archive reason, so it can be passed in a Bundle or Intent.
 */
package kz.dalbebex.archivereason.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArchiveReason(
    val key: String,
    val title: String,
    val reason: String,
    val isCommentRequired: Boolean
) : Parcelable
