package kz.albevo.sdk.util.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Padding of a view in pixels, ordered top, right, bottom, left (start).
 * A null side keeps the view's current padding on that side; an omitted side is zero.
 */
@Parcelize
class Padding(
    private val top: Int? = 0,
    private val right: Int? = 0,
    private val bottom: Int? = 0,
    private val start: Int? = 0
) : Parcelable {

    val paddingTop: Int?
        get() = top

    val paddingRight: Int?
        get() = right

    val paddingBottom: Int?
        get() = bottom

    val paddingLeft: Int?
        get() = start
}
