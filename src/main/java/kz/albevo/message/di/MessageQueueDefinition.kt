/*
 * Holds one MessageQueue per Koin container, shared by every class that injects it.
 */
package kz.albevo.message.di

import kz.albevo.message.domain.MessageQueue

import org.koin.core.module.Module

fun Module.messageQueue() {
    single { MessageQueue() }
}
