/*
 * Koin factory that supplies a file-based MessagesCacheProvider built from the Android
 * application.
 */
package kz.albevo.message.di

import kz.albevo.message.data.MessagesCacheProvider
import kz.albevo.message.data.MessagesFileCacheProvider

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MessagesCacheProviderDefinition : Function2<Scope, ParametersHolder, MessagesCacheProvider> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MessagesCacheProvider {
        // androidApplication() needs Koin to have been started with an Android context.
        return MessagesFileCacheProvider(scope.androidApplication())
    }
}
