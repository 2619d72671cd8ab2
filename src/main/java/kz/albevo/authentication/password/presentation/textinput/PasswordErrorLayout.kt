/*
 * Vertical container that shows an error message below its first child. The error TextView is
 * inflated detached in init and appended in onFinishInflate, after the child declared in XML. If
 * that child implements ErrorView, it is told to switch its look whenever showError or hideError
 * runs. Saved state stores the error text and a flag taken from the child's isErrorShown, so
 * without an ErrorView child a shown error comes back hidden after restore.
 */
package kz.albevo.authentication.password.presentation.textinput

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import kz.albevo.authentication.R
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

/**
 * Index of the wrapped child, read in onFinishInflate before errorTextView is appended.
 */
private const val MAIN_CHILD_ELEMENT_POSITION = 0

/**
 * Booleans are written to the Parcel as these ints: 1 for true, 0 for false.
 */
private const val BOOLEAN_TRUE_VALUE = 1

private const val BOOLEAN_FALSE_VALUE = 0

internal class PasswordErrorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val errorTextView: TextView

    private var childErrorView: ErrorView? = null

    /**
     * Checked first by getMainChildElementOrNull; while it is null, the child at
     * MAIN_CHILD_ELEMENT_POSITION is used.
     */
    private var mainChildElement: Any? = null

    init {
        orientation = VERTICAL
        // Inflated with attachToRoot false, so it is not a child yet and can be appended last in
        // onFinishInflate.
        errorTextView = LayoutInflater.from(context)
            .inflate(R.layout.layout_password_error, this, false) as TextView
        errorTextView.gone()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs before addView: with no XML children getChildAt returns null here, so
        // childErrorView stays null rather than picking up errorTextView.
        childErrorView = getMainChildElementOrNull(ErrorView::class.java)
        addView(errorTextView)
    }

    override fun onSaveInstanceState(): Parcelable {
        val superParcelable = super.onSaveInstanceState()
        val savedState = PasswordErrorLayoutSavedState(superParcelable)
        savedState.isErrorShown = childErrorView?.isErrorShown() ?: false
        savedState.errorText = errorTextView.text.toString()
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Expects the state object built by onSaveInstanceState; the View base gets its own
        // superState first.
        val savedState = state as PasswordErrorLayoutSavedState
        super.onRestoreInstanceState(savedState.superState)
        // Restores the text, the error view's visibility and the child's look.
        if (savedState.isErrorShown) {
            errorTextView.show()
            errorTextView.text = savedState.errorText
            childErrorView?.onShowError()
        } else {
            errorTextView.gone()
            errorTextView.text = null
            childErrorView?.onHideError()
        }
    }

    /**
     * Отобразить ошибку
     */
    fun showError(errorMessage: String) {
        errorTextView.show()
        errorTextView.text = errorMessage
        childErrorView?.onShowError()
    }

    /**
     * Скрыть ошибку
     */
    fun hideError() {
        // The text is left in place; only the restore path clears it when hiding.
        errorTextView.gone()
        childErrorView?.onHideError()
    }

    private fun <T : Any> getMainChildElementOrNull(clazz: Class<T>): T? {
        val mainChildElement = mainChildElement ?: getChildAt(getMainChildElementPosition())
        return if (clazz.isInstance(mainChildElement)) {
            mainChildElement as T
        } else {
            null
        }
    }

    private fun getMainChildElementPosition(): Int {
        return MAIN_CHILD_ELEMENT_POSITION
    }

    private class PasswordErrorLayoutSavedState : BaseSavedState {
        var isErrorShown: Boolean = false
        var errorText: String? = null

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Fields are read in the order writeToParcel wrote them, string then int, and a null
         * string comes back as empty.
         */
        constructor(parcel: Parcel) : super(parcel) {
            this.errorText = parcel.readString().orEmpty()
            this.isErrorShown =
                parcel.readInt() == BOOLEAN_TRUE_VALUE
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(this.errorText)
            val booleanValue = if (isErrorShown) {
                BOOLEAN_TRUE_VALUE
            } else {
                BOOLEAN_FALSE_VALUE
            }
            out.writeInt(booleanValue)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PasswordErrorLayoutSavedState> {
                override fun createFromParcel(source: Parcel): PasswordErrorLayoutSavedState {
                    return PasswordErrorLayoutSavedState(source)
                }

                override fun newArray(size: Int): Array<PasswordErrorLayoutSavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
