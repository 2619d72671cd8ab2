/*
 * Parcelable claim reason with user and admin texts, a name, and whether a comment is required.
 */
package kz.dalbebex.claims.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClaimReason(
    val text: String,
    val adminText: String,
    val isCommentRequired: Boolean,
    val name: String
) : Parcelable
