/*
 * Sets up the five rating buttons of the rate row, numbering each button by its list index plus
 * one and storing that number as its tag. A click calls the Callback with the button first, then
 * marks only the clicked button as selected. bind is not overridden, so all setup happens once, in
 * init.
 */
package kz.albevo.nps.presentation.state.allstates.question_state.adapter

import android.view.View
import android.widget.TextView

import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem

internal class QuestionStateRateButtonsViewHolder(
    private val view: View,
    private val callback: Callback
) : BaseQuestionStateViewHolder<QuestionStateAdapterItem.QuestionStateRateButtons>(view) {

    init {
        // Listeners are attached here, once per holder, so a recycled holder keeps its buttons and
        // their listeners.
        npsRateButtonIds.forEachIndexed { buttonIndex, buttonId -> handleRateButtonClicked(buttonId, buttonIndex) }
    }

    private fun handleRateButtonClicked(npsRateButtonId: Int, buttonIndex: Int) {
        with(view) {
            val rateButton = findViewById<TextView>(npsRateButtonId) ?: return
            // isSelected refers to the root view because of with(view); a root that is already
            // selected leaves every button with no number and no listener.
            if (isSelected) return
            val buttonNumber = buttonIndex + 1
            // The tag carries the rating, from 1 to 5, for the callback to read from the clicked
            // view; the button at index 0 gets 1.
            rateButton.tag = buttonNumber
            rateButton.text = buttonNumber.toString()
            rateButton.setOnClickListener {
                callback.onRateButtonClicked(it)
                selectOnlyClickedNpsRatingButton(npsRateButtonId)
            }
        }
    }

    private fun selectOnlyClickedNpsRatingButton(clickedButtonId: Int) {
        with(view) {
            npsRateButtonIds.forEach {
                val button = findViewById<View>(it) ?: return@forEach
                // Each listed button is selected only if its id equals the clicked id, so exactly
                // one stays selected; ids not found are skipped.
                button.isSelected = it == clickedButtonId
            }
        }
    }

    interface Callback {
        fun onRateButtonClicked(button: View)
    }
}
