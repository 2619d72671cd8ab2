/*
 * Koin definition that binds CategoryRepository to DefaultCategoryRepository. The app API and the
 * exception factory it takes are both resolved from the container by type.
 */
package kz.dalbebex.di

import kz.dalbebex.search.categories.data.repository.DefaultCategoryRepository
import kz.dalbebex.search.categories.domain.repository.CategoryRepository
import org.koin.core.definition.Definition

internal val CategoryRepositoryDefinition: Definition<CategoryRepository> = {
    DefaultCategoryRepository(
        appApi = get(),
        exceptionFactory = get()
    )
}
