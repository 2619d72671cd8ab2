package kz.albevo.message.common.presentation.base.mvp.view

import androidx.annotation.StringRes

/**
 * A view that tells the user about a failure, from an exception, a string resource or a text.
 */
interface ExceptionHandlerView {

    fun showError(throwable: Throwable)

    fun showError(@StringRes stringRes: Int)

    fun showError(message: String)
}
