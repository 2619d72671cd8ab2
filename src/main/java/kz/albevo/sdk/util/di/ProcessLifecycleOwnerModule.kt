package kz.albevo.sdk.util.di

import kz.albevo.sdk.util.process.DefaultTorvilioProcessLifecycleOwner
import kz.albevo.sdk.util.process.TorvilioProcessLifecycleOwner
import org.koin.dsl.module

/**
 * One process lifecycle owner for the whole app, so the callbacks set on it are the ones that fire.
 */
val processLifecycleOwnerModule = module {
    single<TorvilioProcessLifecycleOwner> { DefaultTorvilioProcessLifecycleOwner() }
}
