/*
 * Registers DelayProvider as a Koin factory, resolving its one dependency by type.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DelayProvider

import org.koin.core.module.Module

fun Module.delayProvider() {
    factory { DelayProvider(get()) }
}
