/*
 * Builds a full-width checkable text row that toggles itself on click and reports the change to
 * one optional listener. The constructor reads sizes from dimension resources, then configureView
 * applies layout, padding, check mark, background and text size, and registers the view as its own
 * click listener. The listener is dropped on detach, so it must be set again after the view is
 * reattached.
 */
package kz.albevo.kolesadesign.checkbox

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatCheckedTextView
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.domain.model.Padding
import kz.albevo.sdk.util.extension.view.setPadding

class CheckBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatCheckedTextView(context, attrs, defStyleAttr), View.OnClickListener {

    private var checkBoxListener: CheckBoxListener? = null

    private val viewHeight = resources.getDimensionPixelSize(R.dimen.regular_list_item_height)
    private val verticalPadding = resources.getDimensionPixelSize(R.dimen.padding_8x)
    private val leftPadding = resources.getDimensionPixelSize(R.dimen.padding_16x)
    private val rightPadding = resources.getDimensionPixelSize(R.dimen.padding_12x)
    private val viewTextSize = resources.getDimension(R.dimen.text_size_16x)

    init {
        configureView()
    }

    override fun onClick(view: View) {
        if (view !is Checkable) return
        view.toggle()
        // Runs after toggle, so the listener reads the new checked state.
        checkBoxListener?.onCheckChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        checkBoxListener = null
    }

    fun setCheckBoxListener(listener: CheckBoxListener) {
        checkBoxListener = listener
    }

    private fun configureView() {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        minHeight = viewHeight

        setPadding(Padding(verticalPadding, rightPadding, verticalPadding, leftPadding))

        setCheckMarkDrawable(R.drawable.bg_checkbox)
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.color.white)

        // Uses pixel units because viewTextSize came from getDimension, which already returns
        // pixels; the default sp unit would scale it a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, viewTextSize)

        setOnClickListener(this)
    }
}
