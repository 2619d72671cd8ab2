/*
 * Pairs a catIds list with its region query data; Parcelize generates the Parcelable code.
 */
package kz.albevo.message.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import java.io.Serializable

@Parcelize
data class FavoriteSearchQueryData(
    val catIds: List<String>,
    val query: FavoriteSearchQueryInternalData
) : Parcelable, Serializable
