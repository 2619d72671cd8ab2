/*
 * Holds a region and a region list; Parcelize generates the Parcelable implementation.
 */
package kz.albevo.message.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import java.io.Serializable

@Parcelize
data class FavoriteSearchQueryInternalData(
    val region: String,
    val regionList: List<String>
) : Parcelable, Serializable
