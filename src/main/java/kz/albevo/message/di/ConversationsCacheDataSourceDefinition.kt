/*
 * Koin factory that builds a file-backed ConversationsCacheDataSource in the application's cache
 * directory, with user credentials resolved from the scope.
 */
package kz.albevo.message.di

import kz.albevo.message.data.cache.ConversationsCacheDataSource
import kz.albevo.message.data.cache.ConversationsFileCacheDataSource

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConversationsCacheDataSourceDefinition : Function2<Scope, ParametersHolder, ConversationsCacheDataSource> {
    
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConversationsCacheDataSource {
        // The file implementation is returned as the ConversationsCacheDataSource interface, so
        // callers depend only on that interface.
        return ConversationsFileCacheDataSource(
            cacheDir = scope.androidApplication().cacheDir,
            userCredentials = scope.get()
        )
    }
}
