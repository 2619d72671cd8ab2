/*
 * Resolves a WebRouter through the captured component's Koin scope when invoked, following the
 * same lookup pattern as the other injected dependencies here.
 */
package kz.dalbebex.post.presentation.contacts.details

import android.content.ComponentCallbacks
import kz.dalbebex.web.WebRouter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ContactsDetailsFragmentInjectWebRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<WebRouter>(0), Function0<WebRouter> {
    /**
     * Nothing is cached, so every call performs a new lookup.
     */
    override operator fun invoke(): WebRouter = callbacks.getKoinScope().get(WebRouter::class,
        qualifier, parameters)
}
