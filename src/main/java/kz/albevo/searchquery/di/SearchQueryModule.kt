package kz.albevo.searchquery.di

import kz.albevo.searchquery.data.DefaultSearchQueryMapper
import kz.albevo.searchquery.data.SearchQueryMapper
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The library's Koin bindings: the mapper of the server's search parameters.
 */
class SearchQueryModule {
    fun create(): Module = module {
        single<SearchQueryMapper> { DefaultSearchQueryMapper() }
    }
}
