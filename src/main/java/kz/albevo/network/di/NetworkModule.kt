/*
 * Koin module supplying a TLS socket factory and a connection status provider. Both are registered
 * as factories, so each injection builds a new instance.
 */
package kz.albevo.network.di

import kz.albevo.network.data.AndroidConnectionStatusProvider
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.network.tls.TLSSocketFactory

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val networkModule = module {
    factory { TLSSocketFactory() }

    factory<ConnectionStatusProvider> {
        AndroidConnectionStatusProvider(androidApplication())
    }
}
