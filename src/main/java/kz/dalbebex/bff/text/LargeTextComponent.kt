/*
 * Draws the card title and an accessory text in one TextView, the title part at a large size and
 * the rest smaller. loadView reads both pixel sizes that configureViewWithModel uses afterwards.
 */
package kz.dalbebex.bff.text

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.ViewGroup
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.defaults.CardComponent
import kz.dalbebex.R

private const val ACCESSORY_TEXT_KEY = "accessory_text"

class LargeTextComponent : CardComponent() {
    private var largeTextSize: Int = 0
    private var accessoryTextSize: Int = 0

    override fun loadView(context: Context, parentView: ViewGroup) {
        super.loadView(context, parentView)

        context.resources.run {
            largeTextSize = getDimensionPixelSize(R.dimen.large_text_component_title_size)
            accessoryTextSize =
                getDimensionPixelSize(R.dimen.large_text_component_accessory_size)
        }
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        super.configureViewWithModel(model)

        // Example: title "abc" and accessory "xy" give "abc xy"; the first span covers 0..3 and
        // the second 3..6, including the space. Without the accessory the text ends in a trailing
        // space.
        val text = "${titleTextView.text} ${model.attributes?.get(ACCESSORY_TEXT_KEY) ?: ""}"
        val returningText: Spannable = SpannableStringBuilder(text)
        val firstWordIndex = titleTextView.text.length
        returningText.setSpan(
            AbsoluteSizeSpan(largeTextSize),
            0,
            firstWordIndex,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        returningText.setSpan(
            AbsoluteSizeSpan(accessoryTextSize),
            firstWordIndex,
            returningText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        titleTextView.text = returningText
    }
}
