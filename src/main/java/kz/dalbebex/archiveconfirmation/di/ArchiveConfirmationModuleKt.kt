/*
 * Registers the archive confirmation feature with Koin; each lookup creates a new router or a new
 * repository.
 */
@file:JvmName("ArchiveConfirmationModuleKt")

package kz.dalbebex.archiveconfirmation.di

import kz.dalbebex.archiveconfirmation.data.DefaultArchiveAdvertRepository
import kz.dalbebex.archiveconfirmation.domain.ArchiveAdvertRepository
import kz.dalbebex.archiveconfirmation.presentation.router.ArchiveConfirmationBottomSheetRouter
import org.koin.dsl.module

val archiveConfirmationModule = module {

    factory { ArchiveConfirmationBottomSheetRouter() }

    // AdvertApi and the exception factory must be registered elsewhere, or resolution fails when
    // the repository is requested.
    factory<ArchiveAdvertRepository> {
        DefaultArchiveAdvertRepository(
            advertApi = get(),
            exceptionFactory = get()
        )
    }
}
