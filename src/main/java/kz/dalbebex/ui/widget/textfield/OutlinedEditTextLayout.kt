/*
 * Vertical container that holds one OutlinedEditText and an optional alert ImageView, and adds an
 * error text below them when one is first shown. addView checks every child, either the child
 * itself or the direct children of an added group, and records the input and the icon; adding a
 * second of either throws. showError and hideError switch the error text, the icon and the input's
 * error drawable state together. Typing in the input clears the error.
 */
package kz.dalbebex.ui.widget.textfield

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import kz.albevo.sdk.util.extension.view.getChildViews
import kz.dalbebex.R

class OutlinedEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val editText: OutlinedEditText?
        get() = _editText

    val text: String
        get() = _editText?.text?.toString().orEmpty()

    private var _editText: OutlinedEditText? = null
    private var alertImageView: ImageView? = null
    private var errorView: TextView? = null
    private val mediumMargin: Int

    init {
        orientation = VERTICAL
        mediumMargin = resources.getDimensionPixelOffset(R.dimen.view_medium_margin)
    }

    /**
     * All of ViewGroup's add overloads end here, including XML inflation and the error view added
     * by showError. Children are checked before they are attached, so a duplicate throws before it
     * joins the layout.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        setEditText(child)
        setAlertImageView(child)
        super.addView(child, index, params)
    }

    /**
     * Blank text leaves the current state unchanged. The error view is created once, on the first
     * call, and added as the last child with full width and a medium top margin. Later calls only
     * replace its text.
     */
    fun showError(errorText: CharSequence) {
        if (errorText.isBlank()) return
        if (errorView == null) {
            errorView = AppCompatTextView(context).apply {
                configureErrorView(this)
                addView(this)
            }
        }
        errorView?.text = errorText
        errorView?.isVisible = true
        alertImageView?.isVisible = true
        _editText?.updateErrorState(true)
    }

    fun hideError() {
        errorView?.isVisible = false
        alertImageView?.isVisible = false
        _editText?.updateErrorState(false)
    }

    fun showTint() {
        _editText?.updateTintState(true)
    }

    fun hideTint() {
        _editText?.updateTintState(false)
    }

    private fun setEditText(addedChildView: View) {
        val editText = addedChildView.getViewFromAddedChildOrNull<OutlinedEditText>() ?: return

        if (_editText != null) {
            throw IllegalArgumentException("We already have an EditText, can only have one")
        }

        _editText = editText

        // Any change to the text hides the error, including a programmatic setText. A caller that
        // changes the text must therefore call showError afterwards, not before.
        editText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                hideError()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    private fun setAlertImageView(addedChildView: View) {
        // One added ViewGroup can supply both the input and the icon, because each lookup searches
        // it separately.
        val imageView = addedChildView.getViewFromAddedChildOrNull<ImageView>() ?: return

        if (alertImageView != null) {
            throw IllegalArgumentException("We already have an AlertView, can only have one")
        }

        alertImageView = imageView
    }

    private fun configureErrorView(textView: TextView) {
        textView.apply {
            id = R.id.outlined_edittext_error
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = mediumMargin
            }
            TextViewCompat.setTextAppearance(this, R.style.OutlinedEditTextErrorStyle)
        }
    }

    // Returns the view itself if it is a T, otherwise its first direct child of type T.
    private inline fun <reified T : View> View.getViewFromAddedChildOrNull(): T? {
        return when (this) {
            is T -> this
            is ViewGroup -> getChildViews()
                .filterIsInstance<T>()
                .firstOrNull()
            else -> return null
        }
    }
}
