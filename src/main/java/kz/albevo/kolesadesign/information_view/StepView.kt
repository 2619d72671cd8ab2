/*
 * Row view pairing a step-number text with an info text, both filled from XML attributes at
 * construction. The public setters overwrite those values afterwards, and a null argument clears
 * the text.
 */
package kz.albevo.kolesadesign.information_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R

class StepView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val stepTextView: TextView
    private val infoTextView: TextView

    init {
        inflate(context, R.layout.layout_step_view, this)
        // Match width and wrap height; a parent supplying its own params overrides these.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        stepTextView = findViewById(R.id.layout_step_view_step_text)
        infoTextView = findViewById(R.id.layout_step_view_info_text)

        // Must follow the lookups, since it writes into both text views.
        setupAttributes(attrs)
    }

    /**
     * Takes a string, so any number formatting is left to the caller.
     */
    fun setStepNumber(message: String?) {
        stepTextView.text = message
    }

    fun setInfoText(message: String?) {
        infoTextView.text = message
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        val typedArray =
                context.theme.obtainStyledAttributes(attrs, R.styleable.StepView, 0, 0)
        try {
            // A missing attribute yields null, leaving that text empty.
            infoTextView.text = typedArray.getString(R.styleable.StepView_infoText)
            stepTextView.text = typedArray.getString(R.styleable.StepView_stepNumber)
        } finally {
            // Recycling in finally frees the array even if a read throws.
            typedArray.recycle()
        }
    }

}
