/*
 * Registers FileMessageUploadUseCase as a Koin factory, resolving its two dependencies by type.
 */
package kz.albevo.message.di

import kz.albevo.fileuploader.domain.FileMessageUploadUseCase

import org.koin.core.module.Module

fun Module.fileMessageUploadUseCase() {
    factory { FileMessageUploadUseCase(get(), get()) }
}
