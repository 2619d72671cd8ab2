/*
 * Supplies an open, do-nothing TermsOfUseRouterCallback: url comes from a fixed getter, and
 * openTermsOfUse ignores its context.
 */
package kz.albevo.authentication.presentation.callback

import android.content.Context

internal open class DefaultTermsOfUseRouterCallback : TermsOfUseRouterCallback {

    override val url: String
        get() = ""

    override fun openTermsOfUse(context: Context) = Unit
}
