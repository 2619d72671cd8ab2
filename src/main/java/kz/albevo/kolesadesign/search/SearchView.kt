/*
 * A search bar view inflated from a layout with an input field, search and clear icons and a
 * cancel control. Focus changes and text edits both run updateViewState, which animates the change
 * and chooses the visible icon and cancel control from focus and whether the text is empty. Text
 * edits reach the listener only while the input is focused, and gaining or losing focus is
 * reported through separate callbacks. The listener is dropped when the view is detached from its
 * window.
 */
package kz.albevo.kolesadesign.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import kz.albevo.kolesadesign.R
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflateToRoot
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.extension.view.showKeyboard

/**
 * Duration of the bounds-and-fade transition started before every view state update.
 */
private const val ANIMATION_DURATION_IN_MILLIS = 100L

class SearchView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnFocusChangeListener {

    private var searchViewListener: SearchViewListener? = null

    private lateinit var inputBackground: View
    private lateinit var inputView: EditText
    private lateinit var inputSearchIconView: ImageView
    private lateinit var inputClearIconView: ImageView
    private lateinit var cancelView: View

    init {
        // Must run before initViews, because its findViewById lookups need the inflated children.
        inflateToRoot(R.layout.layout_search_view)
        initViews()
    }

    override fun onDetachedFromWindow() {
        // After a detach no callbacks fire until setSearchViewListener is called again.
        searchViewListener = null
        super.onDetachedFromWindow()
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        updateViewState()

        if (hasFocus) {
            searchViewListener?.onSearchFocus()
        } else {
            searchViewListener?.onSearchFocusClear()
        }

        inputBackground.isSelected = hasFocus
    }


    //region Public API

    fun setHint(hint: String) {
        inputView.hint = hint
    }

    fun setSearchViewListener(searchViewListener: SearchViewListener?) {
        this.searchViewListener = searchViewListener
    }

    fun clearSearch() {
        clearSearchAndFocus()
    }

    fun isSearchFocused(): Boolean {
        return inputView.isFocused
    }

    //endregion



    //region Private API

    private fun initViews() {
        this.inputBackground = this.findViewById(R.id.layout_search_view_input_background)
        this.inputView = this.findViewById(R.id.layout_search_view_input)
        this.inputSearchIconView = this.findViewById(R.id.layout_search_view_input_search_icon)
        this.inputClearIconView = this.findViewById(R.id.layout_search_view_input_clear_icon)
        this.cancelView = this.findViewById(R.id.layout_search_view_cancel)

        this.inputView.onFocusChangeListener = this

        this.inputView.setOnTextChanged {
            updateViewState()

            // Edits made while the input is unfocused still update the icons but are not reported.
            if (inputView.isFocused) {
                this.searchViewListener?.onSearchTextChange(it)
            }
        }

        this.inputView.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener (actionId == EditorInfo.IME_ACTION_DONE)
        }

        this.inputSearchIconView.setOnClickListener {
            this.inputView.requestFocus()
            this.inputView.showKeyboard()
        }

        this.cancelView.setOnClickListener {
            clearSearchAndFocus()
        }

        this.inputClearIconView.setOnClickListener {
            // Focus is kept, so the text watcher refreshes the icons and, when focused, reports an
            // empty string.
            this.inputView.text.clear()
        }
    }

    private fun updateViewState() {
        // The delayed transition must begin before the show and gone calls below so that it
        // captures and animates their changes.
        setTransition()

        val inputIcon: InputIcon

        // For example, focused with text "abc" shows the clear icon and cancel; unfocused and
        // empty shows only the search icon.
        if (inputView.isFocused) {
            inputIcon = getFocusedInputIcon()
            this.cancelView.show()
        } else {
            inputIcon = getNotFocusedInputIcon()
            this.cancelView.gone()
        }

        when (inputIcon) {
            InputIcon.None -> {
                this.inputSearchIconView.gone()
                this.inputClearIconView.gone()
            }

            InputIcon.Search -> {
                this.inputSearchIconView.show()
                this.inputClearIconView.gone()
            }

            InputIcon.Close -> {
                this.inputSearchIconView.gone()
                this.inputClearIconView.show()
            }
        }
    }

    private fun setTransition() {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(ChangeBounds())
        transitionSet.addTransition(Fade())
        transitionSet.duration = ANIMATION_DURATION_IN_MILLIS

        TransitionManager.beginDelayedTransition(this, transitionSet)
    }

    private fun clearSearchAndFocus() {
        // Text is cleared before focus, so the listener first gets an empty string through
        // onSearchTextChange and then onSearchFocusClear.
        this.inputView.text.clear()
        this.inputView.clearFocus()
    }

    /**
     * The two icon rules differ only for empty text: focused shows no icon, unfocused shows the
     * search icon.
     */
    private fun getFocusedInputIcon(): InputIcon {
        return if (inputView.text.isEmpty()) {
            InputIcon.None
        } else {
            InputIcon.Close
        }
    }

    private fun getNotFocusedInputIcon(): InputIcon {
        return if (inputView.text.isEmpty()) {
            InputIcon.Search
        } else {
            InputIcon.Close
        }
    }

    //endregion
}

/**
 * Which single icon, if any, appears inside the input.
 */
private enum class InputIcon {
    None,
    Search,
    Close
}
