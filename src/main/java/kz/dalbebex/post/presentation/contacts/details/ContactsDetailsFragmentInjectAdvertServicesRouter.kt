/*
 * Resolves an AdvertServicesRouter lazily: nothing is looked up until invoke runs, and then the
 * Koin scope of the captured component supplies it.
 */
package kz.dalbebex.post.presentation.contacts.details

import android.content.ComponentCallbacks
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ContactsDetailsFragmentInjectAdvertServicesRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<AdvertServicesRouter>(0), Function0<AdvertServicesRouter> {
    /**
     * A null qualifier or parameter producer is passed through as is, so Koin uses the unqualified
     * definition and supplies no parameters.
     */
    override operator fun invoke(): AdvertServicesRouter = callbacks.getKoinScope().get(
        AdvertServicesRouter::class, qualifier, parameters
    )
}
