/*
 * Exposes a SimpleMediaPlayerProvider backed by a PlaylistMediaPlayerProvider, which takes its
 * audio focus manager from the Koin scope. Callers depend only on the SimpleMediaPlayerProvider
 * type.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.presentation.audio.PlaylistMediaPlayerProvider
import kz.albevo.message.conversation.presentation.audio.SimpleMediaPlayerProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SimpleMediaPlayerProviderFactory : Factory<SimpleMediaPlayerProvider>() {
    override fun create(scope: Scope, parameters: ParametersHolder): SimpleMediaPlayerProvider {
        return PlaylistMediaPlayerProvider(
            audioFocusManager = scope.get(),
        )
    }
}
