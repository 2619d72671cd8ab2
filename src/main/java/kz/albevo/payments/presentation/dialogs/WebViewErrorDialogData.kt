/*
 * Describes an error dialog through string resource ids; by default it can be cancelled, shows a
 * negative button and uses no custom style.
 */
package kz.albevo.payments.presentation.dialogs

import androidx.annotation.StringRes
import androidx.annotation.StyleRes

data class WebViewErrorDialogData(
    @StringRes val titleRes: Int,
    @StringRes val messageRes: Int,
    @StringRes val positiveButtonTextRes: Int? = null,
    val isCancelable: Boolean = true,
    val showNegativeButton: Boolean = true,
    @StyleRes val styleRes: Int? = null
)
