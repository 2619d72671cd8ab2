/*
 * Builds a Koin module that registers one shared FirebaseRemoteConfig, resolvable as
 * RemoteConfigSettings or Fetcher, along with a single FetcherReadyObservable that it receives.
 * Callers pass lambdas run inside the Koin scope to supply the ObjectMapper and config defaults.
 */
package kz.albevo.fetcher.di

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.fetcher.Fetcher
import kz.albevo.fetcher.FetcherReadyObservable
import kz.albevo.fetcher.FirebaseRemoteConfig
import kz.albevo.fetcher.RemoteConfigSettings
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module

class FetcherModule {

    fun create(
        objectMapper: Scope.() -> ObjectMapper,
        remoteConfigDefaults: Scope.() -> Map<String, Any?>
    ): Module = module {
        single {
            FirebaseRemoteConfig(
                objectMapper = objectMapper(this),
                fetcherReadyObservable = get<FetcherReadyObservable>(),
                remoteConfigDefaults = remoteConfigDefaults(this)
            )
        } binds arrayOf(RemoteConfigSettings::class, Fetcher::class)

        // Order within the module does not matter, because Koin singles are built lazily on first
        // lookup.
        single { FetcherReadyObservable() }
    }
}
