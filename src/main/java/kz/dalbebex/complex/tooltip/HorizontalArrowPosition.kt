/*
 * A closed set of horizontal arrow placements; each is a parcelized singleton object, so it can
 * travel in a Bundle.
 */
package kz.dalbebex.complex.tooltip

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class HorizontalArrowPosition() : Parcelable {
    @Parcelize
    object Start : HorizontalArrowPosition()

    @Parcelize
    object End : HorizontalArrowPosition()

    @Parcelize
    object Center : HorizontalArrowPosition()

    @Parcelize
    object ClipToHighlightedView : HorizontalArrowPosition()
}
