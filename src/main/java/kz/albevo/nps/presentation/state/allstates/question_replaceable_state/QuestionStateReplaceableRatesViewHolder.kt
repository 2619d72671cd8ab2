/*
 * Shows five rating icons in one row and reports which one was tapped. At construction each image
 * view gets its icon from QuestionStateIcons, a tag with its 1-based rating and a click listener.
 * A tap first calls the Callback, then enlarges the tapped icon at full opacity and shrinks and
 * dims the others. The highlight lives only in the views' size and alpha.
 */
package kz.albevo.nps.presentation.state.allstates.question_replaceable_state

import android.view.View
import android.widget.ImageView
import kz.albevo.nps.R
import kz.albevo.nps.presentation.QuestionStateIcons
import kz.albevo.nps.presentation.state.allstates.question_state.adapter.BaseQuestionStateViewHolder
import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem

private const val FULL_OPACITY_VALUE = 1.0f

private const val HALF_OPACITY_VALUE = 0.5f

/**
 * Order sets the rating: the list index plus one becomes the tag, so index 0 is rating 1.
 */
private val npsRateImageViewIds = listOf(
    R.id.layout_item_replaceable_rate_1_image_view,
    R.id.layout_item_replaceable_rate_2_image_view,
    R.id.layout_item_replaceable_rate_3_image_view,
    R.id.layout_item_replaceable_rate_4_image_view,
    R.id.layout_item_replaceable_rate_5_image_view
)

/**
 * ViewHolder for multiple nps rating buttons items [QuestionStateAdapterItem.QuestionStateRateButtons], from
 * layout file with id
 * [kz.albevo.nps.R.layout.layout_item_question_state_replaceable_rate_buttons]
 */
class QuestionStateReplaceableRatesViewHolder(
    private val view: View,
    private val callback: Callback,
    private val questionStateIcons: QuestionStateIcons
) : BaseQuestionStateViewHolder<QuestionStateAdapterItem.QuestionStateRateButtons>(view) {

    // Pixel size of the tapped icon; the other icons get defaultRateImageViewSize.
    private val pressedRateImageViewSize =
        view.context.resources.getDimensionPixelOffset(R.dimen.nps_button_rate_pressed_size)

    private val defaultRateImageViewSize =
        view.context.resources.getDimensionPixelOffset(R.dimen.nps_button_rate_size)

    init {
        // When getRateIconById yields null, the view keeps its layout image and gets neither tag
        // nor listener, so it cannot be tapped.
        npsRateImageViewIds.forEachIndexed { index, npsRateId ->
            val imageView = view.findViewById<ImageView>(npsRateId)
            getRateIconById(npsRateId)?.let {
                imageView.setImageResource(it)
                handleRateImageViewClicked(npsRateId, index)
            }
        }
    }

    private fun handleRateImageViewClicked(npsRateId: Int, rateIndex: Int) {
        val imageView = view.findViewById<ImageView>(npsRateId) ?: return
        // For example, index 2 gives tag 3; QuestionReplaceableState reads 3 as the rating and
        // uses 2 as the preset index.
        imageView.tag = rateIndex + 1
        imageView.setOnClickListener {
            // The callback runs first, and the highlight is applied after it returns.
            callback.onRateClicked(it)
            selectOnlyClickedNpsRating(npsRateId)
        }
    }

    // Visits all five ids, so the clicked icon ends up pressed and selected and every other one is
    // reset.
    private fun selectOnlyClickedNpsRating(clickedViewId: Int) {
        npsRateImageViewIds.forEach { npsRateId ->
            val rateView: View = view.findViewById(npsRateId) ?: return@forEach
            val isSelected = npsRateId == clickedViewId
            if (isSelected) {
                setSize(rateView, pressedRateImageViewSize, FULL_OPACITY_VALUE)
            } else {
                setSize(rateView, defaultRateImageViewSize, HALF_OPACITY_VALUE)
            }
            rateView.isSelected = isSelected
        }
    }

    // Width and height both take size, and the params are set again so the view is laid out with
    // the new size.
    private fun setSize(target: View, size: Int, opacity: Float) {
        val layoutParams = target.layoutParams
        layoutParams.width = size
        layoutParams.height = size
        target.alpha = opacity
        target.layoutParams = layoutParams
    }

    // Maps each of the five view ids to the icon for its rating; any other id gives null.
    private fun getRateIconById(viewId: Int): Int? {
        return when (viewId) {
            R.id.layout_item_replaceable_rate_1_image_view -> {
                questionStateIcons.questionIconRate1
            }
            R.id.layout_item_replaceable_rate_2_image_view -> {
                questionStateIcons.questionIconRate2
            }
            R.id.layout_item_replaceable_rate_3_image_view -> {
                questionStateIcons.questionIconRate3
            }
            R.id.layout_item_replaceable_rate_4_image_view -> {
                questionStateIcons.questionIconRate4
            }
            R.id.layout_item_replaceable_rate_5_image_view -> {
                questionStateIcons.questionIconRate5
            }
            else -> {
                null
            }
        }
    }

    interface Callback {
        fun onRateClicked(rateView: View)
    }
}
