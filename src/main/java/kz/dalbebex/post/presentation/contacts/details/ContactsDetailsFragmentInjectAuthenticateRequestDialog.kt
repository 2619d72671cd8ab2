/*
 * Produces an AuthenticateRequestDialog from Koin only when invoked, using the captured
 * component's scope with the stored qualifier and parameter producer.
 */
package kz.dalbebex.post.presentation.contacts.details

import android.content.ComponentCallbacks
import kz.dalbebex.ui.dialog.AuthenticateRequestDialog
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ContactsDetailsFragmentInjectAuthenticateRequestDialog(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<AuthenticateRequestDialog>(0), Function0<AuthenticateRequestDialog> {
    /**
     * Each call repeats the scope lookup; whether the same dialog instance comes back depends on
     * how Koin defines it.
     */
    override operator fun invoke(): AuthenticateRequestDialog = callbacks.getKoinScope().get(
        AuthenticateRequestDialog::class, qualifier, parameters
    )
}
