/*
 * Registers FileMessageCopyUseCase as a Koin factory, resolving its single argument by type.
 */
package kz.albevo.message.di

import kz.albevo.fileuploader.domain.FileMessageCopyUseCase

import org.koin.core.module.Module

fun Module.fileMessageCopyUseCase() {
    factory { FileMessageCopyUseCase(get()) }
}
