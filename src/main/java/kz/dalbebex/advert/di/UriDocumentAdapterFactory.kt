/*
 * Creates the URI document adapter from the application context alone. Neither other scope
 * bindings nor call parameters are used.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.UriDocumentAdapter
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UriDocumentAdapterFactory : (Scope, ParametersHolder) -> UriDocumentAdapter {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): UriDocumentAdapter {
        // Passing the Application context keeps the adapter from holding a reference to a
        // short-lived screen.
        return UriDocumentAdapter(context = scope.androidApplication())
    }
}
