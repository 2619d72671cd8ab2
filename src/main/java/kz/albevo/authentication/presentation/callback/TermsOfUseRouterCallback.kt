/*
 * Declares a terms-of-use link and the action that opens it from a context.
 */
package kz.albevo.authentication.presentation.callback

import android.content.Context

interface TermsOfUseRouterCallback {
    val url: String
    fun openTermsOfUse(context: Context)
}
