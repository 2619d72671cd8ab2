/*
 * Hides the soft keyboard for this view's window. A null context or a missing input service makes
 * the call do nothing.
 */
@file:JvmName("ViewExtensionsKt")

package kz.albevo.authentication.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.hideKeyboard(context: Context?) {
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}
