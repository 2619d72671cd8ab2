/*
 * Binds one answer row: a checkbox with the answer title and, for answers that need a comment, a
 * comment field shown only while the answer is selected. Clicks and typed text go straight to the
 * Callback. The holder stores no selection itself: isChecked is set from each bound item.
 */
package kz.albevo.nps.presentation.state.allstates.question_replaceable_state

import android.view.View
import kz.albevo.kolesadesign.checkbox.CheckBoxView
import kz.albevo.kolesadesign.input.OutlinedEditText
import kz.albevo.nps.R
import kz.albevo.nps.presentation.state.allstates.question_state.adapter.BaseQuestionStateViewHolder
import kz.albevo.nps.presentation.state.allstates.question_state.model.QuestionStateAdapterItem
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.extension.view.showKeyboard

/**
 * Wait between showing the comment field and focusing it with the keyboard.
 */
private const val ANSWER_EDIT_TEXT_FOCUS_DELAY_MILLIS = 200L

class QuestionStateAnswerMultiChoiceViewHolder(
    private val view: View,
    private val callback: Callback
) : BaseQuestionStateViewHolder<QuestionStateAdapterItem.QuestionStateAnswer>(view) {

    /**
     * Set by bind and read by the click listener, so the row must be bound before a click reaches
     * it.
     */
    private lateinit var item: QuestionStateAdapterItem.QuestionStateAnswer

    private var answerCheckBox: CheckBoxView

    private var answerEditText: OutlinedEditText

    init {
        answerCheckBox = view.findViewById(R.id.layout_nps_question_state_answer_checkbox)
        answerEditText = view.findViewById(R.id.layout_nps_question_state_answer_edit_text)
        answerCheckBox.setOnClickListener {
            // adapterPosition is NO_POSITION (-1) while the row is not laid out;
            // QuestionReplaceableState compares it with list indices, so such a click toggles
            // nothing.
            callback.onAnswerClicked(adapterPosition, item)
        }
        // Every edit is reported whichever answer it comes from; QuestionReplaceableState keeps
        // only the latest text.
        answerEditText.setOnTextChanged {
            callback.onAnswerCommentTextChanged(it)
        }
    }

    /**
     * Bind answer title, selection state and comment field
     */
    override fun bind(listItem: QuestionStateAdapterItem.QuestionStateAnswer) {
        item = listItem
        answerCheckBox.text = listItem.title
        answerCheckBox.isChecked = listItem.isSelected
        bindComment(listItem)
    }

    private fun bindComment(listItem: QuestionStateAdapterItem.QuestionStateAnswer) {
        if (!listItem.isCommentRequired) {
            answerEditText.gone()
            return
        }
        answerEditText.hint = listItem.commentPlaceHolder
        // A selected answer shows its field and focuses it after the delay; deselecting hides the
        // field and the keyboard.
        if (listItem.isSelected) {
            answerEditText.show()
            answerEditText.postDelayed({
                answerEditText.requestFocus()
                answerEditText.showKeyboard()
            }, ANSWER_EDIT_TEXT_FOCUS_DELAY_MILLIS)
        } else {
            answerEditText.gone()
            answerEditText.hideKeyboard()
        }
    }

    interface Callback {
        fun onAnswerClicked(index: Int, answer: QuestionStateAdapterItem.QuestionStateAnswer)
        fun onAnswerCommentTextChanged(text: String)
    }
}
