package kz.albevo.searchquery.domain.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The filter part of a search query: the category parameters in [data] and the server's own
 * parameters (prices and such) in [systemData], both keyed by parameter name.
 */
@Parcelize
data class Query(
    val data: Map<String, @RawValue Any?>?,
    val systemData: Map<String, @RawValue Any?>?
) : Parcelable, Serializable
