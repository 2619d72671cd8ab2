/*
 * Builds a TooltipDialogFragment with the title and description in its arguments, which the
 * fragment reads with requireArguments; setData must still be called on the result.
 */
package kz.albevo.kolesadesign.dialog.tooltip

import android.os.Bundle

const val TITLE_KEY = "title_key"
const val TEXT_KEY = "text_key"

class TooltipDialogRouter {
    fun createFragment(
        titleTooltip: String,
        descriptionTooltip: String
    ) = TooltipDialogFragment().apply {
        arguments = Bundle().apply {
            putString(TITLE_KEY, titleTooltip)
            putString(TEXT_KEY, descriptionTooltip)
        }
    }
}
