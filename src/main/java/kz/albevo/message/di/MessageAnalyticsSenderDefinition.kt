/*
 * Registers DefaultMessageAnalyticsSender under the MessageAnalyticsSender type as a factory,
 * resolving its one dependency by type.
 */
package kz.albevo.message.di

import kz.albevo.message.domain.DefaultMessageAnalyticsSender
import kz.albevo.message.domain.MessageAnalyticsSender

import org.koin.core.module.Module

fun Module.messageAnalyticsSender() {
    factory<MessageAnalyticsSender> { DefaultMessageAnalyticsSender(get()) }
}
