/*
 * Holds category id, query, text and ordering; it can be parcelled or Java-serialized.
 */
package kz.albevo.searchquery.domain.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchQuery(
    val categoryId: String?, val query: Query?, val text: String?,
    val orderBy: OrderByData?
) : Parcelable, Serializable
