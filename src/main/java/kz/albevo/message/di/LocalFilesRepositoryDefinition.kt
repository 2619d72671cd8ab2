/*
 * Exposes DefaultLocalFilesRepository as a LocalFilesRepository factory, so consumers depend only
 * on the interface.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultLocalFilesRepository
import kz.albevo.message.domain.LocalFilesRepository

import org.koin.core.module.Module

fun Module.localFilesRepository() {
    factory<LocalFilesRepository> {
        DefaultLocalFilesRepository(get())
    }
}
