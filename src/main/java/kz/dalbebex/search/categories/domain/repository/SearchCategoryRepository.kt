package kz.dalbebex.search.categories.domain.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.search.categories.domain.model.SearchCategories

/**
 * Репозиторий для действий с категориями
 */
interface SearchCategoryRepository {
  /**
   * Получение категорий.
   */
  fun getSearchCategories(): Response<SearchCategories, Exception>
}
