/*
 * Extension helpers for EditText. Two of them register a TextWatcher that forwards only one of its
 * callbacks and return that watcher so the caller can remove it later. Keyboard show and hide are
 * posted to the view's queue. The rest move the cursor, append a length filter, or install and
 * clear a touch listener that stops a focused field's drags from being taken by its scrolling
 * parent.
 */
package kz.albevo.sdk.util.extension.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Passes the whole current text, not only the changed range, on every change. A null sequence is
 * skipped.
 */
inline fun EditText.setOnTextChanged(crossinline onTextChange: (String) -> Unit): TextWatcher {
    val listener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) = Unit

        override fun onTextChanged(
            s: CharSequence?, start: Int, before: Int, count: Int
        ) {
            s?.let { onTextChange(s.toString()) }
        }
    }
    // Returned so the caller can pass it to removeTextChangedListener. Calling this again adds a
    // second watcher rather than replacing the first.
    addTextChangedListener(listener)
    return listener
}

inline fun EditText.setAfterTextChanged(crossinline afterTextChange: (Editable) -> Unit): TextWatcher {
    val listener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The callback gets the live Editable, so any edit it makes fires the watchers again.
            s?.let { afterTextChange(s) }
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) = Unit

        override fun onTextChanged(
            s: CharSequence?, start: Int, before: Int, count: Int
        ) = Unit
    }
    addTextChangedListener(listener)
    return listener
}

fun EditText.showKeyboard() {
    // Posting defers the focus and IME request until the view's queue runs it, after the current
    // pass. SHOW_IMPLICIT marks the request as not explicitly made by the user.
    post {
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun EditText.hideKeyboard() {
    post {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

fun EditText.placeCursorToEnd() {
    // With empty text this puts the cursor at index 0.
    setSelection(text.length)
}

/** Добавляет фильтр [InputFilter.LengthFilter] в EditText и возвращает его */
fun EditText.setMaxLength(maxLength: Int): InputFilter {
    val maxLengthFilter = InputFilter.LengthFilter(maxLength)
    // Appends to the existing filters instead of replacing them. Repeated calls stack
    // LengthFilters, so the smallest limit wins; calls with 100 and then 20 cap input at 20.
    val newFilters = filters + maxLengthFilter
    filters = newFilters
    return maxLengthFilter
}

/**
 * Позволяет скроллить текст в EditText, когда он находится внутри ScrollView.
 */
fun EditText.enableTextScrollInScrollView() {
    // While the field is focused, the parent is told not to intercept, so drags reach the EditText
    // instead of scrolling the container. Returning false keeps the EditText's own touch handling.
    setOnTouchListener { view, event ->
        if (hasFocus()) {
            view.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_SCROLL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
            }
        }
        return@setOnTouchListener false
    }
}

fun EditText.disableTextScrollInScrollView() {
    // Clears any touch listener on the view, including one set by other code.
    setOnTouchListener(null)
}
