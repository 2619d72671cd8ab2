/*
 * Koin singletons: the repository's four positional arguments (context, mapper, data source,
 * editor) all come from the graph, so its defaults go unused.
 */
package kz.albevo.mergen.di

import kz.albevo.mergen.data.DefaultMergenRepository
import kz.albevo.mergen.data.MergenFileDataSource
import kz.albevo.mergen.domain.repository.MergenRepository
import kz.albevo.mergen.domain.usecase.MergenCreateUseCase

import org.koin.dsl.module

internal val mergenModule = module {
    single<MergenRepository> { DefaultMergenRepository(get(), get(), get(), get()) }
    single { MergenCreateUseCase(get()) }
    single { MergenFileDataSource(objectMapper = get(), context = get()) }
}
