/*
 * Keeps a single DefaultServerMessagesCacheRepository per Koin container, so every consumer of
 * ServerMessagesCacheRepository shares one instance and its contents.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.domain.DefaultServerMessagesCacheRepository
import kz.albevo.message.conversation.domain.ServerMessagesCacheRepository

import org.koin.core.module.Module

fun Module.serverMessagesCacheRepository() {
    single<ServerMessagesCacheRepository> { DefaultServerMessagesCacheRepository() }
}
