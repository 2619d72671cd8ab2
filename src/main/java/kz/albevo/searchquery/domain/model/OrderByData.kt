package kz.albevo.searchquery.domain.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Ordering of a search query: a list of entries, each a map such as {"sort": "asc"}.
 */
@Parcelize
data class OrderByData(
    val data: List<@RawValue Any?>?
) : Parcelable, Serializable
