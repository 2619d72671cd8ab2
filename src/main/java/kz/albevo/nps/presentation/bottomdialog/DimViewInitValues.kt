/*
 * Pairs an optional target ViewGroup with the alpha value to dim it to.
 */
package kz.albevo.nps.presentation.bottomdialog

import android.view.ViewGroup

data class DimViewInitValues(
    val target: ViewGroup?,
    val dimAlpha: Float
)
