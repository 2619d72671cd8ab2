/*
 * A RecyclerView decoration for the question lists. It draws a divider below each answer row,
 * including the multiple-choice answer type from the replaceable state. It can also add bottom
 * padding below the last item when that item is an answer. Both passes decide whether a row is an
 * answer through the adapter's view type at the child's position.
 */
package kz.albevo.nps.presentation.state.allstates.question_state.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

import kz.albevo.kolesadesign.R
import kz.albevo.nps.presentation.state.allstates.question_replaceable_state.VIEW_TYPE_ANSWER_MULTI_CHOICE

internal class QuestionStateItemDecoration(
    private val context: Context,
    private val shouldAddBottomPadding: Boolean = true
) : RecyclerView.ItemDecoration() {

    /**
     * Loaded once when the decoration is built; if it is null, onDrawOver draws nothing.
     */
    private val dividerDrawable = ContextCompat.getDrawable(context, R.drawable.list_divider)

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = dividerDrawable ?: return

        // Dividers span the parent's width, inset by its left and right padding.
        val leftMarginEven = parent.paddingLeft
        val rightMarginEven = parent.width - parent.paddingRight
        parent.children.forEach { view ->
            val position = parent.getChildAdapterPosition(view)
            val isAnswer = parent.isAnswerViewType(position)
            if (!isAnswer) {
                return@forEach
            }

            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            // translationY is added so the divider follows a row while it animates.
            val top = view.bottom + layoutParams.bottomMargin + view.translationY.toInt()
            val bottom = top + drawable.intrinsicHeight

            drawable.setBounds(leftMarginEven, top, rightMarginEven, bottom)
            drawable.draw(canvas)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        @Suppress("UNUSED_PARAMETER") state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // A null adapter gives Int.MIN_VALUE, and MIN_VALUE - 1 overflows to Int.MAX_VALUE, so no
        // position counts as last. With itemCount 4, position 3 is last.
        val lastItemPosition = parent.adapter?.itemCount ?: Int.MIN_VALUE

        val isLastItem = position == lastItemPosition - 1
        val isAnswerViewType = parent.isAnswerViewType(position)
        if (isLastItem && isAnswerViewType && shouldAddBottomPadding) {
            outRect.bottom = context.resources.getDimensionPixelSize(
                kz.albevo.nps.R.dimen.nps_question_content_padding_bottom
            )
        }

    }

    private fun RecyclerView.isAnswerViewType(position: Int): Boolean {
        // Views being removed report position -1; if getItemViewType throws for that position,
        // runCatching turns the error into "not an answer".
        val type = kotlin.runCatching { adapter?.getItemViewType(position) }.getOrNull() ?: return false
        return (type == VIEW_TYPE_ANSWER || type == VIEW_TYPE_ANSWER_MULTI_CHOICE)
    }
}
